/*
 * Holds the card layout of one table: per-player hands, the deck, the discard pile, two exclusion
 * lists, a 6 by 2 grid of table cards, and the screen positions for all of them. initialize, or
 * load (which calls it), must run first, because it creates every list and array the other methods
 * read. moveCard steps a card's animation through numbered visual states, moving it between the
 * deck, hands and table cells and setting changed. updateVisible rebuilds the visible list from
 * that state, and save/load write and restore it through XmlNode elements.
 */
package ru.telbemex.durak;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;
import app.game.Sprite;
import app.text.XmlNode;

public final class GameTable {
	/**
	 * Indexed [place 0..5][subplace 0..1]; a null entry means that cell is empty.
	 */
	public Card[][]    tableCards;
	public int         currentPlace, currentSubplace;
	int         playerCount = 0;
	int         deckCount;
	int         state = 0;
	ArrayList[] hands;
	/**
	 * Set by moveCard whenever a card's visual state or container changes; nothing here clears it.
	 */
	boolean     changed;
	int        handState;
// internal queues
	ArrayList  deck;
	/**
	 * Cards that moveCard has finished placing, on a table cell or with visual state 11.
	 */
	ArrayList  discarded;
	ArrayList  excluded;
	/**
	 * Scratch list holding only the card being played, so spreadHand can lay out the rest of the
	 * hand without it.
	 */
	private ArrayList  secondExcluded;
	ArrayList  visible;
	Sprite     trumpImage = null;
	Card       trump;
// stored location of functional areas
	int        deckX, deckY, discardX, discardY;
	int[]      slotX, slotY, slotHiddenY, slotSpacing;
	/**
	 * Screen coordinates of each table cell, filled by initialize with the same [place][subplace]
	 * indexing as tableCards.
	 */
	int[][]    tableX, tableY;
	CardSprite[] slots;
	boolean    initialized = false;
	Comparator suitOrder  = new SuitOrderComparator(this);
	Comparator delayOrder = new DelayComparator(this);

	/**
	 * The loop does not stop at the first hit, so when allowed cards overlap, the last matching
	 * card in hand 0 wins. Any exception, such as hands still null before initialize, yields null.
	 */
	public final Card findCard(int x, int y) {
		Card clicked = null;
		try {
			ArrayList hand = hands[0];
			Iterator i = hand.iterator();
			while (i.hasNext()) {
				Card temp = (Card)i.next();
				if (temp.allowed && temp.contains(x, y)) {
					clicked = temp;
				}
			}
		} catch (Exception ex) {
		}
		return clicked;
	}
	
	public final void updateVisible() {
		// Rebuilds the list from scratch in a fixed grouping: trump, table cells, discards, deck,
		// hand cards not in state 9 or 10, other players' state-9 cards, then player 0's state-10
		// cards.
		visible.clear();
		// The trump is listed only while deckCount is above zero.
		if ((trump != null) && (deckCount > 0)) {
			visible.add(trump);
		}
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 2; j++) {
				if (tableCards[i][j] != null) {
					visible.add(tableCards[i][j]);
				}
			}
		}
		Iterator i = discarded.iterator();
		while (i.hasNext()) {
			Card temp = (Card)i.next();
			visible.add(temp);
		}		
		i = deck.iterator();
		while (i.hasNext()) {
			Card temp = (Card)i.next();
			visible.add(temp);
		}
		for (int p = 0; p < playerCount; p++) {
			i = hands[p].iterator();
			while (i.hasNext()) {
				Card temp = (Card)i.next();
				// Deck-mode cards and cards in states 9 and 10 are skipped here, because the two
				// loops below add the state-9 and state-10 cards later in the list.
				if ((!temp.deckMode) && (temp.visState != 10) && (temp.visState != 9)) {
					visible.add(temp);
				}
			}		
		}
		for (int p = 1; p < playerCount; p++) {
			i = hands[p].iterator();
			while (i.hasNext()) {
				Card temp = (Card)i.next();
				if (!temp.deckMode && (temp.visState == 9)) {
					visible.add(temp);
				}
			}
		}
		i = hands[0].iterator();
		while (i.hasNext()) {
			Card temp = (Card)i.next();
			if (!temp.deckMode && (temp.visState == 10)) {
				visible.add(temp);
			}
		}
	}

	public final void initialize(int playersCount) {
		// Re-initializing first releases the previous lists through finalize, which also clears
		// the initialized flag.
		if (initialized) {
			finalize();
		}
		deckX = GameMenu.scaleInt(Main.controller.screenWidth, 0.9028F);
		deckY = GameMenu.scaleInt(Main.controller.screenHeight, 0.47917F);
		discardX = GameMenu.scaleInt(Main.controller.screenWidth, 0.8763889F);
		discardY = GameMenu.scaleInt(Main.controller.screenHeight, 0.41666666F);
		// The count starts at 36 whatever the player count.
		deckCount = 36;
		trump = null;
		playerCount = playersCount;
		hands = new ArrayList[playerCount];
		for (int i = 0; i < playerCount; i++) {
			hands[i] = new ArrayList();
		}
		deck = new ArrayList();
		discarded = new ArrayList();
		excluded = new ArrayList();
		secondExcluded = new ArrayList();
		visible = new ArrayList();
		slotX = new int[playerCount];
		slotY = new int[playerCount];
		slotHiddenY = new int[playerCount];
		slotSpacing = new int[playerCount];
		slots = new CardSprite[playerCount];
		for (int i = 0; i < playerCount; i++) {
			slots[i] = new CardSprite();
		}
		// Player 0 sits at the bottom centre. Its hidden position is half a cover height below the
		// bottom edge.
		slotX[0] = Main.controller.screenWidth / 2;
		slotY[0] = Math.round(Main.controller.screenHeight * 0.94F);
		slotHiddenY[0] = Main.controller.screenHeight + Main.controller.coverSprite.getHeight() / 2;
		slotSpacing[0] = Math.round(Main.controller.screenWidth * 0.67F);
		for (int i = 1; i < playerCount; i++) {
			// Other players are spread across the top. With a 1280-pixel width and 3 players,
			// players 1 and 2 get x = 426 and 853.
			slotX[i] = (Main.controller.screenWidth * i) / playerCount;
			slotY[i] = Math.round(Main.controller.screenHeight * 0.07F);
			slotHiddenY[i] = -Main.controller.coverSprite.getHeight() / 2;
			slotSpacing[i] = Math.round(Main.controller.screenWidth * 0.107F);
		}
		tableCards = new Card[6][2];
		tableX = new int[6][2];
		tableY = new int[6][2];
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 2; j++) {
				tableCards[i][j] = null;
				// Subplace 1 sits a fixed fraction of the screen right of and below subplace 0, so
				// the second card of a cell partly overlaps the first.
				tableX[i][j] = Math.round(Main.controller.screenWidth * (Tables.layoutRatios[2 * i] + 0.020833334F * j));
				tableY[i][j] = Math.round(Main.controller.screenHeight * (Tables.layoutRatios[2 * i + 1] + 0.03125F * j));
			}
		}
		state = 0;
		handState = 0;
		updateVisible();
		initialized = true;
	}

	public final void setSlot(int p, Sprite image, int holdTicks, float scaleStep) {
		try {
			// Restarts the slot animation for player p at full scale and zero alpha.
			CardSprite slot = slots[p];
			slot.image = image;
			slot.x = slotX[p];
			slot.y = slotY[p];
			slot.scale = 1.0f;
			slot.scaleStep = scaleStep;
			slot.holdTicks = holdTicks;
			// A positive hold starts at stage 0, and anything else maps to -1. An out-of-range
			// player index is silently ignored.
			slot.stage = ((holdTicks > 0) ? 0 : -1);
			slot.alpha = 0;
		} catch (Exception ex) {
		}
	}

	public final void spreadHand(int player, ArrayList excluded, int width, float arc, float scale, int speed) {
		try {
			// First pass counts the cards that will be laid out, so each card's index along the
			// arc can be computed against the final total.
			int N = 0;
			Iterator i = hands[player].iterator();
			while (i.hasNext()) {
				Card temp = (Card)i.next();
				if ((excluded == null) || (!excluded.contains(temp))) {
					N++;
				}
			}
			if (N > 0) {
				// fewer than six cards get a proportionally narrower fan
				if (N < 6) {
					// Example: width 600, arc 40 and N = 3 give width 300 and arc 20.
					width = (N * width) / 6;
					arc = (N * arc) / 6.0F;
				}
				int n = 0;
				i = hands[player].iterator();
				while (i.hasNext()) {
					Card temp = (Card)i.next();
					if ((excluded == null) || (!excluded.contains(temp))) {
						// computeArcPosition leaves its result in GameMenu's static arcX, arcY and
						// arcAngle, so they are read before the next call overwrites them.
						GameMenu.computeArcPosition(slotX[player], slotY[player], width, arc, N, n);
						temp.moveTo(GameMenu.arcX, GameMenu.arcY, GameMenu.arcAngle, scale, 0, speed, temp.preDelay);
						n++;
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	public final void save(XmlNode root) {
		// Element names here must match those read back in load.
		root.addChild("playersCount").setText("" + playerCount);
		root.addChild("deckCount").setText("" + deckCount);
		root.addChild("state").setText("" + state);
		if (trump != null) {
			// The trump is written with false and every other card with true.
			trump.save(root.addChild("Trump"), false);
		}
		saveCards(root.addChild("alDeck"), deck);
		saveCards(root.addChild("alOut"), discarded);
		saveCards(root.addChild("alExclude"), excluded);
		saveCards(root.addChild("alExclude2"), secondExcluded);
		saveCards(root.addChild("alVis"), visible);
		for (int i = 0; i < playerCount; i++) {
			saveCards(root.addChild("alHand" + i), hands[i]);
		}
		XmlNode tableRoot = root.addChild("Table");
		for (int j = 0; j < 6; j++) {
			for (int i = 0; i < 2; i++) {
				if (tableCards[j][i] != null) {
					XmlNode c = tableRoot.addChild("Card");
					c.setAttribute("position", "" + j);
					c.setAttribute("subposition", "" + i);
					tableCards[j][i].save(c, true);
				}
			}
		}
		root.addChild("currentMoveTablePlace").setText("" + currentPlace);
		root.addChild("currentMoveTableSubplace").setText("" + currentSubplace);
		root.addChild("hstate").setText("" + handState);
	}
	
	/**
	 * Each card becomes a "Card" child, in list order.
	 */
	private static void saveCards(XmlNode root, ArrayList q) {
		Iterator i = q.iterator();
		while (i.hasNext()) {
			Card store = (Card)i.next();
			XmlNode c = root.addChild("Card");
			store.save(c, true);
		}
	}
	
	private static void loadCards(XmlNode root, ArrayList q, TableController controller) {
		// Clearing first makes loading replace the list rather than append to it.
		q.clear();
		Vector v = root.getChildren("Card");
		Iterator i = v.iterator();
		while (i.hasNext()) {
			XmlNode cardNode = (XmlNode)i.next();
			Card c = controller.findCard(Integer.parseInt(cardNode.getAttribute("suit")), Integer.parseInt(cardNode.getAttribute("value")));
			// Cards the controller cannot match by suit and value are dropped.
			if (c != null) {
				q.add(c);
			}
		}
	}

	public final void load(XmlNode root, TableController controller) {
		// playersCount is read and applied first, because initialize sizes hands and slots, and
		// the hand loop below uses playerCount.
		initialize(Integer.parseInt(root.getChild("playersCount", false).getText()));
		deckCount = Integer.parseInt(root.getChild("deckCount", false).getText());
		state = Integer.parseInt(root.getChild("state", false).getText());
		trump = null;
		trumpImage = null;
		XmlNode n = root.getChild("Trump", false);
		if (n != null) {
			trump = controller.findCard(Integer.parseInt(n.getAttribute("suit")), Integer.parseInt(n.getAttribute("value")));
			// The trump image is looked up by the trump card's suit.
			trumpImage = Main.controller.trumpImages[trump.suit];
		}
		n = root.getChild("alDeck", false);
		loadCards(n, deck, controller);
		n = root.getChild("alOut", false);
		loadCards(n, discarded, controller);
		n = root.getChild("alExclude", false);
		loadCards(n, excluded, controller);
		n = root.getChild("alExclude2", false);
		loadCards(n, secondExcluded, controller);
		n = root.getChild("alVis", false);
		loadCards(n, visible, controller);
		for (int i = 0; i < playerCount; i++) {
			n = root.getChild("alHand" + i, false);
			loadCards(n, hands[i], controller);
		}
		n = root.getChild("Table", false);
		Vector vv = n.getChildren("Card");
		Iterator i = vv.iterator();
		while (i.hasNext()) {
			XmlNode cardNode = (XmlNode)i.next();
			Card c = controller.findCard(Integer.parseInt(cardNode.getAttribute("suit")), Integer.parseInt(cardNode.getAttribute("value")));
			// Each table card returns to the cell given by its position and subposition
			// attributes.
			int j = Integer.parseInt(cardNode.getAttribute("position"));
			int ii = Integer.parseInt(cardNode.getAttribute("subposition"));
			tableCards[j][ii] = c;
		}
		currentPlace = Integer.parseInt(root.getChild("currentMoveTablePlace", false).getText());
		currentSubplace = Integer.parseInt(root.getChild("currentMoveTableSubplace", false).getText());
		handState = Integer.parseInt(root.getChild("hstate", false).getText());
	}

	/**
	 * A card with animState 1 is still moving and only advances. With animState 2 its movement has
	 * ended, and its visState picks the next step. Returns true when the card is still moving or a
	 * new movement was started.
	 */
	final boolean moveCard(int p, Card card, int count, int index) {
		boolean result = false;
		if (card.animState == 1) {
			card.advance();
			result = true;
		} else if (card.animState == 2) {
			// animation finished: move the card on to its next visual state
			if (card.visState == 0) {
				// State 0 ends drawn face down into a hand as state 9, and animState 3 marks it as
				// settled.
				card.animState = 3;
				card.deckMode = false;
				card.hidden = true;
				card.visState = 9;
				deck.remove(card);
				changed = true;
			} else if (card.visState == 1) {
				card.visState = 2;
				card.hidden = false;
				card.deckMode = false;
				deck.remove(card);
				// State 1 leaves the deck face up and flies to its fan position in player 0's
				// hand, spread over 50 degrees with count and index.
				GameMenu.computeArcPosition(slotX[0], slotY[0], slotSpacing[0], 50.0F, count, index);
				card.moveTo(GameMenu.arcX, GameMenu.arcY, GameMenu.arcAngle, 1.0F, 0, 6, card.preDelay);
				result = true;
				changed = true;
			} else if (card.visState == 2) {
				card.visState = 10;
				changed = true;
			} else if (card.visState == 5) {
				card.animState = 3;
				// States 5 and 4 end with the card resting in its target table cell and recorded
				// in excluded.
				tableCards[card.targetPlace][card.targetSubPlace] = card;
				excluded.add(card);
				changed = true;
			} else if (card.visState == 3) {
				card.hidden = false;
				card.visState = 4;
				// The tilt lies within 2 degrees either side of upright: [0, 2) or, when flipped,
				// (358, 360].
				float ad = Main.random.nextFloat() * 2.0F;
				if (Main.random.nextBoolean()) {
					ad = 360.0F - ad;
				}
				card.moveTo(tableX[card.targetPlace][card.targetSubPlace], tableY[card.targetPlace][card.targetSubPlace], ad, 0.5F, 1, 6, 0);
				secondExcluded.clear();
				secondExcluded.add(card);
				// The remaining cards of player p's hand are re-fanned without the played card,
				// which secondExcluded holds.
				spreadHand(p, secondExcluded, slotSpacing[p], 40.0F, 0.45F, 16);
				result = true;
				changed = true;
			} else if (card.visState == 4) {
				card.animState = 3;
				tableCards[card.targetPlace][card.targetSubPlace] = card;
				excluded.add(card);
				changed = true;
			} else if (card.visState == 6) {
				card.hidden = true;
				card.visState = 7;
				// State 6 turns the card face down and re-fans player p's whole hand before it
				// settles in state 9.
				spreadHand(p, null, slotSpacing[p], 40.0F, 0.45F, 6);
				result = true;
				changed = true;
			} else if (card.visState == 7) {
				card.visState = 9;
				changed = true;
			} else if (card.visState == 8) {
				card.visState = 10;			
				changed = true;
			} else if (card.visState == 11) {
				// State 11 settles the card without placing it on the table.
				card.animState = 3;
				excluded.add(card);
				changed = true;
			}
		}
		return result;
	}

	@Override
	protected final void finalize() {
		// Each list is cleared inside its own try, so a null list before the first initialize does
		// not stop the rest of the teardown.
		try {
			if (playerCount > 0) {
				for (int i = 0; i < playerCount; i++) {
					hands[i].clear();
					hands[i] = null;
					slots[i] = null;
				}
			}
		} catch (Exception ex) {
		}
		hands = null;
		try {
			deck.clear();
		} catch (Exception ex) {
		}
		deck = null;
		try {
			discarded.clear();
		} catch (Exception ex) {
		}
		discarded = null;
		try {
			excluded.clear();
		} catch (Exception ex) {
		}
		excluded = null;
		try {
			secondExcluded.clear();
		} catch (Exception ex) {
		}
		secondExcluded = null;
		try {
			visible.clear();
		} catch (Exception ex) {
		}
		visible = null;
		slotX = null;
		slotY = null;
		slotHiddenY = null;
		slotSpacing = null;
		tableCards = null;
		tableX = null;
		tableY = null;
		trump = null;
		trumpImage = null;
		System.gc();
		// Cleared last, so the next initialize does not run this teardown again.
		initialized = false;
	}
}
