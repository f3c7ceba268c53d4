package ru.telbemex.durak;

/**
 * Rebuilds the game cards on a worker thread, showing the controller screen until it switches to
 * the menu screen.
 */
final class ReloadThread extends Thread {
    private GameMenu game;

    ReloadThread(GameMenu g) {
        game = g;
    }

    @Override
    public final void run() {
        try {
            game.loadProgress = 0;
            game.progressTotal = 38;
            Main.gameView.setGameListener(Main.controller);
            game.clearCards();
            game.initGame();
            Main.gameView.setGameListener(Main.menuScreen);
        } catch (Exception localException) {
        }
    }
}
