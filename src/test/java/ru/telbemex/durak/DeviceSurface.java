package ru.telbemex.durak;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * Stand-in for the device's surface under Robolectric: a SurfaceView whose holder draws into a
 * Bitmap of the screen's size and copies each posted frame into one front Bitmap. Device fires
 * its callbacks.
 */
@Implements(SurfaceView.class)
public class DeviceSurface extends ShadowSurfaceView {

	private final ArrayList<SurfaceHolder.Callback> callbacks = new ArrayList<>();
	private Bitmap back, front;
	private Canvas frontCanvas;
	private final Paint replace = new Paint();
	private final Rect frame = new Rect();

	{
		replace.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}

	private final SurfaceHolder holder = new SurfaceHolder() {
		public void addCallback(Callback callback) { callbacks.add(callback); }
		public void removeCallback(Callback callback) { callbacks.remove(callback); }
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Canvas lockCanvas() { return lockCanvas(null); }
		public synchronized Canvas lockCanvas(Rect dirty) {
			return back == null ? null : new Canvas(back);
		}
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			synchronized (frame) {
				if (front == null || front.getWidth() != back.getWidth()
						|| front.getHeight() != back.getHeight()) {
					front = Bitmap.createBitmap(back.getWidth(), back.getHeight(),
							Bitmap.Config.ARGB_8888);
					frontCanvas = new Canvas(front);
				}
				// One front bitmap for the whole session: a new one a frame holds native pixels
				// that the JVM does not count, and the process grows without bound.
				frontCanvas.drawBitmap(back, 0, 0, replace);
			}
		}
		public Rect getSurfaceFrame() { return frame; }
		public Surface getSurface() { return null; }
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** The surface appears at the given size: surfaceCreated, then surfaceChanged. */
	void create(int width, int height) {
		synchronized (holder) {
			back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			frame.set(0, 0, width, height);
		}
		for (SurfaceHolder.Callback c : new ArrayList<>(callbacks)) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, 1, width, height);
		}
	}

	/** The surface goes away: surfaceDestroyed, after which nothing can be drawn. */
	void destroy() {
		for (SurfaceHolder.Callback c : new ArrayList<>(callbacks)) {
			c.surfaceDestroyed(holder);
		}
		synchronized (holder) {
			back = null;
		}
	}

	/** A copy of the last frame the app posted, or null. */
	Bitmap lastFrame() {
		synchronized (frame) {
			return front == null ? null : front.copy(Bitmap.Config.ARGB_8888, false);
		}
	}
}
