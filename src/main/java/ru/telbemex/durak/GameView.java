/*
 * Connects a card game engine to the screen: the engine calls the Player callbacks, each callback
 * turns a game event into card moves, slot images or button changes on the GameTable, and the
 * frame loop calls update() to advance those animations and onDraw() to paint them. turnState is
 * shared by all of them: 1 lets onTouch forward taps to the controller, 2 marks running
 * animations, and update() turns 2 into 0 and calls endTurn(0) once nothing moves any more. The
 * updating and touchLocked flags keep a touch from reaching the controller while an update tick is
 * running. onSizeChanged must run before onDraw, onTouch or update, because only it creates
 * slideMenu, and attachEngine must run before any touch reaches the controller.
 */
package ru.telbemex.durak;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.game.BitmapFont;
import app.game.EmptyGameListener;
import app.game.Sprite;
import app.text.XmlNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/** Mobile game user interface. */
public final class GameView extends EmptyGameListener implements Player
{
    /**
     * True for the length of each update() tick; waitForUpdate polls it from the touch path, and
     * volatile makes each thread's writes visible to the other.
     */
    private volatile boolean updating;
    /**
     * Raised by waitForUpdate before a touch calls the controller, and cleared after that call;
     * while it is true every update() tick returns at once.
     */
    private volatile boolean touchLocked;
    /**
     * Last flags passed to askThrow; they are only written to and read back from saved state.
     */
    private boolean canGet;
    private boolean canPass;
    // 0 - waiting, 1 - player's turn, 2 - animating
    private int turnState = TABLE_STATE_WAIT;
    /**
     * Holds the hands, table cells, deck, discard pile and per-player slot images that the
     * callbacks change and update() animates.
     */
    GameTable table;
    /**
     * Six action buttons, by index in onTouch: 0 and 2 pass, 1 takes the cards, 3 and 4 pick a
     * move, 5 opens the menu; its state is 0 hidden, 1 fading in, 2 shown and 3 fading out.
     */
    ButtonBar buttons;
    /**
     * Stays null until onSizeChanged builds it, and onDraw, onTouch and update dereference it
     * without a check.
     */
    private CardRow slideMenu = null;
    private EventHandler inputHandler = new ActionHandler(this);
    private TableController controller;
    /**
     * Constructs user interface.
     */
    public GameView()
    {
        updating = false;
        touchLocked = false;
        table = new GameTable();
    }
    /**
     * Raises touchLocked first so that no new tick does any work, then sleeps in 100 ms steps
     * until the running tick clears updating. The caller must clear touchLocked afterwards, or
     * update() stays a no-op. Interruptions are ignored and the loop keeps polling.
     */
    private void waitForUpdate()
    {
        touchLocked = true;
        while (updating)
        {
            try
            {
                Thread.sleep(100);
            }
            catch(Throwable e)
            {
            }
        }
    }
    /** {@inheritDoc} */
    @Override
    public final void act()
    {
    }
    /** {@inheritDoc} */
    @Override
    public final void loadState(final XmlNode node)
    {
        // Only the exact text "true" gives true; any other text gives false.
        canPass = Boolean.toString(true).equals(node.getChild("turnCanPass", false).getText());
        canGet = Boolean.toString(true).equals(node.getChild("turnCanGet", false).getText());
        int i;
        turnState = Integer.parseInt(node.getChild("state", false).getText());
        XmlNode n;
        ButtonBar b = buttons;
        final XmlNode node2 = node.getChild("abtn", false);
        // Reads all six buttons, each with state, x and y attributes; a value that is not a number
        // throws NumberFormatException out of this method.
        for (i = 0; i < 6; i++)
        {
            n = node2.getChild("btn" + i, false);
            b.buttonStates[i] = Integer.parseInt(n.getAttribute("state"));
            b.xPositions[i] = Integer.parseInt(n.getAttribute("x"));
            b.yPositions[i] = Integer.parseInt(n.getAttribute("y"));
        }
        b.alpha = Integer.parseInt(node2.getAttribute("btnAlpha"));
        b.state = Integer.parseInt(node2.getAttribute("state"));
        // Gets the controller attached at this moment, so attachEngine has to run first for the
        // table to receive an engine.
        table.load(node.getChild("visual", false), this.controller);
    }
    private static final int TABLE_STATE_WAIT = 0;
    /** {@inheritDoc} */
    @Override
    public final void onDraw(final Canvas c)
    {
        // Drawn outside the try, so the table background still appears if the card drawing fails.
        Main.controller.tableSprite.draw(c, 0, 0);
        try
        {
            int i, j, k;
            Sprite s;
            GameTable t = table;
            if (t.initialized)
            {
                if (t.trumpImage != null)
                {
                    t.trumpImage.draw(c, t.deckX, t.deckY);
                }
                // Cards are painted in the order of the visible list, so later entries lie on top.
                j = t.visible.size();
                for (i = 0; i < j; i++)
                {
                    Card f = (Card)t.visible.get(i);
                    f.draw(c);
                    // Draws the face-down deck beside the trump while more than one card is left:
                    // deckCount / 8 + 1 cover sprites, each 1 px further right and 2 px higher.
                    // For example, a deckCount of 20 gives 3 covers at offsets (0,0), (1,-2) and
                    // (2,-4).
                    if ((f == t.trump) && t.deckCount > 1)
                    {
                        s = Main.controller.coverSprite;
                        s.setRotation(40);
                        s.setScale(0.5f, 0.5f);
                        int x;
                        x = t.deckCount / 8 + 1;
                        for (k = 0; k < x; k++)
                        {
                            s.draw(c, t.deckX + k, t.deckY - k - k);
                        }
                        BitmapFont f2 = Main.controller.smallFont;
                        String text = "" + t.deckCount;
                        // Centres the count label on (deckX + x, deckY - 2x), the corner of the
                        // top cover; a deckCount of 20 puts it at deckX + 3, deckY - 6.
                        f2.drawText(c, t.deckX + x - f2.measureWidth(text) / 2, t.deckY - x - x - f2.getLineHeight() / 2, text);
                    }
                }
                CardSprite si;
                // Paints each player's slot image unless it is hidden (stage -1) or fully faded
                // out, using the alpha and scale that update() animates.
                for (i = 0; i < t.playerCount; i++)
                {
                    si = t.slots[i];
                    if (si.stage != -1 && si.alpha > 0 && si.image != null)
                    {
                        si.image.setAlpha(si.alpha);
                        si.image.setScale(si.scale, si.scale);
                        si.image.draw(c, si.x, si.y);
                    }
                }
            }
        }
        catch(Exception e)
        {
        }
        // Buttons and the slide menu are drawn after the try, so an exception in the table drawing
        // does not hide them.
        buttons.draw(c);
        slideMenu.draw(c);
    }
    
    /** {@inheritDoc} */
    @Override
    public final void attachEngine(final TableController engine)
    {
        controller = engine;
    }
    /** {@inheritDoc} */
    @Override
    public final boolean onCardsTaken(final int i)
    {
        // The drop sprite is shown only for opponents; the local player's slot keeps its image.
        if (i > 0)
        {
        	table.setSlot(i, Main.controller.dropSprite, 10, 0);
        }
        GameTable t = table;
        int offset;
        int i2;
        int j;
        Card card;
        // When the local player takes, the scan runs over places 0 to 5, attack cell before
        // defence cell. Each card found gets visState 8, is added to hand 0 unless it is already
        // there, and has its cell cleared. preDelay grows by 2 per card, so three cards get 0, 2
        // and 4, and update() later uses these values to stagger the regrouping.
        if (i == 0)
        {
            offset = 0;
            t.state = 0;
            for (i2 = 0; i2 < 6; i2++)
            {
                for (j = 0; j < 2; j++)
                {
                    if (t.tableCards[i2][j] != null)
                    {
                        card = t.tableCards[i2][j];
                        card.visState = 8;
                        card.preDelay = offset;
                        if (!t.hands[0].contains(t.tableCards[i2][j]))
                        {
                            t.hands[0].add(t.tableCards[i2][j]);
                        }
                        t.tableCards[i2][j] = null;
                        offset += 2;
                    }
                }
            }
            t.spreadHand(0, null, t.slotSpacing[0], 50.0f, 1.0f, 16);
            // Sets bit 1 of handState so that update(), once everything stops moving, runs the
            // gather-then-sort pass on the local hand.
            t.handState |= 1;
        }
        else
        {
            // An opponent's taken cards fly to that player's hidden slot position at scale 0.45,
            // with a delay that grows by 2 per card.
            j = 0;
            for (i2 = 0; i2 < 6; i2++)
            {
                for (int w = 0; w < 2; w++)
                {
                    if (t.tableCards[i2][w] != null)
                    {
                        card = t.tableCards[i2][w];
                        card.visState = 6;
                        card.startAnimation(
                            card.curX, card.curY, card.curAngle, card.curScale,
                            t.slotX[i], t.slotHiddenY[i], 1.0f,
                            0.45f, -1, 16, j
                        );
                        if (!t.hands[i].contains(card))
                        {
                            t.hands[i].add(card);
                        }
                        t.tableCards[i2][w] = null;
                        j += 2;
                    }
                }
            }
        }
        t.updateVisible();
        Main.controller.playSound(Main.controller.endRoundSound);
        // A value of 2 makes update() call endTurn once all the animations started here have
        // finished.
        turnState = 2;
        return false;
    }
    /** {@inheritDoc} */
    @Override
    public final boolean onDealt(final int playersCount, final int playerNum)
    {
        // playerNum is not used; only the number of players sizes the table.
        table.initialize(playersCount);
        return true;
    }
    /** {@inheritDoc} */
    @Override
    public final boolean onCardPlayed(final int player, final boolean attack, final int placeIndex, final Card card)
    {
        GameTable t = table;
        int k;
        float angle;
        float f;
        try
        {
            // Column 0 of tableX/tableY is the attack cell and column 1 the defence cell of the
            // place.
            k = (attack ? 0 : 1);
            // Gives a tilt below 2 degrees; half the time it is mirrored to between 358 and 360,
            // so cards lean either way.
            angle = Main.random.nextFloat() * 2;
            if (Main.random.nextBoolean())
            {
                angle = 360 - angle;
            }
            // The local player's card turns face-up and goes straight to its table cell at scale
            // 0.5. An opponent's card stays hidden and is sent to that player's hidden slot
            // position with visState 3, and targetPlace and targetSubPlace record where it
            // belongs.
            if (player == 0)
            {
                card.hidden = false;
                card.moveTo(
                    t.tableX[placeIndex][k], t.tableY[placeIndex][k], angle,
                    0.5f, 1, 6, 0
                );
                card.visState = 5;
            }
            else
            {
                card.hidden = true;
                card.moveTo(t.slotX[player], t.slotHiddenY[player], angle, 0.45f, 0, 6, 0);
                card.visState = 3;
            }
            card.targetPlace = placeIndex;
            card.targetSubPlace = attack ? 0 : 1;
            // Leaves only the played card in excluded, so spreadHand lays out the rest of the hand
            // without it.
            t.excluded.clear();
            t.excluded.add(card);
            // Own hand uses spread 50 at full scale and opponents use 40 at 0.45, the same values
            // as in onCardsDrawn.
            f = ((player == 0) ? 50.0f : 40.0f);
            t.spreadHand(
                player, t.excluded, t.slotSpacing[player], f, (player == 0) ? 1.0f : 0.45f,
                6
            );
            t.updateVisible();
            Main.controller.playSound(Main.controller.playerTurnSound);
        }
        catch(Exception e)
        {
        }
        // Set even when the try fails, so the turn still ends through update().
        turnState = 2;
        return false;
    }
    /** {@inheritDoc} */
    @Override
    public final boolean onTouch(final MotionEvent e)
    {
        int i;
        float screenX;
        float screenY;
        int button;
        int action = e.getAction();
        screenX = e.getRawX();
        screenY = e.getRawY();
        // Raw coordinates are screen pixels, rounded to match the integer button positions.
        int x = Math.round(screenX);
        int y = Math.round(screenY);
        // While the slide menu is open (mode 1), it takes every touch event whatever the turn
        // state, and the method returns false.
        if (slideMenu.mode == 1)
        {
            slideMenu.selectAt(y);
        }
        else if (turnState == 1 && action == MotionEvent.ACTION_DOWN)
        {
            // find the visible button under the touch point
            button = -1;
            // Buttons are hit-tested only when fully shown (state 2). The hit box is the size of
            // buttonGrid[i][0], with the right and bottom edges excluded, and the first match
            // wins. A match marks the button pressed and starts the bar fading out.
            if (buttons.state == 2)
            {
                for (i = 0; i < 6; i++)
                {
                    if (buttons.buttonStates[i] != 0)
                    {
                        Sprite sprite = Main.controller.buttonGrid[i][0];
                        if (x >= buttons.xPositions[i] && x < buttons.xPositions[i] + sprite.getWidth()
                            && y >= buttons.yPositions[i] && y < buttons.yPositions[i] + sprite.getHeight())
                        {
                            buttons.buttonStates[i] = 2;
                            buttons.state = 3;
                            button = i;
                            break;
                        }
                    }
                }
            }
            if (button >= 0)
            {
                // Waits out any running tick before the controller changes the game, so update()
                // never animates half-changed state; touchLocked is cleared below even if the
                // controller call throws.
                waitForUpdate();
                try
                {
                    if (button == 2 || button == 0)
                    {
                        controller.pass(0);
                    }
                    else if (button == 1)
                    {
                        controller.takeCards(0);
                    }
                    else if (button == 4 || button == 3)
                    {
                        // Button 4 sends move code 4 and button 3 sends move code 2.
                        controller.makeMove(0, button == 4 ? 4 : 2);
                    }
                    else if (button == 5)
                    {
                        Main.menuScreen.start();
                    }
                }
                catch(Throwable ignore)
                {
                }
                touchLocked = false;
                return true;
            }
            // While DEFEND (offered with PASS THE BUCK at turn start) shows, only the buttons answer.
            if (controller.isActive() && buttons.buttonStates[4] == 0)
            {
                // A card is looked up at the touch point only while the game is active.
                Card card = table.findCard(x, y);
                if (card != null)
                {
                    waitForUpdate();
                    try
                    {
                        // Starts the fade-out only if the bar is not already hidden, so a hidden
                        // bar stays at state 0.
                        if (buttons.state != 0)
                        {
                            buttons.state = 3;
                        }
                        controller.playCard(0, card);
                    }
                    catch(Throwable ignore)
                    {
                    }
                    touchLocked = false;
                    return true;
                }
            }
        }
        // Reached for moves and releases, for any touch outside the player's turn, and for a press
        // that hits neither a button nor a card.
        return false;
    }
    /** {@inheritDoc} */
    @Override
    public final boolean onCardsDrawn(final ArrayList cards)
    {
        GameTable t = table;
        // Table state 1 marks a deal in progress; an empty or null list gives 0. With null, the
        // iterator call throws inside the try and only the steps after the catch run.
        t.state = (cards == null || cards.isEmpty()) ? 0 : 1;
        int moved, i;
        // Counts new cards per owner, indexed by owner, so owners 0 to 3 fit.
        int[] playersCount = new int[4];
        Card f;
        moved = 0;
        try
        {
            Iterator< Card > it = cards.iterator();
            while (it.hasNext())
            {
                f = it.next();
                // With one card left, that card is the face-up trump, so it starts from the
                // trump's current pose and is not hidden; every other card is face-down.
                f.hidden = (t.deckCount != 1);
                playersCount[f.owner]++;
                if (t.deckCount == 1)
                {
                    f.reset(
                        t.trump.curX, t.trump.curY,
                        t.trump.curAngle, t.trump.curScale
                    );
                }
                else
                {
                    // Other cards start on the top cover that onDraw paints: for example, a
                    // deckCount of 20 gives off = 2, a start at (deckX + 2, deckY - 4), angle 40
                    // and scale 0.5.
                    int off = (t.deckCount >= 8)?(t.deckCount / 8):0;
                    f.reset(
                        t.deckX + off, t.deckY - off - off,
                        40.0f, 0.5f
                    );
                }
                f.visState = (f.owner > 0) ? 0 : 1;
                // Own cards fly to the hidden row at full scale and opponents' cards to their slot
                // at 0.45. The delay of moved << 2 gives 0, 4, 8 … for successive cards.
                f.moveTo(
                    t.slotX[f.owner],
                    (f.owner > 0)?(t.slotY[f.owner]):t.slotHiddenY[f.owner],
                    0, (f.owner > 0) ? 0.45f : 1.0f,
                    0,
                    16,
                    moved << 2
                );
                f.deckMode = true;
                t.hands[f.owner].add(f);
                t.deck.add(f);
                moved++;
                if (t.deckCount > 0)
                {
                    // One card is removed from the deck count per card dealt, and the count never
                    // goes below zero.
                    t.deckCount--;
                }
            }
        }
        catch (Throwable e)
        {
        }
        // Opponents who received cards are spread out at once, while the local hand is only
        // flagged and regrouped by update() after the deal animation.
        for(i = 1; i < t.hands.length; i++)
        {
            if (playersCount[i] > 0)
            {
                t.spreadHand(i, null, t.slotSpacing[i], 40.0f, 0.45f, 16);
            }
        }
        if (playersCount[0] > 0)
        {
            t.handState = 1;
        }
        // Every card in the local hand becomes playable again after a draw.
        Iterator it2 = t.hands[0].iterator();
        while (it2.hasNext())
        {
            ((Card)it2.next()).allowed = true;
        }
        Collections.sort(t.deck, t.delayOrder);
        t.updateVisible();
        turnState = 2;
        return false;
    }
    /** {@inheritDoc} */
    @Override
    public final boolean onTrumpRevealed(final Card trump)
    {
        GameTable t = table;
        t.trump = trump;
        // Flips the trump from the deck pose (angle 40, scale 0.5) to the discard position at 320
        // degrees; trumpImage, chosen by suit, is what onDraw paints at the deck spot.
        trump.startAnimation(
            t.deckX, t.deckY, 40.0f, 0.5f,
            t.discardX, t.discardY, 320.0f, 0.5f, 0, 20, 0
        );
        trump.hidden = false;
        t.trumpImage = Main.controller.trumpImages[trump.suit];
        t.updateVisible();
        turnState = 2;
        return false;
    }
    /** {@inheritDoc} */
    @Override
    public final boolean askThrow(final boolean mayAttack, final int place, final ArrayList allowed, final boolean canPass, final boolean canGet)
    {
        int i;
        // A value of 1 lets onTouch forward taps; both flags are kept only for saveState.
        turnState = 1;
        this.canPass = canPass;
        this.canGet = canGet;
        table.setSlot(0, Main.controller.goSprite, 10, 0);
        GameTable t = table;
        Iterator it = t.hands[0].iterator();
        Card f;
        while (it.hasNext())
        {
            f = (Card)it.next();
            // A card is playable only if allowed contains it, so a null list makes every card
            // unplayable.
            f.allowed = allowed != null && allowed.contains(f);
        }
        // When attacking, currentPlace is the first place with an empty attack cell. When
        // defending, it is the first attacked place without a defence card. It stays -1 if there
        // is none, so with attack cells 0 and 1 filled an attack targets 2.
        t.currentPlace = -1;
        t.currentSubplace = mayAttack ? 0 : 1;
        for (i = 0; i < 6; i++)
        {
            if (mayAttack)
            {
                if (t.tableCards[i][0] == null)
                {
                    t.currentPlace = i;
                    break;
                }
                continue;
            }
            if (t.tableCards[i][0] != null && t.tableCards[i][1] == null)
            {
                t.currentPlace = i;
                break;
            }
        }
        t.updateVisible();
        buttons.reset();
        // Pass uses button 2 normally and button 0 when no card is playable; onTouch sends both to
        // pass.
        int i2 = 2;
        if (allowed == null || allowed.size() == 0)
        {
            i2 = 0;
        }
        if (canGet)
        {
            buttons.press(1);
        }
        if (canPass)
        {
            buttons.press(i2);
        }
        buttons.layout();
        return false;
    }
    /** {@inheritDoc} */
    @Override
    public final boolean onRoundEnd()
    {
        int i, j, moved;
        Card f;
        GameTable t = table;
        moved = 0;
        // Moves every table card to the discard pile and slides it one screen width to the left,
        // with a delay that grows by 2 per card and visState 11.
        for (i = 0; i < 6; i++)
        {
            for (j = 0; j < 2; j++)
            {
                if (t.tableCards[i][j] != null)
                {
                    f = t.tableCards[i][j];
                    t.tableCards[i][j] = null;
                    t.discarded.add(f);
                    f.visState = 11;
                    f.startAnimation(
                        f.curX, f.curY, f.curAngle, f.curScale,
                        f.curX - Main.controller.screenWidth, f.curY, 0.0f, 0.5f, -1, 20, moved
                    );
                    moved += 2;
                }
            }
        }
        t.updateVisible();
        Main.controller.playSound(Main.controller.endRoundSound);
        turnState = 2;
        return false;
    }
    /** {@inheritDoc} */
    @Override
    public final boolean onPassed(final int p)
    {
        if (p > 0)
        {
        	// The pass sprite is shown only in an opponent's slot.
        	table.setSlot(p, Main.controller.passSprite, 10, 0);
        }
        return true;
    }
    /** {@inheritDoc} */
    @Override
    public final void onResult(final int player, final int points)
    {
        // levelSprites is indexed by points; a hold of 10000 never counts down in update(), so the
        // result image stays until its slot is replaced.
        table.setSlot(player, Main.controller.levelSprites[points], 10000, 0.02f);
        if (player == 0)
        {
            Main.controller.recordScore(points);
        }
    }
    /** {@inheritDoc} */
    @Override
    public final void saveState(XmlNode node)
    {
        // Writes the same child names that loadState reads; "" + a boolean gives "true" or
        // "false", matching the check there.
        node.addChild("turnCanPass").setText("" + canPass);
        node.addChild("turnCanGet").setText("" + canGet);
        node.addChild("state").setText("" + turnState);
        buttons.saveTo(node.addChild("abtn"));
        table.save(node.addChild("visual"));
    }
    /** {@inheritDoc} */
    @Override
    public final void reset()
    {
        // Offers only button 5, the menu, and sets turnState to 1 so onTouch accepts the tap.
        turnState = 1;
        buttons.reset();
        buttons.press(5);
        buttons.layout();
    }
    /** {@inheritDoc} */
    @Override
    public final void onTurnStart()
    {
        turnState = 1;
        buttons.reset();
        // Offers buttons 3 and 4; while button 4 is shown, onTouch ignores taps on cards.
        buttons.press(3);
        buttons.press(4);
        buttons.layout();
    }
    /** {@inheritDoc} */
    @Override
    public final boolean onKeyDown(final int code)
    {
        switch(code)
        {
        // The menu key acts like back; every other key is reported as unhandled.
        case KeyEvent.KEYCODE_MENU:
            return onBackPressed();
        }
        return false;
    }
    /** {@inheritDoc} */
    @Override
    public final void onSizeChanged(final int width, final int height)
    {
        // The width and height arguments are not used, and sizes come from the controller's screen
        // height. Item height is the smaller of 3/4 of the big font's line height and a quarter of
        // the space left after the logo and four font lines. For example, with a height of 800, a
        // line of 40 and a logo of 200: h = (800 - 200 - 160) / 4 = 110, which is larger than 30,
        // so items are 30 high.
        int i = Main.controller.screenHeight / 20;
        int height2 = Main.controller.bigFont.getLineHeight();
        int h = Main.controller.gameLogo.getHeight();
        h = (Main.controller.screenHeight - h - height2 * 4) / 4;
        height2 = (h > height2 * 3 / 4) ? height2 * 3 / 4 : h;
        slideMenu = new CardRow(inputHandler, null, height2, i, Main.controller.screenHeight / 2);
        // The three pause entries get ids 1, 2 and 3 in display order.
        slideMenu.addItem(Main.controller.pauseSprites[0], 1);
        slideMenu.addItem(Main.controller.pauseSprites[1], 2);
        slideMenu.addItem(Main.controller.pauseSprites[2], 3);
    }
    /** {@inheritDoc} */
    @Override
    public final void update()
    {
    	int i, n;
        // touchLocked makes the whole tick a no-op. updating is raised for the tick's duration so
        // waitForUpdate can wait it out, and it is cleared after the catch, so an exception cannot
        // leave it set. It is raised before touchLocked is read, so a touch that locks in between
        // still waits for this tick.
        updating = true;
        if (touchLocked)
        {
            updating = false;
            return;
        }
        try
        {
            // While slideMenu.update() returns true, the button fade, the card animation and the
            // end-of-turn check all wait.
            if (!slideMenu.update())
            {
                if (buttons.state == 1)
                {
                    // Fades by 32 per tick, so a hidden bar reaches full opacity after 8 ticks and
                    // is clamped at 255.
                    buttons.alpha += 32;
                    if (buttons.alpha >= 255)
                    {
                        buttons.state = 2;
                        buttons.alpha = 255;
                    }
                }
                else if (buttons.state == 3)
                {
                    buttons.alpha -= 32;
                    if (buttons.alpha <= 0)
                    {
                        buttons.state = 0;
                        buttons.alpha = 0;
                    }
                }
                GameTable t = table;
                CardSprite si;
                // fixed counts animations still running this tick. fixRun becomes nonzero if any
                // run or if a hand pass starts new ones, and that both delays the hand passes and
                // keeps the turn from ending.
                int fixRun = 0, fixed = 0, tmpInt, tmpX, tmpY;
                Card f;
                float tmp;
                n = t.initialized ? 1 : 0;
                if (n > 0)
                {
                    for (i = 0; i < t.playerCount; i++)
                    {
                        si = t.slots[i];
                        // scaleStep is the per-tick step added to scale. It flips sign whenever
                        // scale leaves the range between 1 and 1.3, so the slot image pulses.
                        if (si.stage != -1 && si.scaleStep != 0)
                        {
                            si.scale += si.scaleStep;
                            if (si.scale <= 1 || si.scale >= 1.3f)
                            {
                                si.scaleStep = -si.scaleStep;
                            }
                        }
                        // Stage 0 fades the slot image in, stage 1 holds it, stage 2 fades it out,
                        // and stage -1 hides the image.
                        if (si.stage == 0)
                        {
                            si.alpha += 32;
                            if (si.alpha >= 255)
                            {
                                si.alpha = 255;
                                si.stage = 1;
                            }
                        }
                        else if (si.stage == 1)
                        {
                            // A hold of 10000 never counts down, so the slot stays in stage 1
                            // until it is replaced.
                            if (si.holdTicks != 10000)
                            {
                                si.holdTicks--;
                                if (si.holdTicks <= 0)
                                {
                                    si.stage = 2;
                                }
                            }
                        }
                        else if (si.stage == 2)
                        {
                            si.alpha -= 32;
                            if (si.alpha <= 0)
                            {
                                si.alpha = 0;
                                si.stage = -1;
                            }
                        }
                    }
                    // Cleared here so the moveCard calls below can flag whether the visible list
                    // needs rebuilding.
                    t.changed = false;
                    //trump
                    if (t.trump != null)
                    {
                        if (t.trump.animState == 1)
                        {
                            t.trump.advance();
                            fixed = 1;
                        }
                    }
                    
                    //hands
                    for (tmpInt = 0; tmpInt < t.playerCount; tmpInt++)
                    {
                        n = t.hands[tmpInt].size();
                        tmpX = 0;
                        t.excluded.clear();
                        Iterator i3 = t.hands[tmpInt].iterator();
                        while (i3.hasNext())
                        {
                            f = (Card)i3.next();
                            // moveCard returns true while the card is still moving; the cards it
                            // puts in excluded are removed after the loop, which keeps the
                            // iterator valid.
                            if (t.moveCard(tmpInt, f, n, tmpX))
                            {
                                fixed++;
                            }
                            tmpX++;
                        }
                        t.hands[tmpInt].removeAll(t.excluded);
                    }

                    //discarded
                    tmpX = 0;
                    t.excluded.clear();
                    Iterator i4 = t.discarded.iterator();
                    while (i4.hasNext())
                    {
                        f = (Card)i4.next();
                        if (t.moveCard(0, f, tmpX, 0))
                        {
                            fixed++;
                        }
                    }
                    t.discarded.removeAll(t.excluded);

                    if (t.changed)
                    {
                        t.updateVisible();
                    }

                    if (fixed > 0)
                    {
                        fixRun++;
                    }
                    if (fixRun == 0)
                    {
                        // First settle after the flag: every own card flies to one arc point of
                        // the hand, using its preDelay, and handState moves to 2. On the next
                        // settle the hand is sorted by suit and spread again, so cards visibly
                        // gather and then fan out in order.
                        if (t.handState == 1)
                        {
                            if (t.hands[0].size() > 0)
                            {
                                Main.controller.playSound(Main.controller.reorderSound);
                                t.state = 3;
                                t.handState = 2;
                                GameMenu.computeArcPosition(
                                    t.slotX[0], t.slotY[0], t.slotSpacing[0],
                                    50.0f, 3, 1
                                );
                                tmpX = GameMenu.arcX;
                                tmpY = GameMenu.arcY;
                                tmp = GameMenu.arcAngle;
                                f = null;
                                Iterator i5 = t.hands[0].iterator();
                                while (i5.hasNext())
                                {
                                    f = (Card)i5.next();
                                    f.startAnimation(
                                        f.curX, f.curY, f.curAngle, f.curScale,
                                        tmpX, tmpY, tmp, 1.0f, 0, 6, f.preDelay
                                    );
                                }
                            }
                            else
                            {
                                t.state = 0;
                            }
                            // Counts this tick as busy, so the turn cannot end while the
                            // animations started here are running.
                            fixRun++;
                            t.updateVisible();
                        }
                        else if (t.handState == 2)
                        {
                            t.state = 0;
                            t.handState = 0;
                            Collections.sort(t.hands[0], t.suitOrder);
                            if (t.hands[0].size() > 0)
                            {
                                t.spreadHand(0, null, t.slotSpacing[0], 50.0f, 1, 6);
                            }
                            fixRun++;
                            t.updateVisible();
                        }
                        else
                        {
                            t.state = 0;
                            t.handState = 0;
                        }
                    }
                }
                // With nothing moving, the animating state 2 drops to waiting and control goes
                // back to the engine. State 1 is left alone, so a turn that waits for the player
                // never ends here.
                if (fixRun == 0)
                {
                    if (turnState != TABLE_STATE_WAIT && turnState != 1)
                    {
                        turnState = TABLE_STATE_WAIT;
                        if (controller.isActive())
                        {
                            controller.endTurn(0);
                        }
                    }
                }
                if (controller != null)
                {
                    // Called on every tick that gets past the touch lock and the slide menu.
                    controller.refresh();
                }
            }
        }
        catch(Throwable e)
        {
        }
        updating = false;
    }
    
    /** {@inheritDoc} */
    @Override
    public final boolean onBackPressed()
    {
        try
        {
            // While a game is active, back drives the slide menu. Otherwise it returns to the menu.
            // The event is always consumed.
            if (controller != null && controller.isActive())
            {
                // Mode 3 starts the menu's deal; any other mode starts its fly-out.
                if (slideMenu.mode == 3)
                {
                    slideMenu.startDeal();
                }
                else
                {
                    slideMenu.startFlyOut(true);
                }
            }
            else
            {
                // Reached when no controller is attached or the game is not active; an exception
                // here is swallowed and the event is still consumed.
                Main.menuScreen.start();
            }
        }
        catch(Exception e)
        {
        }
        return true;
    }
    
    /** Performs finalization operation. */
    @Override
    protected final void finalize()
    {
        // Drops the references to the UI parts and the controller, then calls System.gc(), which
        // only requests a collection.
        buttons = null;
        table = null;
        slideMenu = null;
        controller = null;
        System.gc();
    }
}
