/*
 * A full-screen landscape SurfaceView that owns a RenderThread and passes input and surface events
 * to that thread's current GameListener. Surface creation starts the thread, or builds a new one
 * if the old one has ended. Surface destruction stops the thread and waits for it to finish. Size
 * changes are stored before they are passed on. Key-down, back and touch calls use the listener's
 * answer; a missing or throwing listener gives false. The accelerometer is registered in the
 * constructor, and the thread unregisters it when its loop ends.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

public final class GameView extends SurfaceView implements SurfaceHolder.Callback, SensorEventListener {

	private RenderThread renderThread;
    
    int width, height;
	private int mode;

	SensorManager sensorManager;

	private int[] widthTable = new int[]{240, 240, 240, 320, 480, 480, 480, 600, 640, 768, 768, 800, 1152, 1152, 1200, 1536, 1536, 1600};
	private int[] heightTable = new int[]{320, 400, 432, 480, 640, 800, 854, 1024, 960, 1024, 1280, 1280, 1536, 1920, 1920, 2048, 2560, 2560};
	private int[] frameSkipTable = new int[]{1,1,1,2,3,3,0,0,0,0,0,0,0,0,0,0,0,0};

	public GameView(Activity context) {
		super(context);

		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// The view always asks for landscape orientation.
		context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		this.mode = 0;

		Display display = context.getWindowManager().getDefaultDisplay(); 
		// Initial size from the display; surfaceChanged later replaces it with the surface size.
		this.width =  display.getWidth();  // deprecated
		this.height = display.getHeight();  // deprecated
        
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// The thread is only created here; surfaceCreated starts it.
		this.renderThread = new RenderThread(this, holder, this);

		this.setFocusable(true);
        
		try {
			this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

			int sensorType = Sensor.TYPE_ACCELEROMETER;
			// get(0) throws when the device has no accelerometer; the catch leaves sensorManager
			// null, and the thread then skips unregistering.
			Sensor sensor = this.sensorManager.getSensorList(sensorType).get(0);
			this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		} catch (Exception ex) {
			this.sensorManager = null;
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
    
	public final int getViewWidth() { return this.width; }

	public final void setGameListener(GameListener listener) {
		renderThread.setListener(listener);
	}

	public final int getViewHeight() { return this.height; }

	/** Key is pressed down */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean ok = false;

		// The listener field is read directly from the thread; with no listener the key is
		// reported as not handled.
		if (this.renderThread.listener != null) {
			try { ok = this.renderThread.listener.onKeyDown(keyCode); }
			catch(Exception ex) {}
		}

		return ok;
	}

	/** Key is released */
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent msg) {
		boolean ok = false;

		if (this.renderThread.listener != null) {
        	        
		}

		return ok;
	}

	/**
	 * Returns the listener's onBackPressed answer, or false when there is no listener or it
	 * throws.
	 */
	public final boolean canGoBack() {
		  boolean ok = false;

			if (this.renderThread.listener != null) {
				try { ok = this.renderThread.listener.onBackPressed(); }
				catch(Exception ex) {}
			}
			
			return ok;
	  }	

	/** OnTouch Listener for events like pen down, move, pen up */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean ok = false;

		if (this.renderThread.listener != null) {
             try { 
                 ok = this.renderThread.listener.onTouch(event);
             }
             catch(Exception ex) {}
		}

	    // An unhandled touch falls back to the default SurfaceView handling.
	    if (ok == false) {
	    	ok = super.onTouchEvent(event);
	    }

	    return ok;
	}

	  /** Sensor has new values to report */
	  @Override
	  public final void onSensorChanged(SensorEvent event) {
		  if (renderThread.listener != null) {
			  if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			  }
		  }
	  }

	  /** Window focus has changed */
	  @Override 
	  public final void onWindowFocusChanged(boolean hasWindowFocus) { 
	  }

	/** Called any time the surface changes size */
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The size is stored before the listener hears of it, so getViewWidth and getViewHeight
		// already return the new values.
		this.width = width;
		this.height = height;
       
		try {
			// With no listener set, the resulting NullPointerException is caught by the Throwable
			// handler.
			this.renderThread.listener.onSizeChanged(width, height);
		}
		catch(Throwable ex) { }
        
	}

	/** Called when the surface is created the for the first time or after we return from it */
    @Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// A Thread starts only once, so a surface created again after surfaceDestroyed gets a new
		// thread with the same listener and frame rate.
		if (this.renderThread.getState() == Thread.State.TERMINATED) {
			RenderThread ended = this.renderThread;
			this.renderThread = new RenderThread(this, holder, this);
			this.renderThread.setFps(ended.targetFps);
			this.renderThread.setListener(ended.listener);
		}
		// running must be true before start, or the loop would exit at once.
		this.renderThread.setRunning(true);
		try {
			// Starting a thread that is already running throws IllegalThreadStateException, which
			// is caught here.
			this.renderThread.start();
		}
		catch(Exception ex) {}
	}

	/**
	 * Called before the surface is getting destroyed 
	 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		  boolean retry = true;
		  // Clearing running lets the loop end after its current pass; join is retried after each
		  // interrupt, so this returns only once the thread has ended.
		  this.renderThread.setRunning(false);

		  // Shut down the thread
		  while (retry) {
		    try {
		      this.renderThread.join();
		      retry = false;
		    } catch (InterruptedException e) { }
		  }
	}

	/**
	 * The returned thread changes after a surface is re-created, so callers should not keep it.
	 */
	public final RenderThread getRenderThread() {
		return this.renderThread;
	}

}
