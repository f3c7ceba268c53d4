/*
 * Cuts a horizontal strip bitmap into glyph bitmaps and draws strings with them. A glyph ends
 * wherever a column of the strip is one opaque colour from top to bottom. Each character of a
 * string is looked up by its position in the charset string. measureWidth and drawText walk a
 * string the same way, so a measured width matches the drawn width. wrapText splits text into
 * lines that fit a width, and renderText and renderLines draw onto new bitmaps sized by
 * measureWidth. setScale resizes the glyphs in place, so later measuring and drawing use the new
 * sizes.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.text.TextSplitter;

import java.util.ArrayList;
import java.util.Iterator;

public final class BitmapFont {

	/**
	 * Entry i is the glyph for the character at index i of charset; left null when loading finds
	 * no glyph.
	 */
	private Bitmap[] glyphs;
	private int glyphCount;
	/**
	 * spaceWidth is the advance for characters with no glyph; it stays 1 when no glyph was loaded.
	 */
	private int lineHeight, spaceWidth = 1;
	private String charset;
	public int letterSpacing = 0;
	private Paint paint = new Paint();


	// A fully opaque column of a single colour separates two glyphs
	private static boolean isColumnBlank(Bitmap bitmap, int x) {
		boolean result = false;

		int col0 = bitmap.getPixel(x, 0);
		// A top pixel with alpha below 255 makes the column part of a glyph without the rest of
		// the column being checked.
		if (Color.alpha(col0) >= 255) {

			int h = bitmap.getHeight();
			for (int i=1; i<h; i++) {
				if (col0 != bitmap.getPixel(x, i)) {
					return result;
				}
			}
			result = true;
		}

		return result;
	}	
	
	private void loadGlyphs(Bitmap bitmap) {
		glyphs = null;
		glyphCount = 0;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		ArrayList glyphs = new ArrayList();
		int start = 0;

		// Each separator column closes the glyph begun at start; two separators side by side give
		// a zero-width run, which is not added.
		for (int x = 0; x<w; x++) {

			if( BitmapFont.isColumnBlank(bitmap, x) ) {
				if (x - start > 0) {
					Bitmap glyph = Bitmap.createBitmap(bitmap, start, 0, x - start, h);
					glyphs.add(glyph);
				}
				start = x + 1;
			}
		}
		// Columns after the last separator form the final glyph.
		if (w - start > 0) {
			Bitmap glyph = Bitmap.createBitmap(bitmap, start, 0, w - start, h);
			glyphs.add(glyph);
		}

		if (glyphs.size() > 0) {
			this.glyphCount = glyphs.size();
			this.glyphs = new Bitmap[this.glyphCount];

			int index = 0;
			int count = 0;

			Iterator i = glyphs.iterator();
			while (i.hasNext()) {
				Bitmap glyph = (Bitmap)i.next();
				this.glyphs[index] = glyph;
				count += glyph.getWidth();
				index++;
			}

			// Integer division: glyphs 6, 8 and 10 px wide give count 24, then 24 / 3 / 2 = 4 px
			// for spaceWidth.
			this.spaceWidth = count / this.glyphCount / 2;
			// lineHeight stays 0 when no glyph was found.
			this.lineHeight = bitmap.getHeight();
		}
	}	

	public final int getLineHeight() {
		return this.lineHeight;
	}

	public final int measureWidth(String str) {
		int result = 0;

		if (str != null && str.length() > 0) {

			int len = str.length();
			try {
				for (int i = 0; i < len; i++) {
					// indexOf returns the first match, so a character listed twice in charset
					// always uses its first glyph; idx < glyphCount covers a charset longer than
					// the glyph list.
					int idx = this.charset.indexOf(str.substring(i, i + 1));
					if (idx >= 0 && idx < this.glyphCount) {
						result += this.glyphs[idx].getWidth();
						result += this.letterSpacing;
					} else {
						result += this.spaceWidth;
					}
				}
			}
			catch (Exception ex) { return result; }
		}

		return result;
	}	
	
	/**
	 * Draws each line at x 0, moving down by lineHeight per line; an exception stops drawing the
	 * remaining lines.
	 */
	private void drawLines(Canvas graphics, int maxWidth, ArrayList lines)
	{
		int y = 0;

		if (maxWidth <= 0) {
			Iterator i = lines.iterator();
			while (i.hasNext()) {
				String line = (String)i.next();
				this.measureWidth(line);
			}
		}

		try {
			Iterator i = lines.iterator();
			while (i.hasNext()) {
				String line = (String)i.next();
				this.drawText(graphics, 0, y, line);
				y += lineHeight;
			}            
		}
		catch(Exception ex) {}
		
	}

	/**
	 * The bitmap is as wide as the widest measured line and lineHeight times the line count tall;
	 * null entries from wrapText measure 0 and draw nothing, leaving a blank row; any failure,
	 * such as a zero width or height, returns null.
	 */
	public final Bitmap renderLines(ArrayList lines) {
		Bitmap img;

		try {
			int maxWidth = 0;
			Iterator i = lines.iterator();
			while (i.hasNext()) {
				int width = this.measureWidth((String)i.next());
				if (width > maxWidth) {
					maxWidth = width;
				}
			}

			img = Bitmap.createBitmap(maxWidth, this.lineHeight * lines.size(), Bitmap.Config.ARGB_4444);
			System.gc();
			this.drawLines(new Canvas(img), maxWidth, lines);
			System.gc();
		}
		catch (Exception ex) {
			img = null;
		}

		return img;
	}

	/**
	 * Scale the font. This is an expensive operation! Beware using in a realtime environment!
	 * @param scale
	 */
	public final void setScale(float scale) {
		try {
			for (int i=0; i < this.glyphCount; i++) {

				// Each glyph is resized on its own, e.g. a 10 px wide glyph at scale 1.5 becomes
				// 15 px.
				int nw = Math.round(this.glyphs[i].getWidth() * scale);
				int nh = Math.round(this.glyphs[i].getHeight() * scale);

				this.glyphs[i] = Bitmap.createScaledBitmap(
						this.glyphs[i],
						nw,
						nh,
						true
						);

			}

			this.lineHeight = Math.round(this.lineHeight * scale);
		} catch (Exception ex) {}

		// letterSpacing is rounded to whole pixels, so 1 at scale 1.4 stays 1.
		this.letterSpacing = Math.round(this.letterSpacing * scale);
	}

	
	public final void drawText(Canvas canvas, int x, int y, String str) {
		if (str == null || str.length() <= 0) {
			return;
		}

		int len = str.length();
		int curX = x;

		// The paint is reset to full alpha on every call.
		paint.setAlpha(255);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);		

		try {
			for (int i = 0; i < len; i++) {
				int idx = this.charset.indexOf(str.substring(i, i + 1));
				if (idx >= 0 && idx < this.glyphCount) {
					canvas.drawBitmap(this.glyphs[idx], curX, y, paint);
					curX += this.glyphs[idx].getWidth();
					curX += this.letterSpacing;
				} else {
					curX += this.spaceWidth;
				}
			}
			
		}
		catch(Exception ex) {}

	}  

	/**
	 * Renders a single line at lineHeight; returns null for a null or empty string.
	 */
	public final Bitmap renderText(String str) {
		Bitmap img = null;

		if (str != null && str.length() > 0) {            
			img = Bitmap.createBitmap(this.measureWidth(str), this.lineHeight, Bitmap.Config.ARGB_8888);
			this.drawText(new Canvas(img), 0, 0, str);
            System.gc();
		}

		return img;
	}	
	
	/**
	 * Words from TextSplitter are appended while they fit; an entry equal to "\n" closes the line,
	 * and a failure returns null rather than a partial list.
	 */
	public final ArrayList wrapText (String text, int maxLineWidth) {
		ArrayList result = null;

		try {
			ArrayList words = TextSplitter.split(text);
			ArrayList lines = new ArrayList();

			int lineWidth = 0, wordWidth;
			StringBuilder line = new StringBuilder();

			Iterator i = words.iterator();
			String word;
			while (i.hasNext()) {
				word = (String)i.next();

				// A newline with an empty current line adds a null entry, which renderLines draws
				// as an empty row.
				if (word.equals("\n")) {
					if (!line.toString().equals("")) {
						lines.add(line.toString());
						line = new StringBuilder();
						lineWidth = 0;
					} else {
						lines.add(null);
					}
					continue;
				}

				wordWidth = this.measureWidth(word);

				// A word that would overflow first closes the current line, so it starts the next
				// one.
				if (lineWidth + wordWidth > maxLineWidth) {
					if (!line.toString().equals("")) {
						lines.add(line.toString());
						line = new StringBuilder();
					}

					// A word wider than a whole line is cut into pieces, each narrower than
					// maxLineWidth, and each piece becomes its own line. A piece keeps at least one
					// character, even one wider than the line.
					if (wordWidth >= maxLineWidth) {
						do {
							for (int k = word.length(); k >= 1; k--) {
								// With maxLineWidth 20 and each character measuring 6 px including
								// spacing, "abcde" tries k=5 (30), k=4 (24), k=3 (18) and emits
								// "abc", then "de" (12).
								if (k == 1 || this.measureWidth(word.substring(0, k)) < maxLineWidth) {
									lines.add(word.substring(0, k));
									word = word.substring(k);
									break;
								}
							}
						} while (!word.equals(""));
						// The pieces were added as whole lines, so the next word starts a new
						// line.
						lineWidth = 0;
					} else {
						// A space is never placed at the start of a line.
						if (!(line.toString().equals("") && " ".equals(word))) {
							line.append(word);
							// The line now holds only this word, so its width replaces the old
							// total.
							lineWidth = wordWidth;
						}
					}
				} else {
					if (!(line.toString().equals("") && " ".equals(word))) {    
						line.append(word);
						lineWidth += wordWidth;
					}
				}
			}

			// Whatever is left after the last word becomes the final line.
			if (!line.toString().equals("")) {
				lines.add(line.toString());
			}

		    result = lines;
			
		}
		catch(Exception ex) {}

		return result;
	}        
	
	/**
	 * The order of characters in charset must match the left-to-right order of glyphs in the
	 * strip.
	 */
	public BitmapFont (Bitmap image, String charset) {
		this.charset = charset;
		this.loadGlyphs(image);
	}
  
}
