/*
 * Stand-in for the Siemens phone's game API (com.siemens.mp.game), which is not served anywhere:
 * written from this project's callers, with only the members they use.
 */
package com.siemens.mp.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Draws its objects in the order added, so later ones lie on top.
 */
public class GraphicObjectManager
{
	private final Vector objects = new Vector();

	public void addObject(GraphicObject object)
	{
		objects.addElement(object);
	}

	/** Draws each visible object, its current frame at its position plus (x, y), into image. */
	public void paint(ExtendedImage image, int x, int y)
	{
		Graphics g = image.getImage().getGraphics();
		for (int i = 0; i < objects.size(); i++)
		{
			GraphicObject object = (GraphicObject) objects.elementAt(i);
			if (object.getVisible())
				object.paint(g, x, y);
		}
	}
}
