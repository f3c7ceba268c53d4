package ru.telbemex.durak;

import android.graphics.Rect;
import app.game.Sprite;

public final class CardPanel {
	GameMenu game; 
	int      alpha, fadeState, thumbX, thumbY, trackBottom, trackTop, trackX;
	int      lastTouchY;
	int      titleY, titleX;
	int      contentX, contentY;
	int      scrollOffset;
	private int      width;
	int      pageHeight;
	Sprite   content;
	Sprite   title;
	Rect     contentRect, frameRect, scrollBarRect;
	boolean  scrollable;
	Step     closeCallback = null;
	boolean  dragging = false;

	public CardPanel(String titleText, String message, int margin, Step closeCallback) {
		this.lastTouchY = 0;
		this.closeCallback = closeCallback;
		game = Main.controller;
		thumbX = game.screenWidth - game.scrollPoint.getWidth();
		thumbY = game.menuLine.getHeight();
		trackBottom = game.screenHeight - game.scrollPoint.getHeight();
		trackTop = thumbY;
		trackX = thumbX + (game.scrollPoint.getWidth() - game.scrollbar.getWidth()) / 2;
		title = Sprite.createSprite(game.bigFont.renderText(titleText));
		titleY = (game.menuLine.getHeight() - title.getHeight()) / 2;
		titleX = titleY + margin;
		contentX = titleX;
		contentY = thumbY;
		scrollOffset = 0;
		// The text width leaves a titleX margin on each side of the scrollbar column.
		width = thumbX - titleX * 2;
		pageHeight = game.screenHeight - contentY;
		content = Sprite.createSprite(game.smallFont.renderLines(game.smallFont.wrapText(
				message, width)));
		// scrollable is true when the wrapped text is taller than the area below the menu line.
		scrollable = content.getHeight() > pageHeight;
		if (!scrollable) {
			// Text that fits gets a negative offset that centres it vertically, e.g. text height
			// 200 and pageHeight 600 give -200.
			scrollOffset = (content.getHeight() - pageHeight) / 2;
		}
		contentRect = new Rect(contentX, contentY, contentX + width, contentY + pageHeight);
		frameRect = new Rect(0, 0, game.screenWidth, game.screenHeight);
		scrollBarRect = new Rect(thumbX, thumbY, game.screenWidth, game.screenHeight);
	}

	public final void reset() {
		alpha = 0;
		fadeState = 0;
		Main.controller.playSound(Main.controller.menuInSound);
	}

	@Override
	protected final void finalize() {
		game = null;
		title = null;
		content = null;
		contentRect = null;
		frameRect = null;
		scrollBarRect = null;
	}
}
