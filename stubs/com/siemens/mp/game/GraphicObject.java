/*
 * Stand-in for the Siemens phone's game API (com.siemens.mp.game), which is not served anywhere:
 * written from this project's callers, with only the members they use.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;

/**
 * Something a GraphicObjectManager draws, shown or hidden.
 */
public abstract class GraphicObject
{
	private boolean visible = true;

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public boolean getVisible()
	{
		return visible;
	}

	/** Draws the object into g, moved by (x, y). */
	abstract void paint(Graphics g, int x, int y);
}
