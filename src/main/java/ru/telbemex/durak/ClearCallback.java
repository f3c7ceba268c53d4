/*
 * A step that, when run, closes the game screen's current popup by clearing popupPanel.
 */
package ru.telbemex.durak;

final class ClearCallback implements Step {
    private GameScreen owner;

    ClearCallback(GameScreen s) {
        owner = s;
    }

    @Override
    public final void run() {
        owner.popupPanel = null;
    }
}
