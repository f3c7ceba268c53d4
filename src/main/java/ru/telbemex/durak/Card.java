package ru.telbemex.durak;

import android.graphics.Canvas;
import app.game.Sprite;
import app.text.XmlNode;

public final class Card {
	// face image of the card
	public Sprite cardRenderer;

	// draw with the default renderer
	public boolean hidden = true;

	// drawn fully opaque when true, half transparent otherwise
	public boolean allowed = true;

	public boolean deckMode = false;

	// target place
	public int targetPlace;
	public int targetSubPlace;

	// rotate speed of this card
	private float rotateSpeed;

	// start position and scale and angle
	private int startX, startY;
	private float startScale = 1;

	// end position and scale and angle
	private int endX, endY;
	private float endScale = 1;
	private float endAngle = 0;

	// current position and scale and angle
	int curX, curY;
	float curAngle = 0, curScale = 1;

	// current frame
	private int position;
	private int stepsCount;

	// steps before animation starts
	int preDelay = 0;

	// animation state: 0 - not visible, 1 - in animation, 2 is final position
	int animState = 0;

	public int visState;

	public int owner;

	public int suit = -1;

	public int value = -1;

	public static Sprite defaultRenderer;

	private static String[] suitCodes = { "Pi", "Kr", "Ch", "Bu" };
	private static String[] rankCodes = { "6", "7", "8", "9", "10", "J", "Q",
			"K", "A" };

	public Card(int suit, int value, int owner, Sprite cardRenderer) {
		this.suit = suit;
		this.value = value;
		this.owner = owner;
		this.cardRenderer = cardRenderer;
	}

	public Card(XmlNode n) {
		owner = Integer.parseInt(n.getAttribute("ownerNum"));
		visState = Integer.parseInt(n.getAttribute("visState"));
		// Only the exact text "true" sets a flag. Numeric attributes that fail to parse throw
		// NumberFormatException.
		hidden = Boolean.toString(true).equals(n.getAttribute("hideCard"));
		allowed = Boolean.toString(true).equals(n.getAttribute("allowedCard"));
		deckMode = Boolean.toString(true).equals(n.getAttribute("deckMode"));

		targetPlace = Integer.parseInt(n.getAttribute("targetPlace"));
		targetSubPlace = Integer.parseInt(n.getAttribute("targetSubPlace"));

		rotateSpeed = Float.parseFloat(n.getAttribute("rotateSpeed"));
		startX = Integer.parseInt(n.getAttribute("startX"));
		startY = Integer.parseInt(n.getAttribute("startY"));
		endX = Integer.parseInt(n.getAttribute("endX"));
		endY = Integer.parseInt(n.getAttribute("endY"));
		stepsCount = Integer.parseInt(n.getAttribute("stepsCount"));

		startScale = Float.parseFloat(n.getAttribute("startScale"));
		endScale = Float.parseFloat(n.getAttribute("endScale"));
		endAngle = Float.parseFloat(n.getAttribute("endAngle"));
		curX = Integer.parseInt(n.getAttribute("curX"));
		curY = Integer.parseInt(n.getAttribute("curY"));

		position = Integer.parseInt(n.getAttribute("position"));

		curAngle = Float.parseFloat(n.getAttribute("curAngle"));
		curScale = Float.parseFloat(n.getAttribute("curScale"));
		animState = Integer.parseInt(n.getAttribute("animState"));
		preDelay = Integer.parseInt(n.getAttribute("preDelay"));
		suit = Integer.parseInt(n.getAttribute("suit"));
		value = Integer.parseInt(n.getAttribute("value"));
	}

	/**
	 * Returns the signed shortest rotation from ang1 to ang2; for example, 350 to 10 gives +20 and
	 * 10 to 350 gives -20. An exact 180 goes the negative way.
	 */
	private static float angleDelta(float ang1, float ang2) {
		// reduce two angles modulo 360
		float a1 = ang1 % 360;
		float a2 = ang2 % 360;

		if (a1 == a2) {
			// nothing to do, should be equal
			return 0;
		}

		// else pick the shorter direction of rotation

		if (a1 < a2) {
			return (a2 - a1 < 180) ? (a2 - a1) :
			// go down
			-(a1 + 360 - a2);
		} else if (a1 > a2) {
			return (a1 - a2 < 180) ? -(a1 - a2) :
			// go up
			+(a2 + 360 - a1);
		} else {
			// not comparable (NaN)
			return 0;
		}
	}

	private void interpolate() {
		// With stepsCount 1 the only frame is the last one, so integer division by zero falls back
		// to the end. Example: startX 0, endX 100, stepsCount 5 gives max 4, so position 2 gives
		// curX 50.
		int max = stepsCount - 1;

		// linear interpolate current position from frame

		try {
			curX = startX + (position * (endX - startX)) / max;
		} catch (Exception e) {
			// div by zero
			curX = endX;
		}

		try {
			curY = startY + (position * (endY - startY)) / max;
		} catch (Exception e) {
			// div by zero
			curY = endY;
		}

		// angle is not interpolated here

		try {
			curScale = startScale + position * (endScale - startScale) / max;
			// Float division by zero does not throw; only the NaN result is reset here.
			if (curScale != curScale) {
				// is NaN
				curScale = endScale;
			}
		} catch (Exception e) {
			// not interpolable
			curScale = startScale;
		}
	}

	// moves to next frame
	public final void advance() {
		if (animState != 1) {
			return;
		}

		// modify frame to approach end position
		interpolate();

		// During preDelay the card holds its start frame, because position has not advanced yet.
		if (preDelay > 0) {
			preDelay--;

			// The deal sound plays once, on the step the delay runs out, and only for visState 0
			// or 1.
			if (preDelay == 0
					&& (visState == 0 || visState == 1)) {
				Main.controller.playSound(Main.controller.dealSound);
			}
			return;
		}

		// modify angle to approach end angle
		curAngle = (curAngle + rotateSpeed) % 360;

		// wrap angle with modulo 360
		while (curAngle < 0) {
			// Java's % keeps the sign, so a negative rotateSpeed needs this to stay within [0,
			// 360).
			curAngle += 360;
		}

		// Interpolation runs before this increment, so the last drawn frame is position
		// stepsCount-1, which is exactly the end point.
		++position;

		// animation is final, stop it
		if (position >= stepsCount) {
			animState = 2;
		}
	}

	// sets the start position without starting an animation
	public final void reset(int x, int y, float angle, float scale) {
		startX = x;
		startY = y;
		startScale = scale;
		curAngle = angle % 360;

		// With stepsCount 0 and position 0, interpolate yields exactly the start values. animState
		// is left unchanged.
		position = stepsCount = 0;
		interpolate();
	}

	// start new animation
	public final void startAnimation(int srcX, int srcY, float srcAngle,
			float srcScale, int moveX, int moveY, float destAngle,
			float destScale, int turns, int moveTime, int delayTime) {
		// save start position
		startX = srcX;
		startY = srcY;
		startScale = srcScale;

		// save end position
		endX = moveX;
		endY = moveY;
		endScale = destScale;
		endAngle = destAngle;

		// register stuff
		position = 0;

		stepsCount = moveTime;
		// At least one step is kept, so advance always reaches animState 2.
		if (stepsCount <= 0) {
			stepsCount = 1;
		}
		preDelay = delayTime;

		// calc angle rotation speed
		float absAng1 = Math.abs(srcAngle) % 360;
		float absAng2 = Math.abs(destAngle) % 360;
		float delta = 0;
		rotateSpeed = 0;

		if (turns == 0) {
			// just from 1 angle to other
			if (absAng1 != absAng2) {
				delta = angleDelta(absAng1, absAng2);
				rotateSpeed = delta / stepsCount;
			}
		} else {
			// turns adds that many full turns. Example: 0 to 90 with turns 1 over 10 steps gives a
			// delta of 450 and a speed of 45 per step.
			delta = turns * 360 + angleDelta(absAng1, absAng2);
			rotateSpeed = (delta / stepsCount) % 360;
		}

		// start position is start angle, apparently
		curAngle = absAng1;
		animState = 1;

		// apply animation's starting frame
		interpolate();
	}

	// smoothly moves with automatically adjusting animation
	public final void moveTo(int destX, int destY, float destAngle,
			float destScale, int turns, int moveTime, int delayTime) {
		// update current position
		interpolate();
		// start new animation
		startAnimation(curX, curY, curAngle, curScale, destX, destY, destAngle,
				destScale, turns, moveTime, delayTime);
	}

	public final void save(XmlNode n, boolean saveImageData) {
		// With saveImageData only suit and value are written. The attribute names must match the
		// XmlNode constructor.
		if (!saveImageData) {
			n.setAttribute("ownerNum", "" + owner);
			n.setAttribute("visState", "" + visState);
			n.setAttribute("hideCard", "" + hidden);
			n.setAttribute("allowedCard", "" + allowed);
			n.setAttribute("deckMode", "" + deckMode);

			n.setAttribute("targetPlace", "" + targetPlace);
			n.setAttribute("targetSubPlace", "" + targetSubPlace);

			n.setAttribute("rotateSpeed", "" + rotateSpeed);
			n.setAttribute("startX", "" + startX);
			n.setAttribute("startY", "" + startY);
			n.setAttribute("endX", "" + endX);
			n.setAttribute("endY", "" + endY);
			n.setAttribute("stepsCount", "" + stepsCount);

			n.setAttribute("startScale", "" + startScale);
			n.setAttribute("endScale", "" + endScale);
			n.setAttribute("endAngle", "" + endAngle);
			n.setAttribute("curX", "" + curX);
			n.setAttribute("curY", "" + curY);

			n.setAttribute("position", "" + position);

			n.setAttribute("curAngle", "" + curAngle);
			n.setAttribute("curScale", "" + curScale);
			n.setAttribute("animState", "" + animState);
			n.setAttribute("preDelay", "" + preDelay);
		}

		n.setAttribute("suit", "" + suit);
		n.setAttribute("value", "" + value);
	}

	// draw the card to canvas
	public final void draw(Canvas canvas) {
		try {
			if (animState <= 0) {
				// not visible
				return;
			}

			Sprite drawable;

			// This sprite choice must match contains, or hit tests would disagree with what is
			// drawn.
			if (hidden || cardRenderer == null || suit < 0) {
				// use default renderer
				drawable = Card.defaultRenderer;
			} else {
				// normal renderer card
				drawable = cardRenderer;
			}

			drawable.setRotation(curAngle);
			drawable.setScale(curScale, curScale);
			drawable.setAlpha(allowed ? 255 : 128);
			drawable.draw(canvas, curX, curY);
		} catch (Exception e) {
			// mute
		}
	}

	public final boolean contains(int x, int y) {
		Sprite drawable;

		// check if one of card's images contains point
		if (hidden || cardRenderer == null || suit < 0) {
			// use default renderer
			drawable = Card.defaultRenderer;
		} else {
			// normal renderer card
			drawable = cardRenderer;
		}

		// Unlike draw, exceptions here reach the caller.
		drawable.setRotation(curAngle);
		drawable.setScale(curScale, curScale);

		return drawable.hitTest(curX, curY, x, y);
	}

	/**
	 * this is the covering card and other is the card being beaten. With a null trump, only the
	 * same-suit rule applies.
	 */
	public final boolean beats(Card other, Card trump) {
		if (trump != null && this.suit == trump.suit) {
			// a trump beats any non-trump, or a lower trump
			return (other.suit != trump.suit || other.value < value);
		}

		// to defend should be same suit but higher
		return (other.suit == this.suit && other.value < value);
	}

	@Override
	public final String toString() {
		try {
			// For example, suit 0, value 4, owner 1 and visState 2 give "Pi10-1-2". Out-of-range
			// codes give "?".
			return suitCodes[suit] + rankCodes[value] + "-" + owner + "-"
					+ visState;
		} catch (Exception e) {
			return "?";
		}
	}
}
