package ru.telbemex.durak;

import app.game.BitmapFont;
import app.game.Sprite;

/**
 * Push events switch hands, panels and tables or start a game. Release events cycle the setup and
 * settings options.
 */
final class MenuListener implements EventHandler {
    private GameScreen owner;

    MenuListener(GameScreen s) {
        owner = s;
    }

    @Override
    public final boolean handle(int actionID, boolean pushed) {
        if (pushed) {
            // tableHand is the default target, and each action below may replace it.
            owner.pendingHand = owner.tableHand;
            if (actionID == 10) {
                owner.pendingHand = owner.defenseHand;
            } else if (actionID == 11) {
                owner.passCount = Main.controller.deckIndex;
                owner.pendingHand = owner.discardHand;
            } else if (actionID == 12) {
                owner.popupPanel = owner.scrollPanel;
                owner.scrollPanel.reset();
                owner.pendingHand = owner.tableHand;
            } else if (actionID == 13) {
                owner.pendingHand = owner.attackHand;
            } else if (actionID == 20) {
                owner.popupPanel = owner.leftPanel;
                owner.leftPanel.reset();
                owner.pendingHand = owner.attackHand;
            } else if (actionID == 21) {
                owner.popupPanel = owner.rightPanel;
                owner.rightPanel.reset();
                owner.pendingHand = owner.attackHand;
            } else if (actionID == 33) {
                owner.pendingHand = owner.tableHand;
                GameMenu gm = Main.controller;
                // Seats 1 to playersCount+1 get AI players. With playersCount 1, AI1 and AI2 sit
                // in seats 1 and 2 next to the human in seat 0.
                Main.activity.gameState = new LocalEngine(gm.playersCount + 2,
                        gm.gameType, gm.playersCount + 1);
                Main.activity.gameState.replacePlayer(0, "Human", Main.screen);
                for (int i = 0; i < gm.playersCount + 1; i++) {
                    Main.activity.gameState.replacePlayer(i + 1, "AI"
                            + (i + 1), new AiPlayer(gm.difficulty));
                }
                GameTable tbl = Main.screen.table;
                tbl.initialized = false;
                tbl.changed = true;
                Main.screen.buttons.reset();
                Main.gameView.setGameListener(Main.screen);
                // Returns at once, so the table screen replaces the menu without the pendingHand
                // handling below.
                return true;
            } else if (actionID == 41) {
                GameMenu gm = Main.controller;
                // Tables cycle and wrap to 0. If a table fails to load, the bundled table1.png and
                // index 0 are used.
                gm.tableIndex += 1;
                if (gm.tableIndex >= gm.tableList.size()) {
                    gm.tableIndex = 0;
                }
                gm.tablePath = ((String) gm.tableList
                        .get(gm.tableIndex));
                gm.tableSprite = GameMenu.loadSpriteFromPath(gm.tablePath,
                        gm.scale, false);
                if (gm.tableSprite == null) {
                    gm.tableSprite = GameMenu.loadSpriteFromAsset(
                            "tables/table1.png", gm.scale, false);
                    gm.tableIndex = 0;
                    gm.tablePath = ((String) gm.tableList
                            .get(gm.tableIndex));
                }
                gm.tableSprite.resetPivot();

                owner.pendingHand = owner.discardHand;
            } else if (actionID == 42) {
                GameMenu gm = Main.controller;
                gm.coverIndex += 1;
                if (gm.coverIndex >= gm.coverList.size()) {
                    gm.coverIndex = 0;
                }
                gm.coverPath = ((String) gm.coverList
                        .get(gm.coverIndex));
                owner.touchHandler.loadBackground(gm.coverPath);

                owner.pendingHand = owner.discardHand;
            } else if (actionID == 43) {
                GameMenu gm = Main.controller;
                // s keeps the previous deck index so that a failed loadWithFallback can restore it.
                int s = gm.deckIndex;
                gm.deckIndex += 1;
                if (gm.deckIndex >= gm.deckList.size()) {
                    gm.deckIndex = 0;
                }
                gm.deckPath = ((String) gm.deckList
                        .get(gm.deckIndex));
                // Fall back to the previous deck when the new one cannot be loaded
                if (!owner.touchHandler.loadWithFallback(gm.deckPath, (String)gm.deckList.get(s))) {
                    gm.deckIndex = s;
                    gm.deckPath = ((String) gm.deckList
                            .get(gm.deckIndex));
                }
                owner.pendingHand = owner.discardHand;
            }
        } else {
            GameMenu gm = Main.controller;
            BitmapFont bf = gm.bigFont;
            boolean changed = false;
            if (actionID == 30) {
                // gameType toggles between 0 and 1, playersCount cycles 0..2 and difficulty cycles
                // 0..2. Each one re-renders its label.
                gm.gameType += 1;
                if (gm.gameType > 1) {
                    gm.gameType = 0;
                }
                owner.cardSprites[0] = Sprite
                        .createSprite(bf.renderText(LocalizedStrings.setupLabels[gm.styleIndex][0]
                                + LocalizedStrings.gameTypes[gm.styleIndex][gm.gameType]));
                changed = true;
            } else if (actionID == 31) {
                gm.playersCount += 1;
                if (gm.playersCount > 2) {
                    gm.playersCount = 0;
                }
                owner.cardSprites[1] = Sprite
                        .createSprite(bf.renderText(LocalizedStrings.setupLabels[gm.styleIndex][1]
                                + LocalizedStrings.playerCounts[gm.playersCount]));
                changed = true;
            } else if (actionID == 32) {
                gm.difficulty += 1;
                if (gm.difficulty > 2) {
                    gm.difficulty = 0;
                }
                owner.cardSprites[2] = Sprite
                        .createSprite(bf.renderText(LocalizedStrings.setupLabels[gm.styleIndex][2]
                                + LocalizedStrings.difficulties[gm.styleIndex][gm.difficulty]));
                changed = true;
            } else if (actionID == 40) {
                // sortMode flips between 0 and 1. The settings row is rebuilt with ids 40..43, and
                // the method returns false without a layout call.
                gm.sortMode = 1 - gm.sortMode;
                owner.cardSpritesAlt[0] = Sprite
                        .createSprite(bf.renderText(LocalizedStrings.settingsLabels[gm.styleIndex][0]
                                + LocalizedStrings.sortModes[gm.styleIndex][gm.sortMode]));

                owner.discardHand.clear();
                for (int i = 0; i < 4; i++) {
                    owner.discardHand.addItem(owner.cardSpritesAlt[i], 40 + i);
                }
                return false;
            }
            if (changed) {
                // The setup row is rebuilt with ids 30..33 and returns false.
                owner.defenseHand.clear();
                for (int i = 0; i < 4; i++) {
                    owner.defenseHand.addItem(owner.cardSprites[i], 30 + i);
                }
                owner.defenseHand.layout();
                return false;
            } else {
                try {
                    // Any other release passes the current selection to setState, and exceptions
                    // are ignored.
                    owner.setState(2, owner.currentHand.countDealSteps());
                } catch (Exception localException) {
                }
            }
        }
        // Push events and unmatched releases return true.
        return true;
    }
}
