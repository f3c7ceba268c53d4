/*
 * Callbacks the render thread and view make on the current game: tick, draw, input and size.
 */
package app.game;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface GameListener {

	public void update();
	public void onDraw(Canvas canvas);
	public boolean onBackPressed();
	public boolean onTouch(MotionEvent event) ;
	public boolean onKeyDown(int keyCode);	
	public void onSizeChanged(int width, int height);

}
