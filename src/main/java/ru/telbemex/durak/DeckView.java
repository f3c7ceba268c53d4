/*
 * Draws two cards as the menu row's overlay: cards[0] from the chosen coverList entry and cards[1]
 * a random face from the chosen deck. bindMenu and unbindMenu start both cards moving between two
 * placements over as many frames as the row's deal takes, isActive steps them once per call, and
 * render paints them only on the pass before the menu items.
 */
package ru.telbemex.durak;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import app.game.Sprite;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class DeckView implements Renderable {

	public DeckView()
	{
		cards = new Card[2];
		
		cards[0] = new Card(1, 1, 0, null);
		cards[0].hidden = false;
		
		cards[1] = new Card(1, 1, 0, null);
		cards[1].hidden = false;

		loadBackground((String)Main.controller.coverList.get(Main.controller.coverIndex));
		
		// deckIndex is reset to 0 only when both the chosen deck and deckList entry 0 fail to
		// load.
		if (!loadWithFallback((String)Main.controller.deckList.get(Main.controller.deckIndex), (String)Main.controller.deckList.get(0)))
			Main.controller.deckIndex = 0;
	}

	private Card[] cards;

	/**
	 * Loads one random face into cards[1] and returns false if anything throws; a source starting
	 * with "E:" names a zip file, one starting with "I:" an asset folder.
	 */
	private boolean loadCard(String source)
	{
		boolean result = true;
 
		ZipFile zip = null;
		
		try {

			String base = null;
			String lang = null;
			
			base = Tables.languageCodes[0];
			lang = Main.controller.language;
			
			// With the language at languageCodes[0], lang becomes null and only the plain file
			// name is tried.
			if (base.equals(lang))
				lang = null;
			
			int suit = Main.random.nextInt(4);
			// Suit 0..3 becomes 1..4 in the name; e.g. suit 2, kind 7 and language de try
			// 3_7_de.png, then 3_7.png.
			int kind = Main.random.nextInt(9);
			
			if (source.startsWith("E:")) {
				zip = new ZipFile(new File(source.substring(2)), ZipFile.OPEN_READ);

				ZipEntry entry = null;

				if (lang != null)
					entry = zip.getEntry("" + (1 + suit) + "_" + kind + "_" + lang + ".png");

				if (entry == null)
					entry = zip.getEntry("" + (1 + suit) + "_" + kind + ".png");

				cards[1].cardRenderer = Sprite.createSprite(GameMenu.scaleBitmap(BitmapFactory.decodeStream(zip.getInputStream(entry)),
																  Main.controller.uiScale));

				zip.close();
			}
			else if (source.startsWith("I:")) {
				cards[1].cardRenderer = null;

				String path = source.substring(2)+ "/" + (1 + suit) + "_" + kind + ".png";

				AssetManager am = Main.activity.getAssets();

				if (lang != null)
				    if (kind >= 5) {
					    try {
						    String pathL = source.substring(2) + "/" + (1 + suit) + "_" + kind + "_" + lang + ".png";

	    				    InputStream stream = am.open(pathL);
	    				    cards[1].cardRenderer = Sprite.createSprite(GameMenu.scaleBitmap(BitmapFactory.decodeStream(stream), Main.controller.uiScale));  
	    				    stream.close();
		    			} catch (Exception e1) {}
			    	}

				if (cards[1].cardRenderer == null) {
					InputStream stream = am.open(path);
					cards[1].cardRenderer = Sprite.createSprite(GameMenu.scaleBitmap(BitmapFactory.decodeStream(stream), Main.controller.uiScale));
					stream.close();
				}
			}

			cards[1].cardRenderer.centerPivot();

			if (cards[1].cardRenderer == null)
				result = false;
		}
		catch (Exception e) {
			// A zip left open by a missing entry or an undecodable image is closed here.
			try { zip.close(); } catch (Exception c) { }
			return false;
		}
      

		return result;
	}

	@Override
	public final void render(Canvas canvas, boolean preRender) {

    	// Only the pre pass draws, so both cards sit behind the menu items.
    	if (preRender)
			for (int i = 0; i < cards.length; i++)
				cards[i].draw(canvas);
	}

	public final void loadBackground(String source)
	{
		cards[0].cardRenderer = GameMenu.loadSpriteFromPath(source, Main.controller.uiScale, true);
	}

	@Override
	public final void bindMenu(CardRow menu)
	{
		// Lasts as many frames as the row needs to deal in. previewCardLayout 0..5 serve cards[0]
		// and 6..11 serve cards[1]. The first triple of each is the start state.
		int duration = menu.countDealSteps();
		float[] p = Tables.previewCardLayout;
		int sw = Main.controller.screenWidth;
		int sh = Main.controller.screenHeight;

		// Fractions scale by screen size; e.g. on an 800 px wide screen p[0] of 2.2 starts
		// cards[0] at x 1760, beyond the right edge, and p[3] ends it at 627.
		cards[0].startAnimation(Math.round(sw * p[0]), Math.round(sh * p[1]), p[2], 1.0f, 
						                Math.round(sw * p[3]), Math.round(sh * p[4]), p[5], 1.0f, 0, duration, 0);

		cards[1].startAnimation(Math.round(sw * p[6]), Math.round(sh * p[7]), p[8], 1.0f,  
		    			        Math.round(sw * p[9]), Math.round(sh * p[10]), p[11], 1.0f, 0, duration, 2);
	}

    /**
     * Mirror of bindMenu: each card runs from its second triple back to its first over the same
     * frame count.
     */
    @Override
    public final void unbindMenu(CardRow menu)
    {
		int duration = menu.countDealSteps();
		float[] p = Tables.previewCardLayout;
		int sw = Main.controller.screenWidth;
		int sh = Main.controller.screenHeight;

		cards[0].startAnimation(Math.round(sw * p[3]), Math.round(sh * p[4]), p[5], 1.0f,
						                Math.round(sw * p[0]), Math.round(sh * p[1]), p[2], 1.0f, 0, duration, 0);

		cards[1].startAnimation(Math.round(sw * p[9]), Math.round(sh * p[10]), p[11], 1.0f,  
						                Math.round(sw * p[6]), Math.round(sh * p[7]), p[8], 1.0f, 0, duration, 2);
    }

    /**
     * Returns false only when both sources fail.
     */
    public final boolean loadWithFallback(String main, String fallback) {

		boolean result = loadCard(main);

		if (!result)
			result = loadCard(fallback);

		return result;
    }

    /**
     * Each call advances both cards one step and reports true while either has an animState other
     * than 2.
     */
    @Override
    public final boolean isActive() {

		int c = 0;
		for (int i = 0; i < cards.length; i++) {
			cards[i].advance();
			if (cards[i].animState != 2)
				++c;
		}

		return c > 0;
    }

	@Override
	protected final void finalize() {
    
		cards = null;
	}
}
