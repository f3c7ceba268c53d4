/*
 * Builds the main menu screen in one tick. Sizes are derived from the screen height, each row and
 * panel is created only while still null, and then the main row starts dealing. Afterwards it
 * tries to restore a saved game and deletes the save file. It then gives input to the table screen
 * when a game was restored and to the menu otherwise.
 */
package ru.telbemex.durak;

import app.game.BitmapFont;
import app.game.Sprite;

final class ResourceLoader implements Tickable {
    private Main main;

    ResourceLoader(Main mainObj) {
        this.main = mainObj;
    }

    @Override // ru.telbemex.durak.Tickable
    public final void tick() {
        GameScreen myScene = Main.menuScreen;
        System.gc();
        GameMenu myMenu = Main.controller;
        int margin = myMenu.screenHeight / 20;
        int logoHeight = myMenu.gameLogo.getHeight();
        int contentHeight = myMenu.bigFont.getLineHeight() * 4 + logoHeight;
        // Example with screen height 800, logo height 200 and line height 40: margin is 40 and
        // content height 360. The icon size (800 - 360) / 4 = 110 is capped to 30. Spacing is (800
        // - 200 - 280 + 30) / 3 = 116, and row Y is 232 + 200 + 250 / 2 = 557.
        int iconSize = (myMenu.screenHeight - contentHeight) / 4;
        if (iconSize > myMenu.bigFont.getLineHeight() * 3 / 4) {
            iconSize = myMenu.bigFont.getLineHeight() * 3 / 4;
        }
        int spacing = (myMenu.screenHeight - logoHeight - (myMenu.bigFont.getLineHeight() + iconSize) * 4 + iconSize) / 3;
        // Short screens can make spacing negative, so it is clamped to 0.
        if (spacing < 0) {
            spacing = 0;
        }
        int rowY = spacing * 2 + logoHeight + (iconSize * 3 + myMenu.bigFont.getLineHeight() * 4) / 2;
        // The logo starts two logo heights above the top, rests at spacing plus half its height,
        // and is centred horizontally.
        myScene.logoHiddenY = -myMenu.gameLogo.getHeight() * 2;
        myScene.logoRestY = spacing + logoHeight / 2;
        myScene.logoX = myMenu.screenWidth / 2;
        myScene.state = 3;
        // Each row uses its own id range: 10 to 13 for main, 20 to 21 for help, 30 to 33 for setup
        // and 40 to 43 for settings.
        if (myScene.mainRow == null) {
            myScene.mainRow = new CardRow(myScene.menuListener, null, iconSize, margin, rowY);
            for (int i = 0; i < 4; i++) {
                myScene.mainRow.addItem(Main.controller.menuSprites[i], i + 10);
                System.gc();
            }
        }
        System.gc();
        if (myScene.helpRow == null) {
            myScene.helpRow = new CardRow(myScene.menuListener, null, iconSize, margin, rowY);
            for (int i = 0; i < 2; i++) {
                myScene.helpRow.addItem(Main.controller.helpSprites[i], i + 20);
                System.gc();
            }
        }
        System.gc();
        if (myScene.rulesPanel == null) {
            myScene.rulesPanel = new CardPanel(LocalizedStrings.rulesTitles[myMenu.languageIndex], LocalizedStrings.rulesText[myMenu.languageIndex], margin, myScene.closePopup);
        }
        System.gc();
        if (myScene.authorsPanel == null) {
            myScene.authorsPanel = new CardPanel(LocalizedStrings.authorsTitles[myMenu.languageIndex], LocalizedStrings.credits[myMenu.languageIndex], margin, myScene.closePopup);
        }
        System.gc();
        if (myScene.rankingsPanel == null) {
            myScene.rankingsPanel = new CardPanel(LocalizedStrings.rankingsTitles[myMenu.languageIndex], myMenu.formatStatus(), margin, myScene.closePopup);
        }
        System.gc();
        BitmapFont font = myMenu.bigFont;
        if (myScene.setupRow == null) {
            myScene.setupSprites = new Sprite[4];
            // The first three setup labels join the fixed text with the current game type, player
            // count and difficulty; the fourth has no value appended.
            myScene.setupSprites[0] = Sprite.createSprite(font.renderText(LocalizedStrings.setupLabels[myMenu.languageIndex][0] + LocalizedStrings.gameTypes[myMenu.languageIndex][myMenu.gameType]));
            myScene.setupSprites[1] = Sprite.createSprite(font.renderText(LocalizedStrings.setupLabels[myMenu.languageIndex][1] + LocalizedStrings.playerCounts[myMenu.playersCount]));
            myScene.setupSprites[2] = Sprite.createSprite(font.renderText(LocalizedStrings.setupLabels[myMenu.languageIndex][2] + LocalizedStrings.difficulties[myMenu.languageIndex][myMenu.difficulty]));
            myScene.setupSprites[3] = Sprite.createSprite(font.renderText(LocalizedStrings.setupLabels[myMenu.languageIndex][3]));
            myScene.setupRow = new CardRow(myScene.menuListener, null, iconSize, margin, rowY);
            for (int i = 0; i < 4; i++) {
                myScene.setupRow.addItem(myScene.setupSprites[i], i + 30);
                System.gc();
            }
        }
        System.gc();
        if (myScene.settingsRow == null) {
            myScene.deckPreview = new DeckView();
            myScene.settingsSprites = new Sprite[4];
            myScene.settingsRow = new CardRow(myScene.menuListener, myScene.deckPreview, iconSize, margin, rowY);
            for (int i = 0; i < 4; i++) {
                String label = LocalizedStrings.settingsLabels[myMenu.languageIndex][i];
                // Only the first settings label gets the current sort mode appended.
                if (i == 0) {
                    label = label + LocalizedStrings.sortModes[myMenu.languageIndex][myMenu.sortMode];
                }
                myScene.settingsSprites[i] = Sprite.createSprite(font.renderText(label));
                myScene.settingsRow.addItem(myScene.settingsSprites[i], i + 40);
            }
        }
        System.gc();
        myScene.mainRow.startDeal();
        myScene.setState(0, myScene.mainRow.countDealSteps());
        myScene.currentRow = myScene.mainRow;
        // loadGame returns null on any failure. The save file is then deleted whether or not
        // loading worked, and any delete error is ignored.
        this.main.gameState = LocalEngine.loadGame(Main.tableScreen);
        try {
            this.main.deleteFile("savegame.xml");
        } catch (Exception e) {
        }
        if (this.main.gameState != null) {
            Main.gameView.setGameListener(Main.tableScreen);
        } else {
            Main.gameView.setGameListener(Main.menuScreen);
        }
    }
}
