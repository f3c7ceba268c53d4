package ru.telbemex.durak;

import android.graphics.Canvas;

/**
 * Overlay of a menu row: drawn before and after the row's items, and animated in and out with the
 * row.
 */
public interface Renderable
{
    boolean isActive();
    /**
     * Draws the overlay; preRender is true before the row's items are drawn and false after.
     */
    void render(Canvas canvas, boolean preRender);
    void bindMenu(CardRow slideMenu);
    void unbindMenu(CardRow slideMenu);
}
