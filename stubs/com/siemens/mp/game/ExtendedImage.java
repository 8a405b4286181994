/*
 * Stand-in for the Siemens phone's game API (com.siemens.mp.game), which is not served anywhere:
 * written from this project's callers, with only the members they use. blitToScreen stands in
 * for the phone's display: it writes into MicroEmulator's display image.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.ui.EventDispatcher;

/**
 * An image the game draws into, and blits straight to the display.
 */
public class ExtendedImage
{
	/** One frame of the display, 1/20 s: each blit from a screen's own thread waits for it. */
	private static final int FRAME_MILLIS = 1000 / 20;

	/** Set while a blit has the emulator show the display, which calls the Canvas's paint again. */
	private static final ThreadLocal blitting = new ThreadLocal();

	private final Image image;

	public ExtendedImage(Image image)
	{
		this.image = image;
	}

	public Image getImage()
	{
		return image;
	}

	/** Fills the image white for 0, else black. */
	public void clear(byte color)
	{
		Graphics g = image.getGraphics();
		g.setColor(color == 0 ? 0xffffff : 0);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
	}

	/** Draws a bitmap of one bit per pixel, as a Sprite's frame, at (x, y). */
	public void setPixels(byte[] pixels, int x, int y, int width, int height)
	{
		Sprite bitmap = new Sprite(pixels, 0, width, height, null, 0, 1);
		bitmap.setPosition(x, y);
		bitmap.paint(image.getGraphics(), 0, 0);
	}

	/** Draws the image at (x, y) of the display's canvas area and shows it. */
	public void blitToScreen(int x, int y)
	{
		if (blitting.get() != null)
			return;
		if (!EventDispatcher.EVENT_DISPATCHER_NAME.equals(Thread.currentThread().getName()))
		{
			try
			{
				Thread.sleep(FRAME_MILLIS);
			}
			catch (InterruptedException e)
			{
			}
		}
		J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
		Image screen = display.getDisplayImage();
		if (screen == null)
			return;
		Rectangle area = display.getDisplayPaintable();
		synchronized (screen)
		{
			screen.getGraphics().drawImage(image, area.x + x, area.y + y, Graphics.TOP | Graphics.LEFT);
		}
		blitting.set(Boolean.TRUE);
		try
		{
			display.repaint(0, 0, 0, 0);
		}
		finally
		{
			blitting.set(null);
		}
	}
}
