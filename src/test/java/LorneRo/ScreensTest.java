package LorneRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Each screen as Handle runs it. The test resources replace title.bin and tile.bin with art of
 * their own; the rest is the blank placeholder art, which draws nothing.
 */
public class ScreensTest
{
	private static Host host;

	@BeforeClass
	public static void start() throws Exception
	{
		host = (Host) Phone.start("LorneRo.Host");
	}

	/** Runs Handle in a thread of its own, as startApp would, and returns once the screen shows. */
	private static Thread show(final MyScreen screen) throws InterruptedException
	{
		Thread handle = new Thread()
		{
			public void run()
			{
				host.Handle(screen, screen.getClass().getName());
			}
		};
		handle.start();
		for (int i = 0; i < 2000 && Phone.current() != screen; i++)
			Thread.sleep(10);
		return handle;
	}

	/** Lets every alien come in at this row, of type 0. */
	private static void aliensAt(final int row)
	{
		LorneRo_2.rand = new Random()
		{
			private boolean type;

			public int nextInt()
			{
				type = !type;
				return type ? row : 0;
			}
		};
	}

	private static void pressFireUntilEnded(Thread shown) throws InterruptedException
	{
		for (int i = 0; i < 100 && shown.isAlive(); i++)
		{
			Phone.press(Phone.SELECT);
			shown.join(300);
		}
		assertFalse(shown.isAlive());
	}

	@Test
	public void introSlidesTheTitleInAndDropsItOnFire() throws Exception
	{
		Thread shown = show(new IntroScreen());
		// Each strip of the test title starts with 8 black pixels; the last strip is at row 78.
		for (int i = 0; i < 200 && !Phone.black(0, 79); i++)
			Thread.sleep(50);
		for (int y = 0; y < 80; y++)
			assertTrue("row " + y, Phone.black(0, y) && Phone.black(7, y) && !Phone.black(8, y));
		pressFireUntilEnded(shown);
		for (int y = 0; y < 80; y++)
			assertFalse("row " + y, Phone.black(0, y));
	}

	@Test
	public void shotsBlowUpAliensAndFireEndsTheGame() throws Exception
	{
		aliensAt(20);
		GameScreen game = new GameScreen();
		int from = Phone.printed().length();
		Thread shown = show(game);
		Phone.hold(Phone.KEY_5, 3000);
		String printed = Phone.printed().substring(from);
		assertTrue(printed, printed.contains("Vibrator: 100 ms"));
		assertTrue(printed, printed.contains("Vibrator: 250 ms"));
		assertFalse(game.gameOver);
		Phone.press(Phone.SELECT);
		shown.join(1000);
		assertFalse(shown.isAlive());
	}

	@Test
	public void anAlienThatHitsTheShipEndsTheGameAfterGameOver() throws Exception
	{
		aliensAt(20);
		GameScreen game = new GameScreen();
		Thread shown = show(game);
		for (int i = 0; i < 2000 && !game.gameOver; i++)
			Thread.sleep(10);
		long over = System.currentTimeMillis();
		Thread.sleep(500);
		// The placeholder art is blank, so black here is the message, drawn at (20, 20).
		boolean message = false;
		for (int x = 20; x < 60; x++)
			message |= Phone.black(x, 13 + 25);
		assertTrue(message);
		shown.join(10000);
		assertFalse(shown.isAlive());
		assertTrue(System.currentTimeMillis() - over >= 4000);
	}

	@Test
	public void theShipMovesDownToTheBottomRowAndNoFurther() throws Exception
	{
		// An alien at row 42 (the lowest) passes the ship at row 20, and hits it only once it has moved down.
		aliensAt(42);
		GameScreen game = new GameScreen();
		Thread shown = show(game);
		Phone.hold(Phone.KEY_8, 3000);
		shown.join(10000);
		assertTrue(game.gameOver);
		assertFalse(shown.isAlive());
	}

	@Test
	public void tiledScreenRepeatsTheTileUntilFire() throws Exception
	{
		Thread shown = show(new TiledScreen());
		Thread.sleep(500);
		assertTrue(shown.isAlive());
		// The test tile has one black pixel, its top left one.
		for (int y = 0; y < 80; y++)
			for (int x = 0; x < 96; x++)
				assertEquals(x + "," + y, x % 8 == 0 && y % 8 == 0, Phone.black(x, y));
		pressFireUntilEnded(shown);
	}

	@Test
	public void creditsPlayTheMelodyAndReturnThreeSecondsAfterFire() throws Exception
	{
		int from = Phone.printed().length();
		Thread shown = show(new WhoScreen());
		Thread.sleep(500);
		assertTrue(Phone.printed().substring(from).contains("Melody: 120 BPM, notes (note/length): 40/3 39/3"));
		Phone.press(Phone.SELECT);
		long fire = System.currentTimeMillis();
		shown.join(10000);
		assertTrue(System.currentTimeMillis() - fire >= 2900);
	}

	@Test
	public void readByteArrayReadsTheArtOrPrintsWhereToPutIt() throws Exception
	{
		MyScreen screen = new TiledScreen();
		assertEquals(672, screen.ReadByteArray("res\\game.bin", 672, 0).length);
		int from = Phone.printed().length();
		assertNull(screen.ReadByteArray("res\\missing.bin", 8, 0));
		assertTrue(Phone.printed().substring(from).contains("please copy the sprite-files"));
	}

	@Test
	public void pauseAppLeavesTheMidletRunning() throws Exception
	{
		MIDletBridge.getMIDletAccess().pauseApp();
		assertTrue(MIDletBridge.getCurrentMIDlet() == host);
	}
}
