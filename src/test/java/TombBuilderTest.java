/*
 * Drives the TombBuilder MIDlet inside a headless MicroEmulator in the same JVM and asserts on its
 * fields after each key a player would press. The helpers chain: start builds the emulator
 * arguments and takes the running MIDlet, menu waits for the intro and fires into state 2, and
 * play fires again and waits for the game canvas. onLevel and pushIntoDoor rewrite the level, grid
 * and builder position directly, then press a key so the MIDlet's own handling does the rest.
 * Tests swap the MIDlet's sound and intro fields for counting subclasses to observe plays and
 * ticks.
 */
import static org.junit.Assert.*;

import com.nokia.mid.sound.Sound;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet the way MicroEmulator does, headless and in-process, and presses keys on its
 * canvases the way a player does.
 */
public class TombBuilderTest
{
	/**
	 * Values handed straight to keyPressed: the arrow, fire and soft keys are negative codes, and
	 * NUM0 is the character '0', which is 48.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT = -6, NUM0 = '0';

	@ClassRule
	public static TemporaryFolder home = new TemporaryFolder();

	/**
	 * Replaced by every start, so the helpers always act on the MIDlet of the latest run.
	 */
	TombBuilder m;

	/** Counts the plays of a sound the MIDlet asks for. */
	static class CountingSound extends Sound
	{
		int plays;
		/**
		 * The one-byte tone buffer only satisfies the Sound constructor, because play below never
		 * calls the superclass.
		 */
		CountingSound() { super(new byte[1], Sound.FORMAT_TONE); }
		/**
		 * The loop count is ignored, so each request adds exactly one.
		 */
		public void play(int loop) { plays++; }
	}

	/** Counts the 40 ms ticks that reach the intro. */
	static class CountingIntro extends TombBuilder.Intro
	{
		int ticks;
		CountingIntro(TombBuilder m) { super(m); }
		/**
		 * Counts the tick first, then still runs the intro's own scroll so the screen keeps
		 * behaving.
		 */
		public void scroll1() { ticks++; super.scroll1(); }
	}

	@BeforeClass
	public static void keepEmulatorFilesInTemp()
	{
		// The file record store lives under the emulator's home, which follows user.home.
		System.setProperty("user.home", home.getRoot().getPath());
	}

	void start(String... extra) throws Exception
	{
		// The emulator keeps its device between starts in one JVM, so each start names one.
		String[] args = { "--rms", "memory", "--appclassloader", "system", "--device", "org/microemu/device/default/device.xml" };
		// Grows the array to the six fixed arguments plus the extras plus one slot, so
		// start("--rms", "file") gives nine entries with the extras at indexes 6 and 7.
		args = Arrays.copyOf(args, args.length + extra.length + 1);
		System.arraycopy(extra, 0, args, 6, extra.length);
		args[args.length - 1] = "TombBuilder";
		Headless.main(args);
		m = (TombBuilder) MIDletBridge.getCurrentMIDlet();
	}

	void waitFor(String what, BooleanSupplier condition) throws Exception
	{
		// The condition is checked before any sleep, so a condition that already holds returns at
		// once; otherwise it polls every 10 ms and fails after 10 s with a message naming what.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10))
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
	}

	/** Presses a key, waits until the display has handled it, then for a few 40 ms ticks. */
	void press(int key) throws Exception
	{
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		CountDownLatch handled = new CountDownLatch(1);
		// Runs after the display has handled the key event, so once the latch opens the key's
		// effects can be asserted; the wait is capped at 5 s.
		m.display.callSerially(handled::countDown);
		assertTrue(handled.await(5, TimeUnit.SECONDS));
		// 120 ms gives about three 40 ms ticks for timer-driven changes.
		Thread.sleep(120);
	}

	void menu(String... extra) throws Exception
	{
		start(extra);
		waitFor("the intro picture", () -> m.state == 1);
		press(FIRE);
		assertEquals(2, m.state);
	}

	void play(String... extra) throws Exception
	{
		menu(extra);
		press(FIRE);
		waitFor("the grid", () -> m.display.getCurrent() == m.gameCanvas);
	}

	/** Reloads the run's level as the given one, through the reset key. */
	void onLevel(int level) throws Exception
	{
		m.level = level;
		press(NUM0);
	}

	/** Stands the builder two cells left of the door with a block (2 or 5) between, then pushes RIGHT. */
	void pushIntoDoor(int block, int boxesBefore) throws Exception
	{
		int r = 0;
		// Finds the first row with the door (4) in column 8; a grid without one runs past the last
		// row.
		while (m.field[r][8] != 4)
			r++;
		// Clears the builder's old cell so the grid keeps a single 3.
		m.field[m.usrR][m.usrC] = 0;
		m.field[r][6] = 3;
		m.field[r][7] = block;
		m.usrR = r;
		m.usrC = 6;
		// Tests choose this count so the push either finishes the level or does not.
		m.box = boxesBefore;
		press(RIGHT);
	}

	void win() throws Exception
	{
		// With 13 levels already counted, clearing level 14 ends the run;
		// clearingLevel14WinsTheGame expects a top score of 13.
		m.rep = 13;
		onLevel(14);
		pushIntoDoor(2, 5);
		waitFor("the game-over screen", () -> m.display.getCurrent() == m.gameover);
	}

	static void assertInBands(int[] act)
	{
		int[] sorted = act.clone();
		// Sorts each band on its own, slots 0-2, 3-7 and 8-12, so {2,1,3,...} passes only if slots
		// 0-2 hold 1, 2 and 3 in some order and the later bands hold 4-8 and 9-13.
		Arrays.sort(sorted, 0, 3);
		Arrays.sort(sorted, 3, 8);
		Arrays.sort(sorted, 8, 13);
		assertArrayEquals(Arrays.toString(act), new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 }, sorted);
	}

	@Test
	public void startShowsLoadingBarTuneAndBlinkingIntro() throws Exception
	{
		CountingSound tune = new CountingSound();
		start();
		// Swapped in before the intro tune plays, so the count of 1 is that tune.
		m.sound1 = tune;
		assertEquals(0, m.state);
		waitFor("the intro picture", () -> m.state == 1);
		assertEquals(1, tune.plays);
		assertNotNull(m.imgintro);
		int seen = m.introcnt;
		waitFor("the joystick to blink", () -> m.introcnt != seen);
		// A pause and a resume start the MIDlet again, still with one tick every 40 ms.
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		CountingIntro ticks = new CountingIntro(m);
		m.intro = ticks;
		Thread.sleep(1000);
		assertTrue(ticks.ticks + " ticks in a second", ticks.ticks < 40);
	}

	@Test
	public void softKeyOpensMenuWhichMovesAndWrapsOverSixItems() throws Exception
	{
		start();
		waitFor("the intro picture", () -> m.state == 1);
		press(SOFT);
		assertEquals(2, m.state);
		// UP from item 1 wraps to item 6 and DOWN from 6 back to 1; items 2 at y 50 and 6 at y 110
		// fit 15 pixels per item.
		press(UP);
		assertEquals(6, m.selectno);
		assertEquals(110, m.selecty);
		press(DOWN);
		assertEquals(1, m.selectno);
		press(DOWN);
		assertEquals(2, m.selectno);
		assertEquals(50, m.selecty);
	}

	@Test
	public void start2playShowsFirstLevelOfABandedRun() throws Exception
	{
		play();
		assertInBands(m.act);
		assertEquals(m.act[0], m.level);
		assertEquals(0, m.rep);
		assertEquals(3, m.field[m.usrR][m.usrC]);
		waitFor("the clock", () -> m.tm < 150);
	}

	@Test
	public void builderMovesPushesAndSendsBlocksThroughTheDoor() throws Exception
	{
		play();
		CountingSound push = new CountingSound();
		m.sound2 = push;
		onLevel(1);
		// Level 1 puts the builder at row 1, column 7 (see the reset test), and UP leaves it on
		// row 1.
		press(UP);
		assertEquals(1, m.usrR);
		press(LEFT);
		assertEquals(6, m.usrC);
		// Moving down from column 6 pushes the block that sat at row 2 down to row 3.
		press(DOWN);
		assertEquals(2, m.usrR);
		assertEquals(2, m.field[3][6]);
		assertEquals(1, push.plays);
		pushIntoDoor(2, 0);
		// The door keeps its 4 while the cart runs, and the LEFT below leaves the builder on
		// column 7 until the cart returns.
		assertEquals(1, m.animation);
		assertEquals(4, m.field[4][8]);
		press(LEFT);
		assertEquals(7, m.usrC);
		waitFor("the cart to come back", () -> m.animation == 0);
		assertEquals(1, m.box);
		press(LEFT);
		assertEquals(6, m.usrC);
	}

	@Test
	public void clearingALevelShowsTombsAndLoadsTheNextWithAFullClock() throws Exception
	{
		play();
		onLevel(1);
		// With four blocks counted, this fifth push opens the tomb screen.
		pushIntoDoor(2, 4);
		waitFor("the tomb screen", () -> m.tombscreen == 1);
		press(RIGHT);
		assertEquals(1, m.tmove);
		press(LEFT);
		assertEquals(0, m.tmove);
		press(FIRE);
		assertEquals(0, m.tombscreen);
		assertEquals(1, m.rep);
		assertEquals(m.act[1], m.level);
		// A level reached by clearing starts with 150 units, while a reset gives 100.
		assertEquals(150, m.tm);
		assertEquals(1, m.HighScoreDisplayDB());
	}

	@Test
	public void resetReloadsTheLevelWith100UnitsAndStopsTheCart() throws Exception
	{
		play();
		onLevel(1);
		pushIntoDoor(2, 0);
		assertEquals(1, m.animation);
		press(NUM0);
		assertEquals(0, m.animation);
		assertEquals(100, m.tm);
		assertEquals(0, m.box);
		assertEquals(1, m.level);
		assertEquals(2, m.field[4][5]);
		assertEquals(3, m.field[1][7]);
	}

	@Test
	public void outOfTimeEndsTheGameAndPlayAgainStartsAFreshRun() throws Exception
	{
		play();
		CountingSound over = new CountingSound();
		m.sound3 = over;
		m.rep = 2;
		// One unit left, so the clock's next tick ends the game.
		m.tm = 1;
		waitFor("the game-over screen", () -> m.display.getCurrent() == m.gameover);
		assertEquals(1, m.over);
		waitFor("the game-over tune", () -> over.plays == 1);
		press(FIRE);
		assertEquals(2, m.state);
		assertSame(m.intro, m.display.getCurrent());
		// After a lost game the menu's first item starts a new run instead of resuming, as the
		// later checks of rep, over and level show.
		assertEquals(1, m.gameend);
		assertEquals(0, m.game);
		press(FIRE);
		waitFor("the grid", () -> m.display.getCurrent() == m.gameCanvas);
		assertEquals(0, m.rep);
		assertEquals(0, m.over);
		assertEquals(m.act[0], m.level);
		assertEquals(0, m.gameend);
	}

	@Test
	public void clearingLevel14WinsTheGame() throws Exception
	{
		play();
		win();
		assertEquals(0, m.over);
		assertEquals(13, m.HighScoreDisplayDB());
		press(SOFT);
		assertEquals(2, m.state);
	}

	@Test
	public void softKeyLeavesTheGameAndContinueResumesIt() throws Exception
	{
		play();
		press(RIGHT);
		press(SOFT);
		assertEquals(2, m.state);
		assertSame(m.intro, m.display.getCurrent());
		assertEquals(0, m.gameend);
		assertEquals(1, m.game);
		// Values saved before leaving, so continuing can be checked against them.
		int level = m.level, r = m.usrR, c = m.usrC, tm = m.tm;
		press(FIRE);
		waitFor("the grid", () -> m.display.getCurrent() == m.gameCanvas);
		assertEquals(level, m.level);
		assertEquals(3, m.field[r][c]);
		// Allows one tick to pass during the trip through the menu.
		assertTrue(m.tm >= tm - 1);
	}

	@Test
	public void game2playAndHow2playShowTheirTextAndReturn() throws Exception
	{
		menu();
		press(DOWN);
		press(FIRE);
		assertEquals(3, m.state);
		press(FIRE);
		assertEquals(2, m.state);
		press(DOWN);
		press(FIRE);
		assertEquals(4, m.state);
		press(FIRE);
		assertEquals(2, m.state);
	}

	@Test
	public void soundOffSilencesPushAndGameOver() throws Exception
	{
		menu();
		// Item 4 is the sound option; each FIRE flips m.sound between 0 and 1, so three presses
		// leave 1, under which neither the push nor the game-over tune plays.
		for (int i = 0; i < 3; i++)
			press(DOWN);
		press(FIRE);
		assertEquals(1, m.sound);
		press(FIRE);
		assertEquals(0, m.sound);
		press(FIRE);
		assertEquals(1, m.sound);
		CountingSound push = new CountingSound(), over = new CountingSound();
		m.sound2 = push;
		m.sound3 = over;
		for (int i = 0; i < 3; i++)
			press(UP);
		press(FIRE);
		waitFor("the grid", () -> m.display.getCurrent() == m.gameCanvas);
		onLevel(1);
		press(LEFT);
		press(DOWN);
		assertEquals(2, m.field[3][6]);
		m.tm = 1;
		waitFor("the game-over screen", () -> m.display.getCurrent() == m.gameover);
		// Gives a late game-over tune time to play before the count is checked.
		Thread.sleep(200);
		assertEquals(0, push.plays);
		assertEquals(0, over.plays);
	}

	@Test
	public void topScoreIsKeptInTheRecordStoreAcrossRestarts() throws Exception
	{
		menu("--rms", "file");
		// Records 3 in the file store, then item 6 (UP wraps to it) exits, and a second start
		// reads the score back through item 5.
		m.HighScore(3);
		press(UP);
		press(FIRE);
		menu("--rms", "file");
		for (int i = 0; i < 4; i++)
			press(DOWN);
		press(FIRE);
		assertEquals(5, m.state);
		assertEquals(3, m.HighScoreDisplayDB());
		press(FIRE);
		assertEquals(2, m.state);
	}

	@Test
	public void exitClosesTheMidlet() throws Exception
	{
		menu();
		press(UP);
		press(FIRE);
		waitFor("the MIDlet to close", () -> MIDletBridge.getCurrentMIDlet() != m);
		// State 6 is kept by the closed MIDlet.
		assertEquals(6, m.state);
	}

	@Test
	public void wallsStopAndBlocksOrHeadBlockMoveOnlyIntoEmptyCells() throws Exception
	{
		play();
		int[][] moves = { { UP, -1, 0 }, { DOWN, 1, 0 }, { LEFT, 0, -1 }, { RIGHT, 0, 1 } };
		// the cell in front, the cell beyond it, and whether the builder moves
		int[][] cases = { { 1, 0, 0 }, { 2, 0, 1 }, { 2, 1, 0 }, { 2, 2, 0 }, { 5, 0, 1 }, { 5, 1, 0 } };
		for (int[] move : moves)
			for (int[] cell : cases)
			{
				int r1 = 4 + move[1], c1 = 4 + move[2], r2 = 4 + 2 * move[1], c2 = 4 + 2 * move[2];
				for (int r = 0; r < 9; r++)
					for (int c = 0; c < 9; c++)
						m.field[r][c] = r == 0 || c == 0 || r == 8 || c == 8 ? 1 : 0;
				m.field[4][4] = 3;
				m.usrR = m.usrC = 4;
				m.field[r1][c1] = cell[0];
				m.field[r2][c2] = cell[1];
				press(move[0]);
				String what = "key " + move[0] + " on " + cell[0] + "," + cell[1];
				if (cell[2] == 1)
				{
					assertEquals(what, 0, m.field[4][4]);
					assertEquals(what, 3, m.field[r1][c1]);
					assertEquals(what, cell[0], m.field[r2][c2]);
					// Row times 9 plus column compares both coordinates in one assertion.
					assertEquals(what, r1 * 9 + c1, m.usrR * 9 + m.usrC);
				}
				else
				{
					assertEquals(what, 3, m.field[4][4]);
					assertEquals(what, cell[0], m.field[r1][c1]);
					assertEquals(what, cell[1], m.field[r2][c2]);
					assertEquals(what, 4 * 9 + 4, m.usrR * 9 + m.usrC);
				}
			}
		onLevel(1);
		// A head block (5) pushed into the door starts the cart like a plain block.
		pushIntoDoor(5, 0);
		assertEquals(1, m.animation);
		assertEquals(4, m.field[4][8]);
	}

	@Test
	public void levelOrderStaysInsideItsBands() throws Exception
	{
		menu();
		for (int i = 0; i < 300; i++)
		{
			// 300 reshuffles each have to keep every level inside its band and start the run on
			// act[0].
			m.PlayAgain();
			assertInBands(m.act);
			assertEquals(m.act[0], m.level);
		}
	}

	@Test
	public void topScoreKeepsTheLargerCount() throws Exception
	{
		menu();
		m.HighScore(2);
		m.HighScore(0);
		assertEquals(2, m.HighScoreDisplayDB());
	}

	@Test
	public void secondWinStillShowsTheWinPicture() throws Exception
	{
		play();
		win();
		// The first FIRE goes back to the menu and the second starts a new run.
		press(FIRE);
		press(FIRE);
		waitFor("the grid", () -> m.display.getCurrent() == m.gameCanvas);
		win();
		Image screen = Image.createImage(m.WD, m.HT);
		m.gameover.paint(screen.getGraphics());
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 0, 0, 1, 1);
		// Masks off alpha and compares the top-left pixel with the colour the win picture shows
		// there.
		assertEquals(0x303070, pixel[0] & 0xFFFFFF);
	}

	@Test
	public void cartTripEndsOnAScreenWiderThan176() throws Exception
	{
		play("--resizableDevice", "240", "320");
		assertEquals(240, m.WD);
		onLevel(1);
		pushIntoDoor(2, 0);
		waitFor("the cart to come back", () -> m.animation == 0);
		// With a 240 pixel screen the cart stops at 208, 32 short of the width.
		assertEquals(m.WD - 32, m.cartX);
		press(LEFT);
		assertEquals(6, m.usrC);
	}

	@Test
	public void clockTakesOneUnitEvery25Paints() throws Exception
	{
		play();
		// Leaving the game stops the timer's paints, so only the 25 paints below move the clock.
		press(SOFT);
		int tm = m.tm;
		Image screen = Image.createImage(m.WD, m.HT);
		for (int i = 0; i < 25; i++)
			m.gameCanvas.paint(screen.getGraphics());
		assertEquals(tm - 1, m.tm);
	}
}
