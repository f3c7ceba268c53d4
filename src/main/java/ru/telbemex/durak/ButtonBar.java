/*
 * Keeps up to six buttons, each drawn with a sprite from the same-numbered row of the controller's
 * buttonGrid, stacked top to bottom and centred on screen. reset hides them all, press shows one
 * with its first sprite, and layout must run before draw shows anything, since only layout sets
 * state to 1. saveTo writes every slot, the alpha and the state as XML attributes.
 */
package ru.telbemex.durak;

import android.graphics.Canvas;

import app.game.Sprite;
import app.text.XmlNode;

public final class ButtonBar
{
	public ButtonBar()
	{
		reset();
	}
	
	int[] buttonStates = new int[6]; // 0 - hidden, otherwise sprite index + 1
	int[] xPositions = new int[6];
	int[] yPositions = new int[6];
	
	int state;  // 0 - hidden; 1 - laid out
	int alpha;
	
	public final void reset()
	{
		  for (int i = 0; i < 6; i++)
			  buttonStates[i] = 0;
		  
		  state = 0;
	}
	
	public final void press(int index)
	{
		try {
			// An index outside 0..5 throws here, and the empty catch ignores it, so no slot
			// changes.
			buttonStates[index] = 1;
		}
		catch (Exception ex) {}
	}
	
	public final void saveTo(XmlNode parent)
	{
		for (int i = 0; i < 6; i++) {
			XmlNode x = parent.addChild("btn"+i);
			x.setAttribute("state", ""+ buttonStates[i]);
			x.setAttribute("x", ""+ xPositions[i]);
			x.setAttribute("y", ""+ yPositions[i]);
		}
		
		parent.setAttribute("btnAlpha", ""+ alpha);
		parent.setAttribute("state", ""+ state);
	}
	
	public final void draw(Canvas canvas)
	{
		if (state != 0) {
			for (int i = 0; i < 6; i++)
				if (buttonStates[i] != 0) {
					Sprite sprite = Main.controller.buttonGrid[i][buttonStates[i] - 1];
					sprite.setAlpha(alpha);
					sprite.draw(canvas, xPositions[i], yPositions[i]);
				}
		}
	}
	
	public final boolean layout()
	{
		int n = 0;
		int h = 0;
		
		for (int i = 0; i < 6; i++) {
			
			if (buttonStates[i] != 0) {
				++n;
				h = h + Main.controller.buttonGrid[i][0].getHeight();
			}
		}
		
		if (n > 0) {
			// Sizes come from column 0 of each row; e.g. two 60 px buttons on a 480 px screen give
			// h = 120, so they sit at y 180 and 240.
			int y = (Main.controller.screenHeight - h) / 2;
			
			for (int i = 0; i < 6; i++)
				if (buttonStates[i] != 0) {
					xPositions[i] = (Main.controller.screenWidth - Main.controller.buttonGrid[i][0].getWidth()) / 2;
					yPositions[i] = y;
					y = y + Main.controller.buttonGrid[i][0].getHeight();
				}
			
			state = 1;
			alpha = 0;
			
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	protected final void finalize()
	{
		buttonStates = null;
		xPositions = null;
		yPositions = null;
	}

}
