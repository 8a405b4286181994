/*
 * Drives LorneRo_2 by pressing SELECT, checking its screens appear in order and the MIDlet is no
 * longer current afterwards, and that printed output shows the light turned on once, then a
 * melody, then the light off.
 */
package LorneRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class LorneRo_2Test
{
	@Test
	public void runsItsScreensInTurnThenDestroysItself() throws Exception
	{
		MIDlet demo = Phone.start("LorneRo.LorneRo_2");
		Phone.emulator.join(5000);
		assertFalse("startApp returns", Phone.emulator.isAlive());
		// as the emulator window does when it is minimized and restored
		MIDletAccess midlet = MIDletBridge.getMIDletAccess();
		midlet.pauseApp();
		midlet.startApp();
		List shown = new ArrayList();
		long lastFire = 0;
		// Polls up to 6000 times at 10 ms, about a minute, ending early once the emulator stops
		// reporting this MIDlet as current.
		for (int i = 0; i < 6000 && MIDletBridge.getCurrentMIDlet() == demo; i++)
		{
			Displayable current = Phone.current();
			if (current instanceof MyScreen)
			{
				String name = current.getClass().getSimpleName();
				if (!shown.contains(name))
					shown.add(name);
				// SELECT goes out at most every 300 ms, giving each screen time to take over
				// before the next press.
				if (System.currentTimeMillis() - lastFire > 300)
				{
					Phone.press(Phone.SELECT);
					lastFire = System.currentTimeMillis();
				}
			}
			Thread.sleep(10);
		}
		assertEquals(Arrays.asList(new String[] { "IntroScreen", "GameScreen", "TiledScreen", "WhoScreen" }), shown);
		assertTrue(MIDletBridge.getCurrentMIDlet() != demo);
		String printed = Phone.printed();
		assertTrue(printed, printed.indexOf("Light: on") >= 0
				&& printed.indexOf("Light: on") == printed.lastIndexOf("Light: on")
				&& printed.indexOf("Light: on") < printed.indexOf("Melody")
				&& printed.indexOf("Melody") < printed.indexOf("Light: off"));
	}
}
