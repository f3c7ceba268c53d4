package ru.telbemex.durak;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
 * Bitmap of the screen's size and keeps the last frame posted. Device fires its callbacks.
 */
@Implements(SurfaceView.class)
public class DeviceSurface extends ShadowSurfaceView {

	private final ArrayList<SurfaceHolder.Callback> callbacks = new ArrayList<>();
	private Bitmap back, front;
	private final Rect frame = new Rect();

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
				front = back.copy(Bitmap.Config.ARGB_8888, false);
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

	/** The last frame the app posted, or null. */
	Bitmap lastFrame() {
		synchronized (frame) {
			return front;
		}
	}
}
