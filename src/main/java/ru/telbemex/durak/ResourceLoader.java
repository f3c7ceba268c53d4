package ru.telbemex.durak;

import app.game.BitmapFont;
import app.game.Sprite;

/**
 * Lays out the menu rows, then restores a saved game if one loads.
 */
final class ResourceLoader implements Tickable {
    private Main main;

    ResourceLoader(Main mainObj) {
        this.main = mainObj;
    }

    @Override // ru.telbemex.durak.Tickable
    public final void tick() {
        GameScreen myScene = Main.assets;
        System.gc();
        GameMenu myMenu = Main.controller;
        int margin = myMenu.screenHeight / 20;
        int logoHeight = myMenu.gameLogo.getHeight();
        int contentHeight = myMenu.bigFont.getLineHeight() * 4 + logoHeight;
        int iconSize = (myMenu.screenHeight - contentHeight) / 4;
        if (iconSize > myMenu.bigFont.getLineHeight() * 3 / 4) {
            iconSize = myMenu.bigFont.getLineHeight() * 3 / 4;
        }
        int spacing = (myMenu.screenHeight - logoHeight - (myMenu.bigFont.getLineHeight() + iconSize) * 4 + iconSize) / 3;
        if (spacing < 0) {
            spacing = 0;
        }
        int rowY = spacing * 2 + logoHeight + (iconSize * 3 + myMenu.bigFont.getLineHeight() * 4) / 2;
        myScene.minX = -myMenu.gameLogo.getHeight() * 2;
        myScene.maxX = spacing + logoHeight / 2;
        myScene.originX = myMenu.screenWidth / 2;
        myScene.state = 3;
        // Each row is built only when still null, so later ticks reuse it. Item ids 10, 20, 30 and
        // 40 upward tell the rows apart.
        if (myScene.tableHand == null) {
            myScene.tableHand = new CardRow(myScene.scrollBehavior, null, iconSize, margin, rowY);
            for (int i2 = 0; i2 < 4; i2++) {
                myScene.tableHand.addItem(Main.controller.menuSprites[i2], i2 + 10);
                System.gc();
            }
        }
        System.gc();
        if (myScene.attackHand == null) {
            myScene.attackHand = new CardRow(myScene.scrollBehavior, null, iconSize, margin, rowY);
            for (int i3 = 0; i3 < 2; i3++) {
                myScene.attackHand.addItem(Main.controller.arrowSprites[i3], i3 + 20);
                System.gc();
            }
        }
        System.gc();
        if (myScene.leftPanel == null) {
            myScene.leftPanel = new CardPanel(LocalizedStrings.rulesTitles[myMenu.styleIndex], LocalizedStrings.rulesText[myMenu.styleIndex], margin, myScene.drawHandler);
        }
        System.gc();
        if (myScene.rightPanel == null) {
            myScene.rightPanel = new CardPanel(LocalizedStrings.authorsTitles[myMenu.styleIndex], LocalizedStrings.credits[myMenu.styleIndex], margin, myScene.drawHandler);
        }
        System.gc();
        if (myScene.scrollPanel == null) {
            myScene.scrollPanel = new CardPanel(LocalizedStrings.rankingsTitles[myMenu.styleIndex], myMenu.formatStatus(), margin, myScene.drawHandler);
        }
        System.gc();
        BitmapFont font = myMenu.bigFont;
        if (myScene.defenseHand == null) {
            myScene.cardSprites = new Sprite[4];
            myScene.cardSprites[0] = Sprite.createSprite(font.renderText(LocalizedStrings.setupLabels[myMenu.styleIndex][0] + LocalizedStrings.gameTypes[myMenu.styleIndex][myMenu.gameType]));
            myScene.cardSprites[1] = Sprite.createSprite(font.renderText(LocalizedStrings.setupLabels[myMenu.styleIndex][1] + LocalizedStrings.playerCounts[myMenu.playersCount]));
            myScene.cardSprites[2] = Sprite.createSprite(font.renderText(LocalizedStrings.setupLabels[myMenu.styleIndex][2] + LocalizedStrings.difficulties[myMenu.styleIndex][myMenu.difficulty]));
            myScene.cardSprites[3] = Sprite.createSprite(font.renderText(LocalizedStrings.setupLabels[myMenu.styleIndex][3]));
            myScene.defenseHand = new CardRow(myScene.scrollBehavior, null, iconSize, margin, rowY);
            for (int i4 = 0; i4 < 4; i4++) {
                myScene.defenseHand.addItem(myScene.cardSprites[i4], i4 + 30);
                System.gc();
            }
        }
        System.gc();
        if (myScene.discardHand == null) {
            myScene.touchHandler = new DeckView();
            myScene.cardSpritesAlt = new Sprite[4];
            myScene.discardHand = new CardRow(myScene.scrollBehavior, myScene.touchHandler, iconSize, margin, rowY);
            for (int i5 = 0; i5 < 4; i5++) {
                String label = LocalizedStrings.settingsLabels[myMenu.styleIndex][i5];
                if (i5 == 0) {
                    label = label + LocalizedStrings.sortModes[myMenu.styleIndex][myMenu.sortMode];
                }
                myScene.cardSpritesAlt[i5] = Sprite.createSprite(font.renderText(label));
                myScene.discardHand.addItem(myScene.cardSpritesAlt[i5], i5 + 40);
            }
        }
        System.gc();
        myScene.tableHand.startDeal();
        myScene.setState(0, myScene.tableHand.countDealSteps());
        myScene.currentHand = myScene.tableHand;
        // The save file is deleted whether or not it loaded, so a save is used once and an
        // unreadable one is discarded.
        this.main.gameState = LocalEngine.loadGame(Main.screen);
        try {
            this.main.deleteFile("savegame.xml");
        } catch (Exception e) {
        }
        if (this.main.gameState != null) {
            Main.gameView.setGameListener(Main.screen);
        } else {
            Main.gameView.setGameListener(Main.assets);
        }
    }
}
