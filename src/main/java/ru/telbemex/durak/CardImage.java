/*
 * Pairs a card sprite with its owning row and index, caching the sprite's width and height beside
 * stack-order and x, y position fields.
 */
package ru.telbemex.durak;

import app.game.Sprite;

public final class CardImage {
    private CardRow owner;
    int index;
    Sprite image;
    int width;
    int height;
    int stackOrder;
    int positionX;
    int positionY;

    public CardImage(CardRow r, Sprite i, int ix) {
        owner = r;
        index = ix;
        image = i;
        width = i.getWidth();
        height = i.getHeight();
    }
}
