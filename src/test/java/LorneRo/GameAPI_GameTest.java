/*
 * Checks that pausing and resuming keeps the running GameScreen current, and that SELECT ends it
 * and brings up a new GameScreen object.
 */
package LorneRo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class GameAPI_GameTest
{
	@Test
	public void eachGameThatEndsStartsAFreshOne() throws Exception
	{
		Phone.start("LorneRo.GameAPI_Game");
		Phone.emulator.join(5000);
		assertFalse("startApp returns", Phone.emulator.isAlive());
		Displayable first = Phone.waitFor(GameScreen.class, null);
		// as the emulator window does when it is minimized and restored
		MIDletAccess midlet = MIDletBridge.getMIDletAccess();
		midlet.pauseApp();
		midlet.startApp();
		Thread.sleep(500);
		assertSame("the running game goes on", first, Phone.current());
		Phone.press(Phone.SELECT);
		// Passing first makes waitFor accept only a different GameScreen object, polling up to
		// 2000 times at 10 ms.
		Phone.waitFor(GameScreen.class, first);
	}
}
