package ru.telbemex.durak;

import android.graphics.Canvas;

/**
 * Device screen for user interface.
 *
 */
public interface Renderable
{
    boolean isActive();
    /**
     * Draws this screen; changed is supplied by the caller each frame.
     */
    void render(Canvas canvas, boolean changed);
    void bindMenu(CardRow slideMenu);
    void unbindMenu(CardRow slideMenu);
}
