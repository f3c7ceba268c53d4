package app.game;

import android.graphics.Canvas;
import android.view.MotionEvent;

// An empty class that has all the events but no implementation
public class EmptyGameListener implements GameListener {
	public void onDraw(Canvas canvas) {}
	public void onSizeChanged(int width, int height) {}
	public void update() {}
	/**
	 * Returning false lets GameView fall back to default input handling.
	 */
	public boolean onTouch(MotionEvent event) { return false; }

	public boolean onBackPressed() {
		return false;
	}

	public boolean onKeyDown(int keyCode) {
		return false;
	}
}
