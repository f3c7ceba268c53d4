package ru.telbemex.durak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import app.text.XmlNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.file.Files;

/** Each job of the program driven as the launcher drives it: taps, keys, leaving and coming back. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	// Rows on the 1280x720 screen: the four-item rows, the two-item help row, the pause menu.
	static final int ROW1 = 353, ROW2 = 437, ROW3 = 521, ROW4 = 605, HELP = 436, PAUSE1 = 276, PAUSE2 = 360;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Device device;

	void startDevice() throws Exception {
		device = new Device(null, new File(folder.getRoot(), "external"));
		device.start();
		assertTrue("main menu", device.until(() -> Main.gameView.getRenderThread().getListener() == Main.menuScreen
				&& Main.menuScreen.currentRow == Main.menuScreen.mainRow && Main.menuScreen.mainRow.mode == 1, 20000));
	}

	@After
	public void leave() {
		if (device != null) {
			device.stop();
		}
	}

	void tapRow(int y, CardRow expected) {
		device.tap(300, y);
		awaitRow(expected);
	}

	void awaitRow(CardRow row) {
		assertTrue(device.until(() -> Main.menuScreen.currentRow == row && row.mode == 1, 5000));
	}

	LocalEngine startGame() {
		tapRow(ROW1, Main.menuScreen.setupRow);
		device.tap(300, ROW4);
		assertTrue("dealt", device.until(() -> Main.gameView.getRenderThread().getListener() == Main.tableScreen
				&& Main.activity.gameState != null && Main.activity.gameState.status >= 3
				&& Main.tableScreen.table.initialized && Main.tableScreen.table.deck.isEmpty(), 15000));
		device.pump(1500);
		return Main.activity.gameState;
	}

	XmlNode file(String name) throws Exception {
		return XmlNode.parse(Main.activity.openFileInput(name));
	}

	@Test
	public void startShowsTheMainMenuWithItsFourItems() throws Exception {
		startDevice();
		assertEquals(4, Main.controller.menuSprites.length - 1);
		assertEquals(Main.controller.bigFont.measureWidth("NEW GAME"), Main.controller.menuSprites[0].getWidth());
		assertTrue(device.shot(folder.newFile("menu.png")));
	}

	@Test
	public void aSurfaceCreatedAgainIsDrawnAgain() throws Exception {
		startDevice();
		DeviceSurface surface = Shadow.extract(Main.gameView);
		surface.destroy();
		surface.create(1280, 720);
		assertTrue(device.until(() -> Main.gameView.getRenderThread().isAlive(), 2000));
		assertEquals(Main.menuScreen, Main.gameView.getRenderThread().getListener());
	}

	@Test
	public void aStopThatFailsHalfwayStillReachesThePlatform() throws Exception {
		startDevice();
		// As a failed onCreate leaves it, so onStop throws before its end.
		Main.controller = null;
		device.stop();
	}

	@Test
	public void eachItemOpensItsRowAndBackReturnsThenFinishes() throws Exception {
		startDevice();
		tapRow(ROW2, Main.menuScreen.settingsRow);
		device.key(KeyEvent.KEYCODE_BACK);
		awaitRow(Main.menuScreen.mainRow);
		tapRow(ROW4, Main.menuScreen.helpRow);
		device.key(KeyEvent.KEYCODE_BACK);
		awaitRow(Main.menuScreen.mainRow);
		device.key(KeyEvent.KEYCODE_BACK);
		assertTrue("finished", device.until(() -> !device.running(), 5000));
	}

	@Test
	public void setupValuesCycleInPlaceAndAreKept() throws Exception {
		startDevice();
		tapRow(ROW1, Main.menuScreen.setupRow);
		device.tap(300, ROW1);
		device.tap(300, ROW2);
		device.tap(300, ROW2);
		device.tap(300, ROW3);
		device.pump(500);
		assertEquals(Main.menuScreen.setupRow, Main.menuScreen.currentRow);
		assertEquals(1, Main.controller.gameType);
		assertEquals(2, Main.controller.playersCount);
		assertEquals(1, Main.controller.difficulty);
		device.key(KeyEvent.KEYCODE_BACK);
		awaitRow(Main.menuScreen.mainRow);
		device.pump(500);
		XmlNode settings = file("settings.xml");
		assertEquals("1", settings.findChild("GameType", true).getText());
		assertEquals("2", settings.findChild("PlayersCount", true).getText());
		assertEquals("1", settings.findChild("Difficulty", true).getText());
	}

	@Test
	public void startGameDealsSixCardsEachWithTheTrumpDrawnLast() throws Exception {
		startDevice();
		LocalEngine game = startGame();
		assertEquals(2, game.playersCount);
		assertEquals(6, game.hands[0].size());
		assertEquals(6, game.hands[1].size());
		assertEquals(24, game.deck.size());
		assertEquals(game.trump, game.deck.get(game.deck.size() - 1));
		assertEquals(game.hands[0].size(), Main.tableScreen.table.hands[0].size());
		assertEquals(game.trump, Main.tableScreen.table.trump);
	}

	@Test
	public void whileTransferOrDefendIsAskedACardTapLeavesBothButtons() throws Exception {
		startDevice();
		LocalEngine game = startGame();
		assertTrue(device.until(() -> game.status == 3 && !game.forceReady, 10000));
		game.status = 6;
		Main.tableScreen.onTurnStart();
		assertTrue(device.until(() -> Main.tableScreen.buttons.state == 2, 5000));
		Card card = (Card) Main.tableScreen.table.hands[0].get(2);
		device.tap(card.curX, card.curY);
		device.pump(500);
		assertEquals(2, Main.tableScreen.buttons.state);
		assertEquals(6, game.status);
	}

	@Test
	public void pauseMenuCancelRoundReturnsToTheMainMenu() throws Exception {
		startDevice();
		startGame();
		device.key(KeyEvent.KEYCODE_MENU);
		device.pump(1500);
		device.tap(300, PAUSE1);
		assertTrue(device.until(() -> Main.gameView.getRenderThread().getListener() == Main.menuScreen
				&& Main.menuScreen.currentRow == Main.menuScreen.mainRow, 5000));
	}

	@Test
	public void saveAndExitRestoresTheSameGameOnce() throws Exception {
		startDevice();
		LocalEngine game = startGame();
		String hands = game.hands[0] + " " + game.hands[1] + " " + game.trump + " " + game.deck.size();
		device.key(KeyEvent.KEYCODE_BACK);
		device.pump(1500);
		device.tap(300, PAUSE2);
		assertTrue("finished", device.until(() -> !device.running(), 5000));
		device.start();
		assertTrue(device.until(() -> Main.gameView.getRenderThread().getListener() == Main.tableScreen, 20000));
		LocalEngine restored = Main.activity.gameState;
		assertEquals(hands, restored.hands[0] + " " + restored.hands[1] + " " + restored.trump + " " + restored.deck.size());
		assertEquals(game.currentAttacker, restored.currentAttacker);
		assertFalse(new File(Main.activity.getFilesDir(), "savegame.xml").exists());
	}

	@Test
	public void aTamperedSaveIsRefusedAndTheMenuShows() throws Exception {
		startDevice();
		startGame();
		device.stop();
		File save = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "savegame.xml");
		String xml = new String(Files.readAllBytes(save.toPath()), "UTF-8");
		Files.write(save.toPath(), xml.replaceFirst("checksum=\"", "checksum=\"9").getBytes("UTF-8"));
		startDevice();
		assertNull(Main.activity.gameState);
		assertFalse(save.exists());
	}

	@Test
	public void settingsCycleAndAreUsedAtTheNextStart() throws Exception {
		File covers = new File(folder.getRoot(), "external/Android/data/ru.telbemex.durak/files/covers");
		covers.mkdirs();
		Files.copy(org.robolectric.RuntimeEnvironment.getApplication().getAssets().open("covers/cover1.png"),
				new File(covers, "green.png").toPath());
		startDevice();
		tapRow(ROW2, Main.menuScreen.settingsRow);
		device.tap(300, ROW1);
		device.tap(300, ROW3);
		assertTrue(device.until(() -> Main.controller.coverPath.endsWith("/covers/green.png"), 5000));
		assertEquals(1, Main.controller.sortMode);
		assertTrue(device.until(() -> Main.menuScreen.settingsRow.mode == 1, 5000));
		device.key(KeyEvent.KEYCODE_BACK);
		awaitRow(Main.menuScreen.mainRow);
		device.pump(500);
		device.stop();
		startDevice();
		assertEquals(1, Main.controller.sortMode);
		assertTrue(Main.controller.coverPath.endsWith("/covers/green.png"));
	}

	@Test
	public void aFinishedGameIsRankedAndTheRoundEndButtonReturnsToTheMenu() throws Exception {
		startDevice();
		LocalEngine game = startGame();
		assertTrue(device.until(() -> game.status == 3 && !game.forceReady, 10000));
		device.pump(1500);
		// The opponent has played out and the deck is empty: the next refill ends the game.
		game.hands[1].clear();
		game.deck.clear();
		game.status = 2;
		game.endTurn(0);
		assertEquals(11, game.status);
		device.pump(1500);
		device.tap(640, 360);
		assertTrue(device.until(() -> Main.gameView.getRenderThread().getListener() == Main.menuScreen, 5000));
		XmlNode rating = file("rating.xml");
		assertEquals("1", rating.findChild("GamesCount", true).getText());
		assertEquals("1", rating.findChild("DurakCount", true).getText());
		assertTrue(device.until(() -> Main.menuScreen.mainRow.mode == 1, 5000));
		device.tap(300, ROW3);
		assertTrue(device.until(() -> Main.menuScreen.popupPanel == Main.menuScreen.rankingsPanel, 5000));
		assertTrue(Main.controller.formatStatus().contains("played 1 games"));
	}

	@Test
	public void helpScrollsClosesAndOpensAgain() throws Exception {
		startDevice();
		tapRow(ROW4, Main.menuScreen.helpRow);
		device.tap(300, HELP);
		CardPanel help = Main.menuScreen.rulesPanel;
		assertTrue(device.until(() -> Main.menuScreen.popupPanel == help && help.fadeState == 1, 5000));
		assertTrue(help.scrollable);
		device.tap(1270, 700);
		assertTrue(help.scrollOffset > 0);
		device.drag(1270, help.thumbY + 10, 1270, help.trackTop);
		assertEquals(0, help.scrollOffset);
		device.key(KeyEvent.KEYCODE_BACK);
		assertTrue(device.until(() -> Main.menuScreen.popupPanel == null, 5000));
		assertEquals(3, help.fadeState);
		assertTrue(device.until(() -> Main.menuScreen.helpRow.mode == 1, 5000));
		device.tap(300, HELP);
		assertTrue(device.until(() -> Main.menuScreen.popupPanel == help && help.fadeState == 1 && help.alpha == 255, 5000));
	}

	@Test
	@Config(qualifiers = "ru-w1280dp-h720dp-land-mdpi")
	public void aRussianDeviceGetsRussianTextAndCyrillicFonts() throws Exception {
		startDevice();
		assertEquals("ru", Main.controller.language);
		String item = LocalizedStrings.menuItems[1][0];
		assertEquals(Main.controller.bigFont.measureWidth(item), Main.controller.menuSprites[0].getWidth());
		assertNotEquals(Main.controller.bigFont.measureWidth("\u0001"), Main.controller.bigFont.measureWidth("\u0416"));
	}
}
