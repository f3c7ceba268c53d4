package ru.telbemex.durak;

/**
 * Background thread that picks the UI language from the device locale, loads any missing content,
 * then posts the callback to the UI thread.
 */
final class LocaleInitThread extends Thread {
    private GameMenu game;
    final Tickable callback;

    LocaleInitThread(GameMenu g, Tickable t) {
        game = g;
        callback = t;
    }

    @Override
    public final void run() {
        try {
            boolean isKnown = false;
            game.language = Main.activity.getResources().getConfiguration().locale
                    .getLanguage().toLowerCase();
            game.languageIndex = 0;
            for (int i = 0; i < Tables.languageCodes.length; i++) {
                if (Tables.languageCodes[i].equals(game.language)) {
                    isKnown = true;
                    game.languageIndex = i;
                    break;
                }
            }
            if (!isKnown)
                game.languageIndex = 0;
            // Stores the table's own code, so the language always matches an entry in
            // Tables.languageCodes.
            game.language = Tables.languageCodes[game.languageIndex];
            game.loadProgress = 0;
            // progressTotal adds 10 for missing assets and 38 for an unready game, so 48 means both
            // are missing and 0 skips all loading.
            game.progressTotal = 0;
            if (!game.assetsLoaded)
                game.progressTotal += 10;
            if (!game.ready)
                game.progressTotal += 38;
            if (game.progressTotal > 0) {
                if (Main.currentView != Main.gameView)
                    Main.activity.initView();
                Main.gameView.setGameListener(Main.controller);
                System.gc();
                game.loadSplash();
                System.gc();
                game.scanContent();
                System.gc();
                game.loadResources();
                System.gc();
                game.initGame();
                System.gc();
            }
            if (callback != null)
                Main.activity.runOnUiThread(new UiCallback(this));
        } catch (Exception localException) {
            // A failure while the activity still runs is rethrown, so the platform reports it
            // instead of the splash waiting for a callback that never comes. Once the activity is
            // destroyed its statics are cleared, and the thread ends quietly.
            if (Main.activity != null)
                throw new RuntimeException(localException);
        }
    }
}
