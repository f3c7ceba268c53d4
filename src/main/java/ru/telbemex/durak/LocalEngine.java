/*
 * Runs a local multi-seat card game as a step machine keyed by the status field. endTurn performs
 * one step only after every seat's ready flag is set, and refresh keeps calling it while
 * forceReady says all seats are ready. Players act through playCard, makeMove, pass and takeCards.
 * These place cards on the six-slot table, move status along and reset the ready flags from each
 * Player callback's return value. Hands, deck and table refer to the Card objects kept in
 * allCards, and loadGame rebuilds all of this from a saved XML file or returns null.
 */
package ru.telbemex.durak;

import app.text.XmlNode;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public final class LocalEngine implements TableController {
    /**
     * Step of the game: 0 announces the deal, 1 builds deck and trump, 2 draws and picks roles, 3
     * and 7 to 9 are attacks and throw-ins, 4 to 6 are defence, 10 checks the round and 11 ends
     * the game; isActive treats 0 to 10 as running.
     */
    int status = 0;
    /**
     * Set when the defender took the table, so the next rotation skips that seat as attacker;
     * cleared at the first deal and when a round ends with every attack covered.
     */
    boolean lastPlayerGot = false;
    /**
     * Seat indices of the current roles; -1 when unset or when too few seats hold cards for that
     * role.
     */
    int currentAttacker = -1;
    int currentLeftHand = -1;
    int currentRightHand = -1;
    int currentDefender = -1;
    Card trump = null;
    /**
     * Defender's card held between playCard and makeMove, then placed as a cover or as a new
     * attack depending on the move.
     */
    Card pendingCard = null;
    /**
     * True when every seat was ready after the last change; refresh keeps stepping endTurn while
     * it holds.
     */
    boolean forceReady = false;
    private Random random = new Random();
    int playersCount;
    int activeCount;
    int type;
    int dealerNum;
    Player[] players;
    String[] playerNames;
    boolean[] playerReady;
    boolean[] playerEnded;
    /**
     * Raw lists of Card, one per seat, indexed like players.
     */
    ArrayList[] hands;
    ArrayList allCards;
    ArrayList deck;
    /**
     * Six slots; column 0 holds the attacking card and column 1 the card covering it, null when
     * empty.
     */
    Card[][] table;

    /**
     * Every seat starts with a null player, and endTurn calls into every seat, so players must be
     * assigned before the first step.
     */
    public LocalEngine(int playersCount, int type, int dealerNum) {
        this.playersCount = playersCount;
        this.activeCount = 0;
        this.type = type;
        this.dealerNum = dealerNum;
        this.players = new Player[playersCount];
        this.playerNames = new String[playersCount];
        this.playerReady = new boolean[playersCount];
        this.playerEnded = new boolean[playersCount];
        this.hands = new ArrayList[playersCount];
        for (int i = 0; i < playersCount; i++) {
            this.players[i] = null;
            this.playerNames[i] = "Unset";
            this.playerReady[i] = false;
            this.playerEnded[i] = false;
            this.hands[i] = new ArrayList();
        }
        this.allCards = new ArrayList();
        this.deck = new ArrayList();
        this.table = new Card[6][2];
        for (int i2 = 0; i2 < 6; i2++) {
            this.table[i2][0] = null;
            this.table[i2][1] = null;
        }
    }

    /**
     * Walks forward from startIndex, wrapping past the last seat, and returns the first seat not
     * in excludeList. When skipEmpty is false, that seat must also hold cards. At most
     * playersCount - 1 seats are tried, so startIndex itself is never returned and -1 means no
     * match. Example: with 4 seats and start 3, it checks seats 0, 1 and 2 in that order.
     */
    private int findNextPlayer(int startIndex, boolean skipEmpty, int[] excludeList) {
        for (int i = 0; i < this.playersCount - 1; i++) {
            startIndex++;
            if (startIndex >= this.playersCount) {
                startIndex -= this.playersCount;
            }
            boolean isEligible = true;
            if (!(excludeList == null || excludeList.length <= 0)) {
                for (int j = 0; j < excludeList.length; j++) {
                    if (excludeList[j] == startIndex) {
                        isEligible = false;
                    }
                }
            }
            if (isEligible && (skipEmpty || this.hands[startIndex].size() > 0)) {
                return startIndex;
            }
        }
        return -1;
    }

    /**
     * Reads savegame.xml, rebuilds the engine and its cards, compares the stored checksum, then
     * binds players. Any missing node, bad number, bad index or mismatch ends in the catch and
     * yields null. Seat 0 always gets humanPlayer and every other seat a new AiPlayer.
     */
    public static LocalEngine loadGame(Player humanPlayer) {
        try {
            FileInputStream istream = Main.activity.openFileInput("savegame.xml");
            XmlNode save = XmlNode.parse(istream);
            long checksum = Long.parseLong(save.getAttribute("checksum"));
            XmlNode gameNode = save.getChild("Game", false);
            int numRealPlayers = Integer.parseInt(gameNode.getAttribute("playerscount"));
            LocalEngine engine = new LocalEngine(numRealPlayers, Integer.parseInt(gameNode.getAttribute("type")), Integer.parseInt(gameNode.getAttribute("dealernum")));
            engine.status = Integer.parseInt(gameNode.getAttribute("status"));
            engine.activeCount = Integer.parseInt(gameNode.getAttribute("activecount"));
            // Only the exact text "true" counts as true; a missing attribute gives false.
            engine.lastPlayerGot = Boolean.toString(true).equals(gameNode.getAttribute("lastplayergot"));
            engine.currentAttacker = Integer.parseInt(gameNode.getAttribute("currentattacker"));
            engine.currentLeftHand = Integer.parseInt(gameNode.getAttribute("currentlefthand"));
            engine.currentRightHand = Integer.parseInt(gameNode.getAttribute("currentrighthand"));
            engine.currentDefender = Integer.parseInt(gameNode.getAttribute("currentdefender"));
            engine.forceReady = Boolean.toString(true).equals(gameNode.getAttribute("forceready"));
            // weighted sum of the saved state, extended below by every card
            long loadChecksum = engine.type * 2 + 1
                    + engine.status * 3
                    + numRealPlayers * 4
                    + engine.activeCount * 5
                    + (engine.lastPlayerGot ? 0 : 1) * 6
                    + engine.dealerNum * 7
                    + engine.currentAttacker * 8
                    + engine.currentLeftHand * 9
                    + engine.currentRightHand * 10
                    + engine.currentDefender * 11
                    + (engine.forceReady ? 0 : 1) * 12;
            GameMenu myMenu = Main.controller;
            Iterator it = gameNode.getChild("AllCards", false).getChildren("Card").iterator();
            while (it.hasNext()) {
                Card newCard = new Card((XmlNode) it.next());
                // Each card takes its sprite from the menu's sprite table, indexed by value then
                // suit.
                newCard.cardRenderer = myMenu.cardSprites[newCard.value][newCard.suit];
                engine.allCards.add(newCard);
                // Only allCards enter the checksum. Deck, table, hand, trump and pending card
                // placement are not covered. Example: suit 2, value 4 adds 3 * 5 * 13 = 195.
                loadChecksum += (newCard.suit + 1) * (newCard.value + 1) * 13;
            }
            // AllCards must be read before this point, because deck, table, hands, trump and the
            // pending card resolve their cards through findCard against allCards.
            Iterator it2 = gameNode.getChild("Deck", false).getChildren("Card").iterator();
            while (it2.hasNext()) {
                XmlNode cData = (XmlNode) it2.next();
                engine.deck.add(engine.findCard(Integer.parseInt(cData.getAttribute("suit")), Integer.parseInt(cData.getAttribute("value"))));
            }
            Iterator it3 = gameNode.getChild("Table", false).getChildren("Card").iterator();
            while (it3.hasNext()) {
                XmlNode cData2 = (XmlNode) it3.next();
                Card card = engine.findCard(Integer.parseInt(cData2.getAttribute("suit")), Integer.parseInt(cData2.getAttribute("value")));
                int xPos = Integer.parseInt(cData2.getAttribute("position"));
                int yPos = Integer.parseInt(cData2.getAttribute("subposition"));
                // position selects the slot and subposition the column, 0 for the attack and 1 for
                // the cover.
                engine.table[xPos][yPos] = card;
            }
            for (int i = 0; i < numRealPlayers; i++) {
                Iterator it4 = gameNode.getChild("Hand" + i, false).getChildren("Card").iterator();
                while (it4.hasNext()) {
                    XmlNode cData3 = (XmlNode) it4.next();
                    engine.hands[i].add(engine.findCard(Integer.parseInt(cData3.getAttribute("suit")), Integer.parseInt(cData3.getAttribute("value"))));
                }
            }
            XmlNode trumpNode = gameNode.getChild("Trump", false);
            if (trumpNode != null) {
                engine.trump = engine.findCard(Integer.parseInt(trumpNode.getAttribute("suit")), Integer.parseInt(trumpNode.getAttribute("value")));
            }
            XmlNode tempNode = gameNode.getChild("Temp", false);
            if (tempNode != null) {
                engine.pendingCard = engine.findCard(Integer.parseInt(tempNode.getAttribute("suit")), Integer.parseInt(tempNode.getAttribute("value")));
            }
            // The thrown exception is caught below, so a mismatch makes loadGame return null.
            if (checksum != loadChecksum) {
                throw new Exception("Bad CRC");
            }
            for (int i2 = 0; i2 < numRealPlayers; i2++) {
                XmlNode pNode = gameNode.getChild("Player" + i2, false);
                Player p = null;
                if (i2 == 0) {
                    p = humanPlayer;
                } else {
                    p = new AiPlayer(0);
                }
                engine.players[i2] = p;
                engine.playerNames[i2] = pNode.getAttribute("name");
                engine.playerReady[i2] = "true".equals(pNode.getAttribute("ready"));
                engine.playerEnded[i2] = "true".equals(pNode.getAttribute("ended"));
                // attachEngine runs before loadState, so each player already holds this engine
                // while reading its own saved state.
                p.attachEngine(engine);
                p.loadState(pNode);
            }
            return engine;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when targetIdx is a seat, a free slot remains, and that seat holds more cards than the
     * attacks it still has to cover, so it could answer one more. Example: two uncovered attacks
     * and three cards in hand give true; two cards give false.
     */
    private boolean canThrowMore(int targetIdx) {
        if (targetIdx < 0 || findSlot(0) < 0) {
            return false;
        }
        int activeCards = 0;
        for (int i = 0; i < 6; i++) {
            if (!(this.table[i][0] == null || this.table[i][1] != null)) {
                activeCards++;
            }
        }
        if (activeCards + 1 <= this.hands[targetIdx].size()) {
            return true;
        }
        return false;
    }

    /**
     * kind 0 returns the first empty slot and kind 1 the first attack not yet covered. Any other
     * kind, or no match, returns -1.
     */
    private int findSlot(int kind) {
        int i = 0;
        while (i < 6) {
            switch (kind) {
                case 0:
                    if (this.table[i][0] != null) {
                        break;
                    } else {
                        return i;
                    }
                case 1:
                    if (this.table[i][0] == null || this.table[i][1] != null) {
                        break;
                    } else {
                        return i;
                    }
                default:
                    break;
            }
            i++;
        }
        return -1;
    }

    /**
     * Offers the seat every card whose value matches any attacking or covering card on the table,
     * or the whole hand while slot 0 is empty. Passing is allowed only once the table has a card,
     * and taking is never offered; the returned flag becomes this seat's ready state.
     */
    private void askToThrow(int playerIdx) {
        ArrayList candidates = new ArrayList();
        Iterator it = this.hands[playerIdx].iterator();
        while (it.hasNext()) {
            Card card = (Card) it.next();
            boolean canThrow = this.table[0][0] == null;
            for (int i = 0; i < 6; i++) {
                if (this.table[i][0] != null && this.table[i][0].value == card.value) {
                    canThrow = true;
                }
                if (this.table[i][1] != null && this.table[i][1].value == card.value) {
                    canThrow = true;
                }
            }
            if (canThrow) {
                candidates.add(card);
            }
        }
        this.playerReady[playerIdx] = this.players[playerIdx].askThrow(true, findSlot(0), candidates, this.table[0][0] != null, false);
    }

    @Override // ru.telbemex.durak.TableController
    public final void endTurn(int playerIdx) {
        if (this.status == 11 || this.status == 6) {
            this.forceReady = false;
            return;
        }
        try {
            this.playerReady[playerIdx] = true;
            boolean allDone = true;
            for (int i = 0; i < this.playersCount; i++) {
                if (!this.playerReady[i]) {
                    allDone = false;
                }
            }
            if (allDone) {
                if (this.status == 0) {
                    for (int i2 = 0; i2 < playersCount; i2++) {
                        // Each onDealt reply becomes that seat's ready flag for the next step.
                        this.playerReady[i2] = this.players[i2].onDealt(this.playersCount, i2);
                    }
                    this.status = 1;
                    this.lastPlayerGot = false;
                } else if (this.status == 1) {
                    GameMenu myMenu = Main.controller;
                    this.allCards.clear();
                    this.deck.clear();
                    // Four by nine loops give 36 cards; the sprite index [j][i3] follows the
                    // value-then-suit order used in loadGame.
                    for (int i3 = 0; i3 < 4; i3++) {
                        for (int j = 0; j <= 8; j++) {
                            Card newCard = new Card(i3, j, -1, myMenu.cardSprites[j][i3]);
                            this.allCards.add(newCard);
                            this.deck.add(newCard);
                        }
                    }
                    // shuffle by moving random cards to the bottom
                    for (int i4 = 0; i4 < 72; i4++) {
                        int swapIdx = this.random.nextInt(36);
                        Card moved = (Card) this.deck.get(swapIdx);
                        this.deck.remove(swapIdx);
                        this.deck.add(moved);
                    }
                    // The last card in the list is the trump, and dealing takes from index 0, so
                    // the trump is the last card drawn.
                    this.trump = (Card) this.deck.get(this.deck.size() - 1);
                    for (int i5 = 0; i5 < this.playersCount; i5++) {
                        this.playerReady[i5] = this.players[i5].onTrumpRevealed(this.trump);
                    }
                    this.status = 2;
                } else if (this.status == 2) {
                    boolean isFirstRound = false;
                    ArrayList updates = new ArrayList();
                    // A negative attacker means no round has been played yet, so roles are seated
                    // clockwise from the dealer without checking hands.
                    if (this.currentAttacker < 0) {
                        isFirstRound = true;
                        this.currentAttacker = findNextPlayer(this.dealerNum, true, null);
                        this.currentDefender = findNextPlayer(this.currentAttacker, true, null);
                        if (this.playersCount > 2) {
                            this.currentLeftHand = findNextPlayer(this.currentDefender, true, null);
                        }
                        if (this.playersCount > 3) {
                            this.currentRightHand = findNextPlayer(this.currentLeftHand, true, null);
                        }
                        // Deals one card per seat on each pass, for up to six passes, starting at
                        // the attacker. Example: with 3 seats and attacker 2, each pass deals to
                        // seats 2, 0 and 1.
                        for (int i6 = 0; i6 < 6; i6++) {
                            for (int j2 = 0; j2 < this.playersCount; j2++) {
                                if (this.deck.isEmpty()) {
                                    break;
                                }
                                Card topCard = (Card) this.deck.get(0);
                                this.deck.remove(topCard);
                                topCard.owner = (this.currentAttacker + j2) % this.playersCount;
                                this.hands[topCard.owner].add(topCard);
                                updates.add(topCard);
                            }
                            if (this.deck.isEmpty()) {
                                break;
                            }
                        }
                    } else {
                        // Later rounds refill each role to six cards in the order attacker, left,
                        // right, defender, so the defender draws last. Once the deck runs out,
                        // every remaining seat stops drawing.
                        int[] seating = new int[this.playersCount];
                        seating[0] = this.currentAttacker;
                        int idx = 1;
                        if (this.playersCount > 2) {
                            seating[1] = this.currentLeftHand;
                            idx = 2;
                        }
                        if (this.playersCount > 3) {
                            seating[idx] = this.currentRightHand;
                            idx++;
                        }
                        seating[idx] = this.currentDefender;
                        dealLoop:
                        for (int i7 = 0; i7 < this.playersCount; i7++) {
                            // Roles set to -1 are skipped.
                            if (seating[i7] >= 0) {
                                while (this.hands[seating[i7]].size() < 6) {
                                    if (this.deck.isEmpty()) {
                                        break dealLoop;
                                    }
                                    Card topCard2 = (Card) this.deck.get(0);
                                    this.deck.remove(topCard2);
                                    topCard2.owner = seating[i7];
                                    this.hands[seating[i7]].add(topCard2);
                                    updates.add(topCard2);
                                }
                            }
                        }
                    }
                    boolean sendUpdates = !updates.isEmpty();
                    if (sendUpdates) {
                        for (int i8 = 0; i8 < this.playersCount; i8++) {
                            this.playerReady[i8] = this.players[i8].onCardsDrawn(updates);
                        }
                    }
                    int playersWithCards = 0;
                    int lastPlayer = -1;
                    for (int i9 = 0; i9 < this.playersCount; i9++) {
                        if (!this.hands[i9].isEmpty()) {
                            playersWithCards++;
                            lastPlayer = i9;
                        }
                    }
                    // Results are reported only when nothing was drawn. Each seat with an empty
                    // hand that has not yet ended is reported to all players with the count of
                    // seats still holding cards, then marked ended so it is reported once.
                    if (!sendUpdates) {
                        for (int i10 = 0; i10 < this.playersCount; i10++) {
                            if (this.hands[i10].isEmpty() && !this.playerEnded[i10]) {
                                for (int j3 = 0; j3 < this.playersCount; j3++) {
                                    this.players[j3].onResult(i10, playersWithCards);
                                }
                                this.playerEnded[i10] = true;
                            }
                        }
                    }
                    this.activeCount = playersWithCards;
                    // Fewer than two seats with cards ends the game. The remaining holder, or -1
                    // if none, is reported with 0, every player is reset, and status 11 stops
                    // further steps.
                    if (playersWithCards < 2) {
                        for (int i11 = 0; i11 < this.playersCount; i11++) {
                            this.players[i11].onResult(lastPlayer, 0);
                        }
                        if (lastPlayer >= 0) {
                            this.playerEnded[lastPlayer] = true;
                        }
                        for (int i12 = 0; i12 < this.playersCount; i12++) {
                            this.players[i12].reset();
                        }
                        this.status = 11;
                    }
                    if (this.status != 11) {
                        // First-round roles were set above. Later rounds give the attack to the
                        // last defender unless that seat has no cards or took the table, then seat
                        // the defender and helpers among seats with cards.
                        if (!isFirstRound) {
                            // Roles already taken are added here, so no seat gets two roles.
                            int[] exclusions = {-1, -1, -1, -1};
                            this.currentAttacker = this.currentDefender;
                            if (this.hands[this.currentAttacker].isEmpty() || this.lastPlayerGot) {
                                this.currentAttacker = findNextPlayer(this.currentAttacker, false, exclusions);
                            }
                            exclusions[0] = this.currentAttacker;
                            this.currentDefender = findNextPlayer(this.currentAttacker, false, exclusions);
                            exclusions[1] = this.currentDefender;
                            // Helper roles exist only when enough seats still hold cards;
                            // otherwise they are -1.
                            if (playersWithCards > 2) {
                                this.currentLeftHand = findNextPlayer(this.currentDefender, false, exclusions);
                                exclusions[2] = this.currentLeftHand;
                            } else {
                                this.currentLeftHand = -1;
                            }
                            if (playersWithCards > 3) {
                                this.currentRightHand = findNextPlayer(this.currentLeftHand, false, exclusions);
                            } else {
                                this.currentRightHand = -1;
                            }
                        }
                        this.status = 3;
                    }
                } else if (this.status == 3) {
                    askToThrow(this.currentAttacker);
                } else if (this.status == 4) {
                    // Asks the defender about the first uncovered attack, or leaves this step when
                    // every attack is covered.
                    int slot = findSlot(1);
                    if (slot >= 0) {
                        ArrayList optionsList = new ArrayList();
                        Iterator it = this.hands[this.currentDefender].iterator();
                        while (it.hasNext()) {
                            Card potential = (Card) it.next();
                            // The options are cards that beat the attack. In type 1 they also
                            // include cards of equal value, while slot 0 is the open attack and
                            // the next seat with cards could face one more attack.
                            if (potential.beats(this.table[slot][0], this.trump)) {
                                optionsList.add(potential);
                            } else if (this.type == 1 && slot == 0 && this.table[slot][0].value == potential.value && canThrowMore(findNextPlayer(this.currentDefender, false, null))) {
                                optionsList.add(potential);
                            }
                        }
                        // The defender may take but not pass.
                        this.playerReady[this.currentDefender] = this.players[this.currentDefender].askThrow(false, slot, optionsList, false, true);
                    } else {
                        this.status = 100;
                    }
                } else if (this.status == 5) {
                    this.players[this.currentDefender].onTurnStart();
                    this.status = 6;
                } else if (this.status == 7) {
                    // Each throw-in phase is skipped when the defender cannot take another card or
                    // the thrower's seat is missing or empty. Status 7 is the attacker's phase, 8
                    // the left hand's and 9 the right hand's.
                    if (!canThrowMore(this.currentDefender) || this.currentAttacker < 0 || this.hands[this.currentAttacker].isEmpty()) {
                        this.status = this.playersCount > 2 ? 8 : 10;
                    } else {
                        askToThrow(this.currentAttacker);
                    }
                } else if (this.status == 8) {
                    if (!canThrowMore(this.currentDefender) || this.currentLeftHand < 0 || this.hands[this.currentLeftHand].isEmpty()) {
                        this.status = this.playersCount > 2 ? 9 : 10;
                    } else {
                        askToThrow(this.currentLeftHand);
                    }
                } else if (this.status == 9) {
                    if (!canThrowMore(this.currentDefender) || this.currentRightHand < 0 || this.hands[this.currentRightHand].isEmpty()) {
                        this.status = 10;
                    } else {
                        askToThrow(this.currentRightHand);
                    }
                } else if (this.status == 10) {
                    // Goes back to defence if any attack is still uncovered. Otherwise every
                    // attack was beaten, so the table is cleared and the next step draws.
                    this.status = 2;
                    for (int i13 = 0; i13 < 6; i13++) {
                        if (this.table[i13][0] != null && this.table[i13][1] == null) {
                            this.status = 4;
                            break;
                        }
                    }
                    if (this.status != 4) {
                        for (int i14 = 0; i14 < this.playersCount; i14++) {
                            this.playerReady[i14] = this.players[i14].onRoundEnd();
                        }
                        for (int i15 = 0; i15 < 6; i15++) {
                            this.table[i15][0] = null;
                            this.table[i15][1] = null;
                        }
                        this.lastPlayerGot = false;
                    }
                }
                // Re-reads the ready flags set by this step, so refresh moves straight into the
                // next step when no seat needs to wait.
                boolean forceReadyCheck = true;
                for (int i16 = 0; i16 < this.playersCount; i16++) {
                    if (!this.playerReady[i16]) {
                        forceReadyCheck = false;
                    }
                }
                this.forceReady = forceReadyCheck;
            }
        } catch (Exception e) {
        }
    }

    @Override // ru.telbemex.durak.TableController
    public final void makeMove(int playerIdx, int move) {
        if (this.status == 5 || this.status == 6) {
            this.status = 100;
            boolean allDone = true;
            if (move == 4) {
                int slot = findSlot(1);
                this.status = 4;
                if (slot >= 0) {
                    this.table[slot][1] = this.pendingCard;
                    this.hands[playerIdx].remove(this.pendingCard);
                    for (int i = 0; i < this.playersCount; i++) {
                        boolean ok = this.players[i].onCardPlayed(playerIdx, false, slot, this.pendingCard);
                        this.playerReady[i] = ok;
                        if (!ok) {
                            allDone = false;
                        }
                    }
                    // Once every attack is covered, the throw-in phases start with the attacker.
                    if (findSlot(1) == -1) {
                        this.status = 7;
                    }
                    this.forceReady = allDone;
                }
            } else if (move == 2) {
                int slot2 = findSlot(0);
                this.table[slot2][0] = this.pendingCard;
                this.hands[playerIdx].remove(this.pendingCard);
                this.status = 4;
                // Counts the seats with cards after the card has left the hand, which decides
                // which helper roles exist.
                int active = 0;
                for (int i2 = 0; i2 < this.playersCount; i2++) {
                    if (!this.hands[i2].isEmpty()) {
                        active++;
                    }
                }
                int[] exclusions = {-1, -1, -1, -1};
                // The old defender becomes the attacker and the next seat with cards defends.
                // Example: with 3 seats, if defender 1 plays move 2, seat 1 attacks and seat 2
                // defends, provided it holds cards.
                this.currentAttacker = this.currentDefender;
                this.currentDefender = findNextPlayer(this.currentAttacker, false, exclusions);
                exclusions[1] = this.currentDefender;
                // If the seat that passed the defence on has just emptied its hand, the attack
                // moves to the next seat with cards, skipping the new defender.
                if (this.hands[this.currentAttacker].isEmpty()) {
                    this.currentAttacker = findNextPlayer(this.currentAttacker, false, exclusions);
                }
                exclusions[0] = this.currentAttacker;
                if (active > 2) {
                    this.currentLeftHand = findNextPlayer(this.currentDefender, false, exclusions);
                    exclusions[2] = this.currentLeftHand;
                } else {
                    this.currentLeftHand = -1;
                }
                if (active > 3) {
                    this.currentRightHand = findNextPlayer(this.currentLeftHand, false, exclusions);
                } else {
                    this.currentRightHand = -1;
                }
                for (int i3 = 0; i3 < this.playersCount; i3++) {
                    boolean ok2 = this.players[i3].onCardPlayed(playerIdx, true, slot2, this.pendingCard);
                    this.playerReady[i3] = ok2;
                    if (!ok2) {
                        allDone = false;
                    }
                }
                this.forceReady = allDone;
            }
        }
    }

    /**
     * Seats newPlayer at playerIdx and empties that seat's hand without returning the cards
     * anywhere. The seat's ready flag and forceReady are set so the next refresh can step on, and
     * exceptions are ignored.
     */
    public final void replacePlayer(int playerIdx, String playerName, Player newPlayer) {
        try {
            this.players[playerIdx] = newPlayer;
            this.playerNames[playerIdx] = playerName;
            this.playerReady[playerIdx] = true;
            this.hands[playerIdx].clear();
            newPlayer.attachEngine(this);
            this.forceReady = true;
        } catch (Exception e) {
        }
    }

    @Override // ru.telbemex.durak.TableController
    public final void playCard(int source, Card card) {
        boolean allDone;
        if (this.status == 3 || this.status == 7 || this.status == 8 || this.status == 9) {
            int slot = findSlot(0);
            if (slot >= 0) {
                this.table[slot][0] = card;
                this.hands[source].remove(card);
                allDone = true;
                for (int i = 0; i < this.playersCount; i++) {
                    boolean ok = this.players[i].onCardPlayed(source, true, slot, card);
                    this.playerReady[i] = ok;
                    if (!ok) {
                        allDone = false;
                    }
                }
                // The phase ends when the defender cannot take more or the thrower holds no other
                // card with the value of the first attack.
                boolean foundMatch = false;
                Iterator it = this.hands[source].iterator();
                while (it.hasNext()) {
                    if (((Card) it.next()).value == this.table[0][0].value) {
                        foundMatch = true;
                    }
                }
                if (!canThrowMore(this.currentDefender) || !foundMatch) {
                    this.status = 10;
                }
                this.forceReady = allDone;
                return;
            }
            this.status = 100;
        } else if (this.status == 4) {
            this.status = 5;
            this.pendingCard = card;
            int slot2 = findSlot(1);
            boolean performTake = true;
            // In type 1, a card of the first attack's value can pass the defence on while slot 0
            // is the open attack and the next seat can take one more. If the card could also beat
            // the attack, forceReady hands the choice to the player through status 5 and
            // onTurnStart. Otherwise the defence is passed on at once.
            if (this.type == 1 && slot2 == 0 && this.table[slot2][0].value == card.value && canThrowMore(findNextPlayer(source, false, null))) {
                if (card.beats(this.table[slot2][0], this.trump)) {
                    performTake = false;
                    this.forceReady = true;
                } else {
                    performTake = false;
                    makeMove(source, 2);
                }
            }
            if (performTake) {
                makeMove(source, 4);
            }
        }
    }

    @Override // ru.telbemex.durak.TableController
    public final boolean isActive() {
        return this.status >= 0 && this.status < 11;
    }

    @Override // ru.telbemex.durak.TableController
    public final Card findCard(int suit, int value) {
        Iterator it = this.allCards.iterator();
        while (it.hasNext()) {
            Card p = (Card) it.next();
            if (p.suit == suit && p.value == value) {
                return p;
            }
        }
        return null;
    }

    @Override // ru.telbemex.durak.TableController
    public final void refresh() {
        try {
            while (this.forceReady) {
                this.forceReady = false;
                endTurn(0);
            }
            for (Player player : this.players) {
                player.act();
            }
        } catch (Exception e) {
        }
    }

    @Override // ru.telbemex.durak.TableController
    public final void pass(int source) {
        boolean allDone = true;
        for (int i = 0; i < this.playersCount; i++) {
            boolean ok = this.players[i].onPassed(source);
            this.playerReady[i] = ok;
            if (!ok) {
                allDone = false;
            }
        }
        if (this.status == 3 || this.status == 9) {
            this.status = 10;
        } else if (this.status == 7) {
            this.status = this.playersCount > 2 ? 8 : 10;
        } else if (this.status == 8) {
            this.status = this.playersCount > 3 ? 9 : 10;
        }
        this.forceReady = allDone;
    }

    @Override // ru.telbemex.durak.TableController
    public final int getDefenderIndex() {
        return this.currentDefender;
    }

    @Override // ru.telbemex.durak.TableController
    public final void takeCards(int playerIdx) {
        boolean allDone = true;
        for (int i = 0; i < this.playersCount; i++) {
            boolean ok = this.players[i].onCardsTaken(playerIdx);
            this.playerReady[i] = ok;
            if (!ok) {
                allDone = false;
            }
        }
        for (int i2 = 0; i2 < 6; i2++) {
            for (int j = 0; j < 2; j++) {
                if (this.table[i2][j] != null) {
                    this.hands[playerIdx].add(this.table[i2][j]);
                    this.table[i2][j] = null;
                }
            }
        }
        this.lastPlayerGot = true;
        this.status = 2;
        this.forceReady = allDone;
    }

    @Override // java.lang.Object
    protected final void finalize() {
        this.random = null;
        for (int i = 0; i < this.players.length; i++) {
            this.players[i] = null;
        }
        this.players = null;
        this.playerNames = null;
        this.playerReady = null;
        this.playerEnded = null;
        this.hands = null;
        this.deck.clear();
        this.deck = null;
        this.allCards.clear();
        this.allCards = null;
        this.table = null;
    }
}
