/*
 * Holds one bitmap frame and draws it through a matrix built from rotation, scale and pivot.
 * hitTest rebuilds the same matrix to test whether a touch lies inside the transformed rectangle.
 * A private constructor leaves createSprite as the only factory. Frames and offsets are arrays
 * indexed by currentFrame, and each frame has an x,y pair in frameOffsets at index 2 ×
 * currentFrame. draw and hitTest must apply the steps in the same order, or a touch would not
 * match what is on screen: rotate, then scale about the pivot, then translate so the pivot lands
 * on the given point.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class Sprite {

    private Bitmap[] frames;
    private int[] frameOffsets;   
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();

    private float scaleX = 1.0f, scaleY = 1.0f, rotation = 0.0f;
    private int width, height, cols, rows, trimLeft = 0, trimTop = 0, currentFrame = 0, pivotX, pivotY;
    
    /**
     * Returns twice the triangle's area as an exact integer; (0,0), (4,0), (0,3) gives 12 for an
     * area of 6.
     */
    private static int triangleArea(int x1, int y1, int x2, int y2, int x3, int y3) {
        return Math.abs((x2 * y3 - x3 * y2 - x1 * y3 + x3 * y1 + x1 * y2 - x2 * y1));
    }    
    
    /**
     * Use this functions to create a new Sprite object. Input an existing Bitmap object.
     * @param bitmap
     * @return A Sprite object
     */    
    public static final Sprite createSprite(Bitmap bitmap) {
    	System.gc();    
        // Single sized image
        Sprite sprite = new Sprite();
        // The size comes from the passed bitmap, which is stored as the sprite's only frame; pivot
        // and offsets start at zero.
        sprite.width = bitmap.getWidth();
        sprite.height = bitmap.getHeight();
        sprite.cols = 1;
        sprite.rows = 1;
        sprite.frames = new Bitmap[1];
        sprite.frameOffsets = new int[2]; 
        sprite.frameOffsets[0] = 0; sprite.frameOffsets[1] = 0;
        sprite.frames[0] = bitmap;

		sprite.enableAntiAlias();
		sprite.enableFilter();
        
        return sprite;
    }
    
    public final int getWidth() { return this.width; }

    public final void setRotation(float rotation) {
        // Float % keeps the sign, so 450 becomes 90 and -450 becomes -90.
        this.rotation = rotation % 360.0f; 
    }
   
    public final void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public final void setAlpha(int value) {
    	// Values wrap, so 300 becomes 44.
    	this.paint.setAlpha(value % 256);
    }
    
    public final void draw(Canvas canvas, int x, int y) {
        if (frames[this.currentFrame] == null) { return; }
        
        // Offsets are stored as x,y pairs, so the pair for a frame starts at twice its index.
        int offset = this.currentFrame + this.currentFrame;
        this.matrix.setTranslate(0, 0);

        // With the pivot centred on a 100×50 frame at (50,25), the frame turns about its centre,
        // and the later translate by (x-50, y-25) puts that centre on (x,y).
        if (rotation != 0.0f) {
            this.matrix.postRotate(
                this.rotation, 
                (this.pivotX - this.frameOffsets[offset] ), 
                (this.pivotY - this.frameOffsets[offset + 1] )
            );
        }

        if (scaleX != 1.0f || scaleY != 1.0f) {
            this.matrix.postScale(
                this.scaleX, 
                this.scaleY, 
                (this.pivotX - this.frameOffsets[offset] ), 
                (this.pivotY - this.frameOffsets[offset + 1] )
            );
        }

        // The translate comes last, so the rotation and scale happen around the pivot in frame
        // space before the frame is placed.
        this.matrix.postTranslate(
        		((x + this.frameOffsets[offset] ) - this.pivotX), 
        		((y + this.frameOffsets[offset + 1] ) - this.pivotY)
        );

        canvas.drawBitmap(this.frames[this.currentFrame], this.matrix, this.paint);
    }
   
    public final boolean hitTest(int x, int y, int touchX, int touchY) {
        try {
            if (frames[this.currentFrame] == null) { return false; }
            
            int offset = this.currentFrame + this.currentFrame;
            
            this.matrix.setTranslate(0, 0);
            
            if (this.rotation != 0.0f) {
                this.matrix.postRotate(
                    this.rotation, 
                    (this.pivotX - this.frameOffsets[offset] ), 
                    (this.pivotY - this.frameOffsets[offset + 1] )
                );
            }
            
            if (this.scaleX != 1.0f || this.scaleY != 1.0f) {
                this.matrix.postScale(
                    this.scaleX, 
                    this.scaleY, 
                    (this.pivotX - this.frameOffsets[offset] ), 
                    (this.pivotY - this.frameOffsets[offset + 1] )
                );
            }
    
            
            this.matrix.postTranslate(
            		((x + this.frameOffsets[offset] ) - this.pivotX), 
            		((y + this.frameOffsets[offset + 1] ) - this.pivotY)
            );

            // Corner order is top-left, top-right, bottom-left, bottom-right, so a = 0,1, b = 2,3,
            // d = 4,5 and c = 6,7.
            float[] cornerPoints = new float[] { 
                    0, 0,              // Top left 
                    this.width, 0,     // Top right
                    0, this.height,    // Bottom left 
                    this.width, this.height      // Bottom right
            };
            
            this.matrix.mapPoints(cornerPoints);
            
            // Convert back to int
            int ax = 0, ay = 1, bx = 2, by = 3, cx = 6, cy = 7, dx = 4, dy = 5;    
    
            int[] pts = new int[cornerPoints.length];
            for (int i = 0; i < cornerPoints.length; i++) {
                // Corners are rounded, so the area sums below compare exact integers.
                pts[i] = Math.round(cornerPoints[i]);
            }
    
            // The touch point lies inside a triangle when the areas of the three
            // sub-triangles it forms add up to the area of that triangle
            int abcd = triangleArea(pts[ax], pts[ay], pts[bx], pts[by], pts[dx], pts[dy]);
    
            int a = triangleArea(touchX, touchY, pts[bx], pts[by], pts[dx], pts[dy]);
            a += triangleArea(pts[ax], pts[ay], touchX, touchY, pts[dx], pts[dy]);
            a += triangleArea(pts[ax], pts[ay], pts[bx], pts[by], touchX, touchY);
    
            if (a == abcd) {
                return true;
            } else {
                // Only checked when the point is outside a-b-d, covering the other half of the
                // rectangle.
                int cbd = triangleArea(touchX, touchY, pts[bx], pts[by], pts[dx], pts[dy]);
                cbd += triangleArea(pts[cx], pts[cy], touchX, touchY, pts[dx], pts[dy]);
                cbd += triangleArea(pts[cx], pts[cy], pts[bx], pts[by], touchX, touchY);
    
                if (cbd == triangleArea(pts[cx], pts[cy], pts[bx], pts[by], pts[dx], pts[dy])) {
                    return true;
                }            
            }
        } catch (Exception ex) { }
        
        // Reached on a miss or when any step throws.
        return false;
    }
    
    public final int getHeight() { return this.height; }
    
    /**
     * Reset sprite pivot offset to top corner
     */
    public final void resetPivot() {
    	this.pivotX = 0;
    	this.pivotY = 0;
    }
    
    /**
     * Center sprite pivot offset.
     */
    public final void centerPivot() {
    	// Integer division: a 101 px wide sprite gets pivotX 50.
    	this.pivotX = this.width / 2;
    	this.pivotY = this.height / 2;    	
    }

    /**
     * Use sprite antialiasing.
     */
    public final void enableAntiAlias() {
    	this.paint.setAntiAlias(true);
    }

    /**
     * Use bitmap filtering.
     */
    public final void enableFilter() {
    	this.paint.setFilterBitmap(true);
    }    
    
    /**
     * The paint starts white at full alpha, so frames are drawn unfaded until setAlpha is called.
     */
    private Sprite() {
        this.paint.setColor(0xFFFFFFFF);
        this.setAlpha(255);
    }
    
    @Override
    protected final void finalize() {
        // Clears the sprite's references to its frames, matrix and paint.
        this.frames = null;
    	this.frameOffsets = null;

    	this.matrix = null;
    	this.paint = null;

    }    

}
