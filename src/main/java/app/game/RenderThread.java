/*
 * Each pass calls listener.update, then draws through listener.onDraw on a locked surface canvas,
 * then sleeps for what is left of the frame time. An FPS label can be drawn on top. GameView
 * creates and starts the thread, stops it with setRunning, and reads listener and targetFps
 * directly. A signed sleep budget carries leftover or overrun milliseconds into the next pass.
 */
package app.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

/**
 * Game loop thread that updates and draws the current listener at a fixed rate.
 */
public final class RenderThread extends Thread {
	
	private long lastFrameTime;
	/**
	 * frameDelay is the milliseconds per frame; sleepBudget grows by frameDelay each pass and
	 * shrinks by the time spent working and sleeping.
	 */
	private int frameDelay, sleepBudget;
	int targetFps;
	private volatile boolean running = false, paused = false, showFps = false, frameDrawn;
	private SurfaceHolder holder;
	private GameView view;
	GameListener listener = null;
	
	private Paint paint;

	private float fpsCount;
	private long fpsWindowStart;
	private String fpsText;
	
	private GameView owner;
	
	public RenderThread(GameView owner, SurfaceHolder holder, GameView view) {
		super();
		this.owner = owner;
		this.view = view;
		this.holder = holder;

	    // Paint object for coloring and styling
	    paint = new Paint(); 
	    paint.setAntiAlias(true); 
	    paint.setStrokeWidth(6); 
	    paint.setTextSize(16); 
	    paint.setTextAlign(Paint.Align.LEFT); 
	    paint.setColor(0xFFFFFFFF);

		fpsText = "";

		setFps(25);
	    setPriority(Thread.MAX_PRIORITY);
	}

	public final GameListener getListener() {
		return this.listener;
	}    
	    
	/**
	 * Values of zero or below are ignored; integer division gives 25 fps a 40 ms delay and 30 fps
	 * a 33 ms delay.
	 */
	public final void setFps(int fps) {
		if (fps > 0 && fps != this.targetFps) {
			this.targetFps = fps;
			this.frameDelay = 1000 / this.targetFps;
		}
	}

    /**
     * The new listener hears the view's current size at once; passing null throws inside the try
     * and is swallowed.
     */
    public synchronized final void setListener(GameListener listener) {
    	if (listener instanceof GameListener || listener == null) {
    		this.listener = listener; 
            try {
            	this.listener.onSizeChanged(this.view.width, this.view.height );
            }
            catch (Exception ex) { }            
        }
    }
    
	public final void setRunning(boolean run) {
		this.running = run;
	}

	@Override
	public final void run() {
		// The first count starts at targetFps, so the first label shows targetFps plus the frames
		// of the first second.
		this.fpsCount = this.targetFps;

		this.lastFrameTime = System.currentTimeMillis();
		this.sleepBudget = 0;

		this.frameDrawn = false;
		this.fpsWindowStart = this.lastFrameTime;

		while (running) {
			this.lastFrameTime = System.currentTimeMillis();			    
			this.sleepBudget += this.frameDelay;   
			this.frameDrawn = true;             

			if (!this.paused && this.running && listener != null) {
				try { listener.update(); } catch (Exception ex) { }
			}

			if (this.sleepBudget > 0) {
				if (!this.paused && this.running) {
					Canvas canvas = null;

					try {
						try {
							// finally posts the canvas even if onDraw throws, so the surface is
							// never left locked.
							canvas = this.holder.lockCanvas(null);
							if (listener != null) {
				        		listener.onDraw(canvas);
				        	}

							if (this.showFps) {
							    canvas.save();
							    canvas.translate(0, 0);
							    canvas.drawText(this.fpsText, 2, 18, paint);
							    canvas.restore();							
							}
							
						} finally {
						    if (canvas != null) {
						        this.holder.unlockCanvasAndPost(canvas);
						    }
						}
					} catch (Exception ex) { }

				}
			}

			if (this.frameDrawn) {
				this.frameDrawn = false;
				// Example: a 40 ms delay with 15 ms of work leaves 25 ms to sleep.
				this.sleepBudget -= (int)(System.currentTimeMillis() - this.lastFrameTime);

				try {
					// Calculate FPS					
					long fpsNow = System.currentTimeMillis();
					if (fpsNow - this.fpsWindowStart >= 1000) {
						// Math.round returns an int, and dividing it by 10 drops the fraction, so
						// 25 frames shows as "FPS: 25.0".
						this.fpsText = "FPS: " + (float) (Math.round(this.fpsCount * 10) / 10);
						this.fpsCount = 0;
						this.fpsWindowStart = fpsNow;
					}
					this.fpsCount++;
					
					if (this.sleepBudget > 0) {
						Thread.sleep(this.sleepBudget);
						// Oversleeping leaves the budget negative, which shortens the next pass's
						// sleep.
						this.sleepBudget -= (int)(System.currentTimeMillis() - fpsNow);
					} else {
						Thread.yield();
						// When behind, the budget is reset to zero so the loop does not try to
						// catch up on lost frames.
						this.sleepBudget = 0;
					}
				}
				catch(Exception ex) {}
			}

		}
		
		// The accelerometer registered by GameView is released once the loop has ended.
		if (this.view.sensorManager != null) {
			try { this.view.sensorManager.unregisterListener(this.view); } catch(Exception ex) {}
		}
	}
}
