/*
 * Dispatches numeric menu actions for the game screen. A call with finished set picks the row to
 * show next through pendingRow, opens and resets popup panels, and cycles the table, cover or deck
 * choice with load fallbacks. It can also build a local game of one human seat and AI seats and
 * hand input to the table screen. A call without finished rewrites one setup or settings label and
 * refills that row, returning false. Any other unfinished action starts screen state 2 over the
 * current row's fly-out steps.
 */
package ru.telbemex.durak;

import app.game.BitmapFont;
import app.game.Sprite;

/**
 * Calls made once a row has flown out switch rows, popups and tables or start a game. Taps cycle
 * the setup and settings options.
 */
final class MenuListener implements EventHandler {
    private GameScreen owner;

    MenuListener(GameScreen s) {
        owner = s;
    }

    @Override
    public final boolean handle(int actionID, boolean finished) {
        if (finished) {
            // mainRow is the default target, and each action below may replace it.
            owner.pendingRow = owner.mainRow;
            // IDs 10 to 13 pick the setup, settings or help row, or the rankings popup over the
            // main row, and 20 and 21 open popups over the help row.
            if (actionID == 10) {
                owner.pendingRow = owner.setupRow;
            } else if (actionID == 11) {
                // Records the deck in use at the moment settings open in openedDeckIndex.
                owner.openedDeckIndex = Main.controller.deckIndex;
                owner.pendingRow = owner.settingsRow;
            } else if (actionID == 12) {
                owner.popupPanel = owner.rankingsPanel;
                // Each popup is reset before it is shown, so it opens from its starting state.
                owner.rankingsPanel.reset();
                owner.pendingRow = owner.mainRow;
            } else if (actionID == 13) {
                owner.pendingRow = owner.helpRow;
            } else if (actionID == 20) {
                owner.popupPanel = owner.rulesPanel;
                owner.rulesPanel.reset();
                owner.pendingRow = owner.helpRow;
            } else if (actionID == 21) {
                owner.popupPanel = owner.authorsPanel;
                owner.authorsPanel.reset();
                owner.pendingRow = owner.helpRow;
            } else if (actionID == 33) {
                owner.pendingRow = owner.mainRow;
                GameMenu gm = Main.controller;
                // Seats number two more than playersCount. Setting 1 gives 3 seats: seat 0 is the
                // human table screen, and seats 1 and 2 are AI1 and AI2 at the chosen difficulty.
                // The third argument equals the number of AI seats.
                Main.activity.gameState = new LocalEngine(gm.playersCount + 2,
                        gm.gameType, gm.playersCount + 1);
                Main.activity.gameState.replacePlayer(0, "Human", Main.tableScreen);
                for (int i = 0; i < gm.playersCount + 1; i++) {
                    Main.activity.gameState.replacePlayer(i + 1, "AI"
                            + (i + 1), new AiPlayer(gm.difficulty));
                }
                GameTable tbl = Main.tableScreen.table;
                tbl.initialized = false;
                tbl.changed = true;
                Main.tableScreen.buttons.reset();
                Main.gameView.setGameListener(Main.tableScreen);
                // Returns at once, so the table screen replaces the menu without the pendingRow
                // handling below.
                return true;
            } else if (actionID == 41) {
                GameMenu gm = Main.controller;
                // The table choice wraps round, so with three tables index 2 goes back to 0.
                gm.tableIndex += 1;
                if (gm.tableIndex >= gm.tableList.size()) {
                    gm.tableIndex = 0;
                }
                gm.tablePath = ((String) gm.tableList
                        .get(gm.tableIndex));
                gm.tableSprite = GameMenu.loadSpriteFromPath(gm.tablePath,
                        gm.scale, false);
                // If the chosen image fails to load, the asset tables/table1.png is shown, and the
                // index and path return to list entry 0.
                if (gm.tableSprite == null) {
                    gm.tableSprite = GameMenu.loadSpriteFromAsset(
                            "tables/table1.png", gm.scale, false);
                    gm.tableIndex = 0;
                    gm.tablePath = ((String) gm.tableList
                            .get(gm.tableIndex));
                }
                gm.tableSprite.resetPivot();

                owner.pendingRow = owner.settingsRow;
            } else if (actionID == 42) {
                GameMenu gm = Main.controller;
                // Covers cycle the same way without a load check, and the preview loads the new
                // background directly.
                gm.coverIndex += 1;
                if (gm.coverIndex >= gm.coverList.size()) {
                    gm.coverIndex = 0;
                }
                gm.coverPath = ((String) gm.coverList
                        .get(gm.coverIndex));
                owner.deckPreview.loadBackground(gm.coverPath);

                owner.pendingRow = owner.settingsRow;
            } else if (actionID == 43) {
                GameMenu gm = Main.controller;
                // previous keeps the deck index so that a failed loadWithFallback can restore it.
                int previous = gm.deckIndex;
                // For example, with four decks index 3 wraps to 0, and if deck 0 then fails to
                // load the index goes back to 3.
                gm.deckIndex += 1;
                if (gm.deckIndex >= gm.deckList.size()) {
                    gm.deckIndex = 0;
                }
                gm.deckPath = ((String) gm.deckList
                        .get(gm.deckIndex));
                // Fall back to the previous deck when the new one cannot be loaded
                if (!owner.deckPreview.loadWithFallback(gm.deckPath, (String)gm.deckList.get(previous))) {
                    gm.deckIndex = previous;
                    gm.deckPath = ((String) gm.deckList
                            .get(gm.deckIndex));
                }
                owner.pendingRow = owner.settingsRow;
            }
        } else {
            // Without finished, IDs 30 to 32 cycle the setup options and 40 the sort mode. Each
            // rebuilds its label from a localized prefix and value.
            GameMenu gm = Main.controller;
            BitmapFont bf = gm.bigFont;
            boolean changed = false;
            // gameType alternates between 0 and 1, while playersCount and difficulty each cycle 0,
            // 1, 2. Only the player-count value text is shared by all languages.
            if (actionID == 30) {
                gm.gameType += 1;
                if (gm.gameType > 1) {
                    gm.gameType = 0;
                }
                owner.setupSprites[0] = Sprite
                        .createSprite(bf.renderText(LocalizedStrings.setupLabels[gm.languageIndex][0]
                                + LocalizedStrings.gameTypes[gm.languageIndex][gm.gameType]));
                changed = true;
            } else if (actionID == 31) {
                gm.playersCount += 1;
                if (gm.playersCount > 2) {
                    gm.playersCount = 0;
                }
                owner.setupSprites[1] = Sprite
                        .createSprite(bf.renderText(LocalizedStrings.setupLabels[gm.languageIndex][1]
                                + LocalizedStrings.playerCounts[gm.playersCount]));
                changed = true;
            } else if (actionID == 32) {
                // difficulty is the level given to each AiPlayer when action 33 starts a game.
                gm.difficulty += 1;
                if (gm.difficulty > 2) {
                    gm.difficulty = 0;
                }
                owner.setupSprites[2] = Sprite
                        .createSprite(bf.renderText(LocalizedStrings.setupLabels[gm.languageIndex][2]
                                + LocalizedStrings.difficulties[gm.languageIndex][gm.difficulty]));
                changed = true;
            } else if (actionID == 40) {
                gm.sortMode = 1 - gm.sortMode;
                owner.settingsSprites[0] = Sprite
                        .createSprite(bf.renderText(LocalizedStrings.settingsLabels[gm.languageIndex][0]
                                + LocalizedStrings.sortModes[gm.languageIndex][gm.sortMode]));

                // The settings row is refilled with IDs 40 to 43 and, unlike the setup row, is not
                // laid out again.
                owner.settingsRow.clear();
                for (int i = 0; i < 4; i++) {
                    owner.settingsRow.addItem(owner.settingsSprites[i], 40 + i);
                }
                return false;
            }
            // Only setup changes get here. The row is refilled with IDs 30 to 33, so its fourth
            // item carries the start-game action, then it is laid out and false is returned.
            if (changed) {
                owner.setupRow.clear();
                for (int i = 0; i < 4; i++) {
                    owner.setupRow.addItem(owner.setupSprites[i], 30 + i);
                }
                owner.setupRow.layout();
                return false;
            } else {
                try {
                    // Any other tap slides the logo out over the row's fly-out steps, and exceptions
                    // are ignored.
                    owner.setState(2, owner.currentRow.countDealSteps());
                } catch (Exception localException) {
                }
            }
        }
        // Finish calls and other taps return true.
        return true;
    }
}
