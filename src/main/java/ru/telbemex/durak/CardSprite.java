package ru.telbemex.durak;

import app.game.Sprite;

/**
 * Plain holder of one card's draw state. finalize drops the sprite reference.
 */
public final class CardSprite {

	float scaleX;
	float scaleY;
	int frame = -1;
	int offsetX = 0;
	int offsetY = 0;
	int alpha = 0;
	int tint = 0;
	Sprite image = null;

	@Override
	protected final void finalize()
	{
		image = null;
	}

}
