package ru.telbemex.durak;

import app.game.Sprite;

/**
 * Plain holder of one seat label's draw state. finalize drops the sprite reference.
 */
public final class CardSprite {

	float scale;
	float scaleStep;
	int stage = -1;
	int alpha = 0;
	int x = 0;
	int y = 0;
	int holdTicks = 0;
	Sprite image = null;

	@Override
	protected final void finalize()
	{
		image = null;
	}

}
