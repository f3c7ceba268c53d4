package ru.telbemex.durak;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Stand-in for the device under Robolectric, for the launcher and the tests: starts Main, gives
 * its current SurfaceView a surface the size of the screen, keeps the main looper and the clock
 * running in step with real time, and delivers touches and keys through the activity.
 */
final class Device {

	ActivityController<Main> controller;
	private app.game.GameView shown;
	private int width, height;
	private long lastPump;

	/** Mounts external storage at dir (null keeps Robolectric's) and lets sounds play. */
	Device(String qualifiers, File external) {
		if (qualifiers != null) {
			RuntimeEnvironment.setQualifiers(qualifiers);
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
		if (external != null) {
			external.mkdirs();
			ShadowEnvironment.setExternalStorageDirectory(external.toPath());
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A new Main on this device, as the launcher icon starts it. */
	void start() {
		controller = Robolectric.buildActivity(Main.class).setup();
		width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
		lastPump = System.nanoTime();
		pump(0);
	}

	boolean running() {
		return controller != null;
	}

	/** Runs the main looper for ms of real time, the clock following; swaps surfaces as the app swaps views. */
	void pump(long ms) {
		long end = System.nanoTime() + ms * 1000000L;
		do {
			long now = System.nanoTime();
			long step = Math.max(0, (now - lastPump) / 1000000L);
			lastPump += step * 1000000L;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			if (controller != null && Main.gameView != shown && Main.currentView == Main.gameView) {
				hide();
				shown = Main.gameView;
				if (shown != null) {
					((DeviceSurface) Shadow.extract(shown)).create(width, height);
				}
			}
			if (controller != null && controller.get().isFinishing()) {
				stop();
				System.out.println("the activity finished itself");
			}
			if (System.nanoTime() < end) {
				try { Thread.sleep(5); } catch (InterruptedException e) { }
			}
		} while (System.nanoTime() < end);
	}

	/** Runs the device until the condition holds, at most ms; true when it holds. */
	boolean until(java.util.function.BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			pump(20);
		}
		return true;
	}

	private void hide() {
		if (shown != null) {
			((DeviceSurface) Shadow.extract(shown)).destroy();
			shown = null;
		}
	}

	/** Pause, surface gone, stop, destroy: the user leaves the app. */
	void stop() {
		if (controller == null) {
			return;
		}
		ActivityController<Main> c = controller;
		controller = null;
		c.pause();
		hide();
		c.stop();
		c.destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, float x, float y, long down) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		controller.get().dispatchTouchEvent(e);
		e.recycle();
		pump(0);
	}

	void tap(int x, int y) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, down);
		pump(40);
		touch(MotionEvent.ACTION_UP, x, y, down);
	}

	void drag(int x1, int y1, int x2, int y2) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x1, y1, down);
		for (int i = 1; i <= 10; i++) {
			pump(40);
			touch(i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
					x1 + (x2 - x1) * i / 10f, y1 + (y2 - y1) * i / 10f, down);
		}
	}

	void key(int code) {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		pump(0);
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		pump(0);
	}

	/** Writes the last frame the app posted as PNG; false when none was posted. */
	boolean shot(File file) throws Exception {
		Bitmap frame = shown == null ? null : ((DeviceSurface) Shadow.extract(shown)).lastFrame();
		if (frame == null) {
			return false;
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			frame.recycle();
		}
		return true;
	}
}
