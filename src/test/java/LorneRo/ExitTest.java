/*
 * Checks that the Exit command ends the MIDlet. The test finds that command on one of the
 * emulator's soft buttons and hands it to the intro screen through the display, as a soft-button
 * release would. It then polls until the demo is no longer the current MIDlet.
 */
package LorneRo;

import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;

public class ExitTest
{
	/** The command the emulator shows on a soft button under this label, if any. */
	private static Command softButton(String label)
	{
		// Soft buttons without a command are skipped, and the first exact label match wins; null
		// means no match yet.
		for (Iterator i = DeviceFactory.getDevice().getSoftButtons().iterator(); i.hasNext();)
		{
			Command command = ((SoftButton) i.next()).getCommand();
			if (command != null && command.getLabel().equals(label))
				return command;
		}
		return null;
	}

	@Test
	public void choosingExitOnAScreenDestroysTheMidlet() throws Exception
	{
		LorneRo_2 demo = (LorneRo_2) Phone.start("LorneRo.LorneRo_2");
		Displayable intro = Phone.waitFor(IntroScreen.class, null);
		Command exit = null;
		// Polls for about 5 s, 10 ms apart.
		for (int i = 0; i < 500 && exit == null; i++, Thread.sleep(10))
			exit = softButton("Exit");
		// as the emulator does when that soft button is released
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(exit, intro);
		for (int i = 0; i < 500 && MIDletBridge.getCurrentMIDlet() == demo; i++)
			Thread.sleep(10);
		assertTrue(MIDletBridge.getCurrentMIDlet() != demo);
	}
}
