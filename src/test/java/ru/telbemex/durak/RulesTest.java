/*
 * Checks the game rules through LocalEngine and several helpers: card comparison, throw-in,
 * covering, transfer, game end, the computer player, card animation, XML round trips, text
 * splitting and wrapping, and sprite hit testing. The rule tests use table to build an engine with
 * recording Seat players and set its status by hand. They then call playCard, refresh, pass,
 * takeCards or endTurn and check the engine fields and what each Seat was asked.
 */
package ru.telbemex.durak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.game.BitmapFont;
import app.game.Sprite;
import app.text.TextSplitter;
import app.text.XmlNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The rules and helpers the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/** A seat that answers at once and records what the engine asked of it. */
	static final class Seat implements Player {
		/**
		 * allowed and mayGet hold the arguments of the most recent askThrow call, which lets a
		 * test see which cards the engine offered.
		 */
		ArrayList allowed;
		boolean mayGet, turnStarted;
		String results = "";
		public void act() {}
		public void loadState(XmlNode node) {}
		public void attachEngine(TableController engine) {}
		public boolean onCardsTaken(int p) { return true; }
		public boolean onDealt(int count, int seat) { return true; }
		public boolean onCardPlayed(int p, boolean attack, int place, Card card) { return true; }
		public boolean onCardsDrawn(ArrayList cards) { return true; }
		public boolean onTrumpRevealed(Card card) { return true; }
		public boolean askThrow(boolean attack, int place, ArrayList allowed, boolean canPass, boolean canGet) {
			this.allowed = allowed;
			this.mayGet = canGet;
			// Records the request and returns false without playing anything, so the test decides
			// the next move itself.
			return false;
		}
		/**
		 * Appends "player:points " for each result, so a test can compare the exact order with one
		 * string.
		 */
		public void onResult(int player, int points) { results += player + ":" + points + " "; }
		public void saveState(XmlNode node) {}
		public boolean onPassed(int p) { return true; }
		public boolean onRoundEnd() { return true; }
		public void reset() {}
		public void onTurnStart() { turnStarted = true; }
	}

	Seat[] seats;

	/**
	 * Seat i is named "P"+i and gets hands[i]. Its cards are also added to allCards. Seat 0
	 * attacks and seat 1 defends, and the caller sets status afterwards. The deck is left as the
	 * constructor leaves it.
	 */
	LocalEngine table(int players, int type, Card trump, Card[]... hands) {
		LocalEngine engine = new LocalEngine(players, type, players - 1);
		seats = new Seat[players];
		for (int i = 0; i < players; i++) {
			seats[i] = new Seat();
			engine.replacePlayer(i, "P" + i, seats[i]);
			engine.hands[i].addAll(Arrays.asList(hands[i]));
			engine.allCards.addAll(Arrays.asList(hands[i]));
		}
		engine.trump = trump;
		engine.currentAttacker = 0;
		engine.currentDefender = 1;
		engine.forceReady = false;
		return engine;
	}

	/**
	 * The last two constructor arguments are fixed at 0 and null; only suit and value matter to
	 * these rules.
	 */
	static Card card(int suit, int value) {
		return new Card(suit, value, 0, null);
	}

	/**
	 * With trump suit 2, a higher value of the same suit beats a lower one, and any trump beats a
	 * plain card whatever its value. A lower trump does not beat a higher trump. With a null
	 * trump, only suit and value are compared.
	 */
	@Test
	public void aCardBeatsAHigherOfItsSuitAndTrumpsBeatPlainCards() {
		Card trump = card(2, 0);
		assertTrue(card(0, 5).beats(card(0, 3), trump));
		assertFalse(card(0, 3).beats(card(0, 5), trump));
		assertFalse(card(1, 8).beats(card(0, 3), trump));
		assertTrue(card(2, 0).beats(card(0, 8), trump));
		assertFalse(card(2, 1).beats(card(2, 4), trump));
		assertFalse(card(0, 8).beats(card(2, 0), trump));
		assertTrue(card(0, 5).beats(card(0, 3), null));
	}

	@Test
	public void onlyMatchingRanksAreThrownInAndTheDefenderTakesTheTable() {
		Card sevenSpades = card(0, 1), sevenClubs = card(1, 1), nineDiamonds = card(3, 3);
		Card eightSpades = card(0, 2), kingDiamonds = card(3, 7);
		LocalEngine engine = table(2, 0, card(2, 0),
				new Card[] {sevenSpades, sevenClubs, nineDiamonds}, new Card[] {eightSpades, kingDiamonds});
		engine.status = 3;
		engine.playCard(0, sevenSpades);
		assertEquals(sevenSpades, engine.table[0][0]);
		assertEquals(3, engine.status);
		engine.refresh();
		// Only the card of the same value (1) is offered to throw in; nineDiamonds (value 3) is
		// not.
		assertEquals(Arrays.asList(sevenClubs), seats[0].allowed);
		engine.pass(0);
		engine.refresh();
		assertEquals(4, engine.status);
		// The defender is offered only the higher spade. kingDiamonds is higher but of another
		// suit, and diamonds are not trump (suit 2).
		assertEquals(Arrays.asList(eightSpades), seats[1].allowed);
		assertTrue(seats[1].mayGet);
		// Taking the cards moves the table card into the defender's hand, clears the slot and
		// returns status to 2.
		engine.takeCards(1);
		assertTrue(engine.hands[1].contains(sevenSpades));
		assertNull(engine.table[0][0]);
		assertTrue(engine.lastPlayerGot);
		assertEquals(2, engine.status);
	}

	@Test
	public void aCoveredBoutLetsTheAttackerThrowInOnlyWhileTheDefenderHoldsCards() {
		Card sixHearts = card(2, 0), sevenHearts = card(2, 1), sixClubs = card(1, 0);
		LocalEngine engine = table(2, 0, card(3, 8), new Card[] {sixHearts, sixClubs}, new Card[] {sevenHearts});
		engine.status = 3;
		engine.playCard(0, sixHearts);
		engine.refresh();
		engine.playCard(1, sevenHearts);
		assertEquals(sevenHearts, engine.table[0][1]);
		// The cover lands in column 1 of the same row, beside the attack card.
		assertEquals(7, engine.status);
		engine.refresh();
		// The defender's hand is empty, so no more cards come: the bout ends and hands refill.
		assertNull(engine.table[0][0]);
		assertTrue(engine.hands[0].contains(sixClubs));
	}

	@Test
	public void inTheTransferGameASameRankCardPassesTheAttackOn() {
		Card sevenSpades = card(0, 1), sevenClubs = card(1, 1), sevenHearts = card(2, 1);
		LocalEngine engine = table(3, 1, card(3, 8), new Card[] {sevenSpades, card(0, 5)},
				new Card[] {sevenClubs, sevenHearts, card(3, 0)}, new Card[] {card(1, 4), card(1, 5), card(1, 6)});
		engine.status = 3;
		engine.playCard(0, sevenSpades);
		engine.refresh();
		assertTrue(seats[1].allowed.contains(sevenClubs));
		engine.playCard(1, sevenClubs);
		// In game type 1 the same-value card opens row 1 instead of covering, and the attacker and
		// defender move on one seat each.
		assertEquals(sevenClubs, engine.table[1][0]);
		assertEquals(1, engine.currentAttacker);
		assertEquals(2, engine.currentDefender);
		assertEquals(4, engine.status);
	}

	@Test
	public void aSameRankTrumpAsksTheDefenderToTransferOrDefend() {
		Card sevenSpades = card(0, 1), sevenTrump = card(3, 1);
		LocalEngine engine = table(2, 1, card(3, 8), new Card[] {sevenSpades, card(0, 5), card(1, 5)},
				new Card[] {sevenTrump, card(2, 2)});
		engine.status = 4;
		engine.table[0][0] = sevenSpades;
		engine.hands[0].remove(sevenSpades);
		engine.playCard(1, sevenTrump);
		engine.refresh();
		assertTrue(seats[1].turnStarted);
		// Seat 1's turn was started by refresh, so its choice is given through makeMove, with 4 as
		// the move code. The trump then lands as a cover in table[0][1].
		engine.makeMove(1, 4);
		assertEquals(sevenTrump, engine.table[0][1]);
	}

	@Test
	public void theGameEndsWhenOneHandIsLeftAndItsHolderIsFool() {
		LocalEngine engine = table(3, 0, card(3, 8), new Card[0], new Card[0], new Card[] {card(1, 4)});
		engine.playerEnded[1] = true;
		engine.status = 2;
		engine.endTurn(0);
		// Seats 0 and 1 are out of cards and seat 1 is marked ended. endTurn then reports 1 point
		// for player 0 and 0 points for player 2, who still holds the last card.
		assertEquals("0:1 2:0 ", seats[1].results);
		assertEquals(11, engine.status);
		assertFalse(engine.isActive());
	}

	@Test
	public void theHardestComputerAskedToLeadWithNoCardStillEndsItsTurn() {
		LocalEngine engine = table(2, 0, card(0, 0), new Card[0], new Card[] {card(1, 3)});
		AiPlayer computer = new AiPlayer(2);
		engine.replacePlayer(0, "AI", computer);
		computer.onDealt(2, 0);
		engine.playerReady[0] = false;
		// The call asks it to attack with an empty allowed list and forbids both passing and
		// taking, so act must still mark the seat ready.
		computer.askThrow(true, 0, new ArrayList(), false, false);
		computer.act();
		assertTrue(engine.playerReady[0]);
	}

	@Test
	public void aOneStepMoveEndsWhereTheCardWasSent() {
		Card moved = card(0, 0);
		// With these arguments, the card reaches its end state 2 after a single advance, at
		// exactly the target x 100, y 50 and scale 0.5.
		moved.startAnimation(0, 0, 0, 1.0f, 100, 50, 0, 0.5f, 0, 1, 0);
		moved.advance();
		assertEquals(2, moved.animState);
		assertEquals(100, moved.curX);
		assertEquals(50, moved.curY);
		assertEquals(0.5f, moved.curScale, 0f);
	}

	@Test
	public void xmlKeepsMarkupCharactersAndTheTreeThroughTextAndBack() throws Exception {
		XmlNode root = new XmlNode("Root");
		root.setAttribute("name", "a<b & \"c\">");
		XmlNode child = root.addChild("Child");
		child.setText("<x> & 'y'\n");
		child.addChild("Leaf").setAttribute("v", "1");
		root.addChild("Child");
		XmlNode back = XmlNode.parse(new ByteArrayInputStream(XmlNode.toXml(root).getBytes("UTF-8")));
		assertEquals("a<b & \"c\">", back.getAttribute("name"));
		assertEquals("<x> & 'y'\n", back.getChild("Child", false).getText());
		assertEquals(2, back.getChildren("Child").size());
		assertEquals("1", back.findChild("Leaf", true).getAttribute("v"));
		// Leaf is a grandchild, so the search without deep finds nothing.
		assertNull(back.findChild("Leaf", false));
		// Writing the parsed tree gives the same text as writing the original, including attribute
		// order, the newline and the unescaped apostrophe.
		assertEquals(XmlNode.toXml(root), XmlNode.toXml(back));
		assertNull(back.getChild("None", false));
		// A node created by getChild with create set has no children, so the lookup returns an
		// empty vector rather than null.
		assertEquals(0, back.getChild("None", true).getChildren("Card").size());
	}

	@Test
	public void textSplitsIntoWordsAndWrapsLongWordsAndBlankLines() {
		// Leading and trailing spaces are dropped and each run of spaces becomes one " " token.
		// Each newline stays as its own token.
		assertEquals(Arrays.asList("a", " ", "b", " ", "\n", "\n", "c"), TextSplitter.split(" a   b \n\n   c "));
		// A strip of two 4 px glyphs, "a" and "b", split by a one-pixel opaque column.
		Bitmap strip = Bitmap.createBitmap(9, 5, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 5; y++) {
			strip.setPixel(4, y, Color.MAGENTA);
			strip.setPixel(1, y, y < 4 ? Color.WHITE : Color.TRANSPARENT);
		}
		BitmapFont font = new BitmapFont(strip, "ab");
		// Each of the two glyphs is 4 px wide, so "ab" measures 8.
		assertEquals(8, font.measureWidth("ab"));
		ArrayList lines = font.wrapText("abababab b\n\nab", 13);
		// A 13 px line fits three 4 px glyphs (12 px) but not four, so the 8-glyph word breaks
		// into 3, 3 and 2 glyphs. The b after the space goes on its own line, and the blank line
		// comes back as null.
		assertEquals(Arrays.asList("aba", "bab", "ab", "b", null, "ab"), lines);
		// A glyph wider than the whole line still takes a line of its own.
		assertEquals(Arrays.asList("a", "b"), font.wrapText("ab", 3));
	}

	@Test
	public void aRotatedSpriteIsHitWhereItIsDrawn() {
		Sprite sprite = Sprite.createSprite(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888));
		sprite.centerPivot();
		// The 100x20 sprite is centred at 200,200, so it reaches 50 px sideways and 10 px
		// vertically; 240,205 lies inside that box.
		assertTrue(sprite.hitTest(200, 200, 240, 205));
		sprite.setRotation(90);
		// A 90-degree rotation swaps the extents: 40 px down is now inside and 40 px right is
		// outside.
		assertTrue(sprite.hitTest(200, 200, 205, 240));
		assertFalse(sprite.hitTest(200, 200, 240, 205));
	}
}
