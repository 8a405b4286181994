package LorneRo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * Runs a MIDlet on MicroEmulator's headless device, presses its keys and reads its display and
 * what it prints.
 */
class Phone
{
	static final int SELECT = -5, KEY_2 = '2', KEY_5 = '5', KEY_8 = '8';

	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/** The thread that starts the emulator; it ends once startApp has returned. */
	static Thread emulator;

	/** Starts the MIDlet as the README does, and returns it once it is starting. */
	static MIDlet start(final String midletClass) throws InterruptedException
	{
		System.setOut(new PrintStream(printed, true));
		emulator = new Thread()
		{
			public void run()
			{
				Headless.main(new String[] { "--appclassloader", "system", midletClass });
			}
		};
		emulator.setDaemon(true);
		emulator.start();
		while (MIDletBridge.getCurrentMIDlet() == null
				|| !MIDletBridge.getCurrentMIDlet().getClass().getName().equals(midletClass))
			Thread.sleep(10);
		return MIDletBridge.getCurrentMIDlet();
	}

	static String printed()
	{
		return printed.toString();
	}

	static Displayable current()
	{
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		return display == null ? null : display.getCurrent();
	}

	/** Waits until the current displayable is of the class, not other, and returns it. */
	static Displayable waitFor(Class screen, Displayable other) throws InterruptedException
	{
		for (int i = 0; i < 2000; i++)
		{
			Displayable d = current();
			if (screen.isInstance(d) && d != other)
				return d;
			Thread.sleep(10);
		}
		throw new AssertionError("no new " + screen.getName() + " shown");
	}

	static void press(int keyCode) throws InterruptedException
	{
		hold(keyCode, 0);
	}

	static void hold(int keyCode, long millis) throws InterruptedException
	{
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		display.keyPressed(keyCode);
		Thread.sleep(millis);
		display.keyReleased(keyCode);
	}

	/** Whether the pixel at (x, y) of the canvas area is black. */
	static boolean black(int x, int y)
	{
		J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
		Rectangle area = display.getDisplayPaintable();
		int[] rgb = new int[1];
		Image screen = display.getDisplayImage();
		synchronized (screen)
		{
			screen.getRGB(rgb, 0, 1, area.x + x, area.y + y, 1, 1);
		}
		return (rgb[0] & 0xffffff) == 0;
	}
}
