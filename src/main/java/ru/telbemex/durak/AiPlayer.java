/*
 * Runs one computer-controlled seat at difficulty 0, 1 or 2. The controller's callbacks update
 * shared fields: the hand reference, a 6-by-2 mirror of the table, the trump card, per-player
 * lists of cards seen reaching each player, and flags describing the pending request. Each act()
 * call first asks the controller to makeMove when onTurnStart set needDecision, and otherwise
 * answers the request stored by askThrow with playCard, pass or takeCards followed by endTurn.
 * saveState and loadState round-trip these fields through XML, and loadState resolves every card
 * through the controller, so attachEngine must come before it.
 */
package ru.telbemex.durak;

import app.text.XmlNode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

/**
 * Computer player with levels 0 to 2. Callbacks only record state, and the move itself is made in
 * the next act() call.
 */
public final class AiPlayer implements Player {
    /**
     * Clamped to 0..2 by the constructor, while loadState takes the saved number as it is.
     */
    private int level;
    /**
     * The list handed to askThrow, not a copy, so the sorts in act reorder the caller's list too.
     */
    private ArrayList hand;
    /**
     * One list per player index of cards seen going to that player, through taken tables or a
     * drawn trump, minus cards that player later plays; null until onDealt or loadState.
     */
    private ArrayList[] knownCards;
    /**
     * Six attack positions, with column 0 for the attacking card and column 1 for its cover;
     * emptied by onCardsTaken.
     */
    private Card[][] table;
    /**
     * Set by onTrumpRevealed. Its suit is the trump suit in act, and it is passed to Card.beats.
     */
    Card trump;
    /**
     * Set by askThrow and cleared by act once the request has been answered.
     */
    private boolean doStart;
    /**
     * Stays -1 until the first askThrow, then holds 0 for attack and 1 for defence.
     */
    private int moveMode;
    /**
     * These four flags are copied from the last askThrow, and canAttack and canDefend also require
     * a non-empty hand.
     */
    private boolean canAttack;
    private boolean canDefend;
    private boolean canGetCards;
    private boolean canPass;
    /**
     * The place argument of the last askThrow, saved as currentHolder. In attack, 0 leads to the
     * level 2 lowest-card search and larger values to the throw-in branches.
     */
    private int place;
    /**
     * Set by onTurnStart and cleared after act hands the decision to makeMove.
     */
    private boolean needDecision;
    private TableController controller;
    /**
     * Orders the hand before levels 1 and 2 choose, so the first card after sorting is the one
     * they try first.
     */
    private Comparator cardComparator;
    /**
     * Both are set by onDealt, and playerNum is the seat passed to every controller call.
     */
    private int playersCount;
    private int playerNum;

    public AiPlayer(int l) {
        // knownCards stays null until onDealt, so the known-card helpers fall into their catch
        // blocks until then.
        knownCards = null;
        controller = null;

        cardComparator = new CardComparator(this);
        level = l;
        // Out-of-range levels are clamped, so AiPlayer(5) plays at level 2 and AiPlayer(-3) at
        // level 0.
        if (level < 0) {
            level = 0;
        }
        if (level > 2) {
            level = 2;
        }
        moveMode = -1;
        hand = null;
        trump = null;
        table = new Card[6][2];
    }

    @Override
    public final void attachEngine(TableController e) {
        controller = e;
    }

    @Override
    public final void saveState(XmlNode n) {

        // Numbers and booleans are stored as text, which loadState reads back with parseInt and a
        // comparison against "true".
        n.addChild("level").setText("" + level);
        n.addChild("canAttack").setText("" + canAttack);
        n.addChild("canDefend").setText("" + canDefend);
        n.addChild("canGetCards").setText("" + canGetCards);
        n.addChild("canPass").setText("" + canPass);
        // A null or empty hand writes no Hand node, and loadState then leaves hand null.
        if (hand != null && hand.size() > 0) {
            XmlNode xhand = n.addChild("Hand");
            for (Iterator i = hand.iterator(); i.hasNext(); ) {
                ((Card) i.next()).save(xhand.addChild("Card"), true);
            }
        }
        // Each occupied slot is written with its position and subposition, so loadState can put it
        // back in the same cell.
        XmlNode xtable = n.addChild("Table");
        for (int tt = 0; tt < 6; tt++) {
            for (int s = 0; s < 2; s++) {
                if (table[tt][s] != null) {
                    XmlNode xcard = xtable.addChild("Card");
                    xcard.setAttribute("position", "" + tt);
                    xcard.setAttribute("subposition", "" + s);
                    table[tt][s].save(xcard, true);
                }
            }
        }
        n.addChild("currentHolder").setText("" + place);
        n.addChild("moveMode").setText("" + moveMode);
        n.addChild("doStart").setText("" + doStart);
        n.addChild("needDecision").setText("" + needDecision);
        if (trump != null)
            trump.save(n.addChild("Trump"), true);
        n.addChild("playersCount").setText("" + playersCount);
        n.addChild("playerNum").setText("" + playerNum);
        // Known lists go to nodes Known0 up to one less than playersCount. If knownCards is still
        // null and playersCount is positive, the exception ends the loop after one empty Known0
        // node, and saving goes on quietly.
        try {
            for (int cp = 0; cp < playersCount; cp++) {
                XmlNode xplayer = n.addChild("Known" + cp);
                for (Iterator i = knownCards[cp].iterator(); i.hasNext(); ) {
                    ((Card) i.next()).save(xplayer.addChild("Card"), true);
                }
            }
        } catch (Exception localException1) {
        }
    }

    @Override
    public final void loadState(XmlNode n) {
        // Hand and known lists are dropped first, so they hold only what the saved nodes list.
        hand = null;
        knownCards = null;
        level = Integer.parseInt(n.getChild("level", false).getText());
        canAttack = Boolean.toString(true).equals(
                n.getChild("canAttack", false).getText());
        canDefend = Boolean.toString(true).equals(
                n.getChild("canDefend", false).getText());
        canGetCards = Boolean.toString(true).equals(
                n.getChild("canGetCards", false).getText());
        canPass = Boolean.toString(true).equals(
                n.getChild("canPass", false).getText());
        Vector xhand = n.getChild("Hand", true).getChildren("Card");
        if (xhand.size() > 0) {
            hand = new ArrayList();
            Iterator i = xhand.iterator();
            while (i.hasNext()) {
                XmlNode xcard = (XmlNode) i.next();
                // Cards are resolved through findCard by suit and value, and a null result is
                // skipped.
                Card card = controller.findCard(
                        Integer.parseInt(xcard.getAttribute("suit")),
                        Integer.parseInt(xcard.getAttribute("value")));
                if (card != null) {
                    hand.add(card);
                }
            }
        }
        XmlNode xtable = n.getChild("Table", true);
        Vector vt = xtable.getChildren("Card");
        for (int vi = 0; vi < vt.size(); vi++) {
            XmlNode xcard = (XmlNode) vt.get(vi);
            Card card = controller.findCard(
                    Integer.parseInt(xcard.getAttribute("suit")),
                    Integer.parseInt(xcard.getAttribute("value")));
            int tp = Integer.parseInt(xcard.getAttribute("position"));
            int sp = Integer.parseInt(xcard.getAttribute("subposition"));
            // Unlike in the hand, a card that findCard cannot resolve is stored as null in its
            // slot.
            table[tp][sp] = card;
        }
        place = Integer.parseInt(n.getChild("currentHolder", false)
                .getText());
        moveMode = Integer.parseInt(n.getChild("moveMode", false).getText());
        doStart = Boolean.toString(true).equals(
                n.getChild("doStart", false).getText());
        needDecision = Boolean.toString(true).equals(
                n.getChild("needDecision", false).getText());
        // trump is cleared first, so a save without a Trump node loads with no trump.
        trump = null;
        XmlNode trk = n.getChild("Trump", false);
        if (trk != null) {
            trump = controller.findCard(
                    Integer.parseInt(trk.getAttribute("suit")),
                    Integer.parseInt(trk.getAttribute("value")));
        }
        playersCount = Integer
                .parseInt(n.getChild("playersCount", false).getText());
        playerNum = Integer.parseInt(n.getChild("playerNum", false)
                .getText());
        // The known lists are sized by the restored playersCount, with one Known node read per
        // player.
        knownCards = new ArrayList[playersCount];
        for (int ci = 0; ci < playersCount; ci++) {
            knownCards[ci] = new ArrayList();
            xhand = n.getChild("Known" + ci, true).getChildren("Card");
            Iterator ej = xhand.iterator();
            while (ej.hasNext()) {
                XmlNode xcard = (XmlNode) ej.next();
                Card card = controller.findCard(
                        Integer.parseInt(xcard.getAttribute("suit")),
                        Integer.parseInt(xcard.getAttribute("value")));
                if (card != null) {
                    knownCards[ci].add(card);
                }
            }
        }
    }

    /**
     * Adds c to player p's list at most once. A null knownCards or an out-of-range p is caught,
     * and the card is then not recorded.
     */
    private void addKnownCard(int p, Card c) {
        try {
            if (!knownCards[p].contains(c))
                knownCards[p].add(c);
        } catch (Exception localException) {
        }
    }

    // Whether a card of the same value already lies on the table
    private boolean isOnTable(Card c) {
        boolean result = false;
        for (int t = 0; t < 6; t++) {
            for (int s = 0; s < 2; s++) {
                try {
                    // Only values are compared, so any suit counts. A null c throws inside the
                    // try, and the method then returns false.
                    if ((table[t][s] != null)
                            && (table[t][s].value == c.value)) {
                        result = true;
                        return result;
                    }
                } catch (Exception localException) {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Only stores the request and returns false, and act carries it out later. Mode 0 is attack
     * and 1 is defend, and each needs a non-empty hand.
     */
    @Override
    public final boolean askThrow(boolean attack, int place,
            ArrayList mHand, boolean mCanPass, boolean mCanGetCards) {
        this.place = place;
        hand = mHand;
        moveMode = (attack ? 0 : 1);
        // For example, askThrow(false, 0, emptyList, false, true) gives moveMode 1 with canDefend
        // false and canGetCards true, so every level can only take the cards.
        canAttack = (attack && (mHand != null) && (mHand.size() > 0));
        canDefend = (!attack && (mHand != null) && (mHand.size() > 0));
        canPass = mCanPass;
        canGetCards = mCanGetCards;
        doStart = true;
        return false;
    }

    @Override
    public final void onTurnStart() {
        // This makes the next act() call makeMove before handling any throw.
        needDecision = true;
    }

    @Override
    public final void onResult(int player, int points) {
    }

    @Override
    public final boolean onCardsTaken(int p) {

        // Every card still on the table becomes known to player p, then every slot is emptied.
        for (int t = 0; t < 6; t++) {
            for (int s = 0; s < 2; s++) {
                if (table[t][s] != null) {
                    addKnownCard(p, table[t][s]);
                }
                table[t][s] = null;
            }
        }
        return true;
    }

    @Override
    public final boolean onPassed(int p) {

        return true;
    }

    @Override
    public final boolean onDealt(int playersCount, int playerNum) {
        // Resets the known lists to one empty list per player. Level 2 attacks index them by the
        // defender seat outside any catch, so this must run before act.
        this.playersCount = playersCount;
        this.playerNum = playerNum;
        knownCards = new ArrayList[playersCount];
        for (int i = 0; i < playersCount; i++) {
            knownCards[i] = new ArrayList();
        }

        return true;
    }

    @Override
    public final void act() {
        // A pending makeMove decision is handled first, and any stored throw request then waits
        // for the following act call.
        if (needDecision) {
            // Level 0 always passes mode 4. Mode 2 is chosen with a chance of 1 in 10 at level 1,
            // where only a roll of 0 satisfies <= 0, and 5 in 10 at level 2, where rolls 0 to 4
            // do.
            int mode = 4;
            if (((level == 1) && (Main.random.nextInt(10) <= 0))
                    || ((level == 2) && (Main.random.nextInt(10) < 5))) {
                mode = 2;
            }
            controller.makeMove(playerNum, mode);
            needDecision = false;
        } else if (doStart) {
            // moveMode 0 is attacking, 1 is defending
            if (moveMode == 0) {
                if (level == 0) {
                    if (canPass) {
                        // When passing is allowed, the easy level throws in only once the table
                        // holds a card, and only in 1 of 10 cases.
                        if (((hand != null) && (hand.size() > 0)) && (place > 0)
                                && (Main.random.nextInt(10) <= 0)) {
                            controller.playCard(playerNum, (Card) hand.get(0));
                        } else {
                            controller.pass(playerNum);
                        }
                    } else if (canAttack && (hand != null) && (hand.size() > 0)) {
                        controller.playCard(playerNum, (Card) hand.get(0));
                    }
                } else if (level == 1) {
                    // Level 1 repeats level 0 but throws in 5 times in 10 instead of once in 10.
                    if (canPass) {
                        if (((hand != null) && (hand.size() > 0)) && (place > 0)
                                && (Main.random.nextInt(10) < 5)) {
                            controller.playCard(playerNum, (Card) hand.get(0));
                        } else {
                            controller.pass(playerNum);
                        }
                    } else if (canAttack && (hand != null) && (hand.size() > 0)) {
                        controller.playCard(playerNum, (Card) hand.get(0));
                    }
                } else if (level == 2) {
                    // Only the lowest-card search below reads the defender's known cards.
                    int cp = controller.getDefenderIndex();
                    Card selected = null;
                    int trumpSuit = trump != null ? trump.suit : -1;
                    // Throwing in plays the first card in hand order. While place is 2 or less,
                    // trumps are skipped, and a trump-only, empty or null hand yields null.
                    if ((place > 0) && (hand != null)) {
                        // For example, at place 1 with a hand of a trump followed by a non-trump,
                        // the trump is skipped and the second card is played; at place 3 the trump
                        // is played.
                        Iterator d = hand.iterator();
                        while (d.hasNext()) {
                            selected = (Card) d.next();
                            if ((selected.suit != trumpSuit) || (place > 2))
                                break;
                            selected = null;
                        }
                    } else if ((hand != null) && (hand.size() > 0)) {
                        // The hand is sorted so that the search below tries cards in comparator
                        // order.
                        Collections.sort(hand, cardComparator);

                        // Prefer the lowest card that none of the known cards of the defender beats
                        Iterator d = hand.iterator();
                        while (d.hasNext()) {
                            selected = (Card) d.next();
                            boolean done = false;

                            // done turns true as soon as one known card of the defender beats the
                            // candidate, and the next candidate is then tried.
                            Iterator e = knownCards[cp].iterator();
                            while (e.hasNext()) {
                                Card c = (Card) e.next();
                                if (c.beats(selected, trump)) {
                                    done = true;
                                    break;
                                }
                            }
                            if (!done) {
                                break;
                            }
                            selected = null;
                        }
                        // If some known card beats every card in the hand, the first card in
                        // sorted order is played anyway.
                        if (selected == null)
                            selected = (Card) hand.get(0);
                    }
                    // This applies only when the throw-in search found nothing and passing is
                    // forbidden, and the first card is then played even if it is a trump.
                    if ((selected == null) && (!canPass) && (hand != null)
                            && (hand.size() > 0)) {
                        selected = (Card) hand.get(0);
                    }
                    // With an empty or null hand this passes even when canPass is false.
                    if (selected != null) {
                        controller.playCard(playerNum, selected);
                    } else {
                        controller.pass(playerNum);
                    }
                }
            } else if (moveMode == 1) {
                if (level == 0) {
                    // Level 0 takes the cards 1 time in 10 when taking is allowed, and otherwise
                    // plays the first card in hand order.
                    boolean wantTake = (canGetCards)
                            && (Main.random.nextInt(10) <= 0);
                    // If it cannot defend and may not take, nothing is played and the turn just
                    // ends.
                    if (canDefend && hand != null && hand.size() > 0 && !wantTake) {
                        controller.playCard(playerNum, (Card) hand.get(0));
                    } else if (canGetCards) {
                        controller.takeCards(playerNum);
                    }
                } else if (level == 1) {
                    Card selected = null;
                    int trumpSuit = trump != null ? trump.suit : -1;
                    if ((hand != null) && (hand.size() > 0)) {
                        // Level 1 plays its lowest sorted card. When that card is a trump and
                        // taking is allowed, it takes the cards 3 times in 10.
                        Collections.sort(hand, cardComparator);

                        selected = (Card) hand.get(0);

                        boolean wantTake = ((selected.suit == trumpSuit)
                                && (Main.random.nextInt(10) < 3) && canGetCards);
                        if (wantTake) {
                            selected = null;
                        }
                    }
                    if (selected != null) {
                        controller.playCard(playerNum, selected);
                    } else if (canGetCards) {
                        controller.takeCards(playerNum);
                    }
                } else if (level == 2) {
                    Card selected = null;
                    int trumpSuit = trump != null ? trump.suit : -1;
                    if ((hand != null) && (hand.size() > 0)) {
                        Collections.sort(hand, cardComparator);

                        // Level 2 first looks for the lowest sorted card whose value already lies
                        // on the table, then falls back to the lowest card; the same 3 in 10 trump
                        // rule follows.
                        Iterator d = hand.iterator();
                        while (d.hasNext()) {
                            selected = (Card) d.next();
                            if (isOnTable(selected))
                                break;

                            selected = null;
                        }
                        if (selected == null)
                            selected = (Card) hand.get(0);

                        boolean wantTake = ((selected.suit == trumpSuit)
                                && (Main.random.nextInt(10) < 3) && canGetCards);
                        if (wantTake) {
                            selected = null;
                        }
                    }
                    if (selected != null) {
                        controller.playCard(playerNum, selected);
                    } else if (canGetCards) {
                        controller.takeCards(playerNum);
                    }
                }
            } else if (canPass) {
                controller.pass(playerNum);
            }
            // doStart is cleared before endTurn, so an askThrow made during endTurn stays pending
            // for the next act.
            doStart = false;
            controller.endTurn(playerNum);
        }
    }

    /**
     * A played card leaves p's known list. Column 0 holds attacks and column 1 the cards covering
     * them, and position must be 0..5.
     */
    @Override
    public final boolean onCardPlayed(int p, boolean attack, int position,
            Card card) {
        try {
            if (knownCards[p].contains(card)) {
                knownCards[p].remove(card);
            }
        } catch (Exception localException) {
        }
        // The slot is overwritten. For example, an attack at position 2 fills table[2][0] and the
        // card covering it fills table[2][1].
        table[position][(attack ? 0 : 1)] = card;
        return true;
    }

    @Override
    public final boolean onCardsDrawn(ArrayList deck) {
        // When the drawn cards include the trump card, that card is added to the known list of
        // trump.owner.
        if ((deck != null) && (deck.contains(trump))) {
            addKnownCard(trump.owner, trump);
        }
        return true;
    }

    @Override
    public final boolean onTrumpRevealed(Card card) {
        trump = card;
        return true;
    }

    @Override
    public final boolean onRoundEnd() {
        return true;
    }

    @Override
    public final void reset() {
    }

}
