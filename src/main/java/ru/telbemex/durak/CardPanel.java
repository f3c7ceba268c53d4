package ru.telbemex.durak;

import android.graphics.Rect;
import app.game.Sprite;

public final class CardPanel {
	GameMenu game; 
	int      alpha, fadeState, left, top, height, baseTop, contentX;
	int      lastTouchY;
	int      textX, textLeft;
	int      rectX, rectY;
	int      scrollOffset;
	private int      width;
	int      maxHeight;
	Sprite   text;
	Sprite   title;
	Rect     rectText, rectScreen, rectRight;
	boolean  overflow;
	Step     screen = null;
	boolean  dragging = false;

	public CardPanel(String tittle, String message, int offset, Step screen) {
		this.lastTouchY = 0;
		this.screen = screen;
		game = Main.controller;
		left = game.screenWidth - game.scrollPoint.getWidth();
		top = game.menuLine.getHeight();
		height = game.screenHeight - game.scrollPoint.getHeight();
		baseTop = top;
		contentX = left + (game.scrollPoint.getWidth() - game.scrollbar.getWidth()) / 2;
		title = Sprite.createSprite(game.bigFont.renderText(tittle));
		textX = (game.menuLine.getHeight() - title.getHeight()) / 2;
		textLeft = textX + offset;
		rectX = textLeft;
		rectY = top;
		scrollOffset = 0;
		// The text width leaves a textLeft margin on each side of the scrollbar column.
		width = left - textLeft * 2;
		maxHeight = game.screenHeight - rectY;
		text = Sprite.createSprite(game.smallFont.renderLines(game.smallFont.wrapText(
				message, width)));
		// overflow is true when the wrapped text is taller than the area below the menu line.
		overflow = text.getHeight() > maxHeight;
		if (!overflow) {
			// Text that fits gets a negative offset that centres it vertically, e.g. text height
			// 200 and maxHeight 600 give -200.
			scrollOffset = (text.getHeight() - maxHeight) / 2;
		}
		rectText = new Rect(rectX, rectY, rectX + width, rectY + maxHeight);
		rectScreen = new Rect(0, 0, game.screenWidth, game.screenHeight);
		rectRight = new Rect(left, top, game.screenWidth, game.screenHeight);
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
		text = null;
		rectText = null;
		rectScreen = null;
		rectRight = null;
	}
}
