/*
 * Stand-in for the Siemens phone's game API (com.siemens.mp.game), which is not served anywhere:
 * written from this project's callers, with only the members they use.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite of numFrames bitmaps: one bit per pixel, rows of width/8 bytes, most significant bit
 * leftmost, 1 black and 0 white. Frame n starts n*width*height/8 bytes after the offset, and so
 * does its mask, where 1 draws the pixel and 0 leaves what is below. A null mask draws every pixel.
 */
public class Sprite extends GraphicObject
{
	private static final int BLACK = 0xff000000, WHITE = 0xffffffff, CLEAR = 0;

	private final byte[] pixels, mask;
	private final int pixelOffset, maskOffset, width, height;
	private int x, y, frame;
	private int collisionX, collisionY, collisionWidth, collisionHeight;

	public Sprite(byte[] pixels, int pixelOffset, int width, int height, byte[] mask, int maskOffset, int numFrames)
	{
		this.pixels = pixels;
		this.pixelOffset = pixelOffset;
		this.width = width;
		this.height = height;
		this.mask = mask;
		this.maskOffset = maskOffset;
		setCollisionRectangle(0, 0, width, height);
	}

	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public void setFrame(int frame)
	{
		this.frame = frame;
	}

	public void setCollisionRectangle(int x, int y, int width, int height)
	{
		collisionX = x;
		collisionY = y;
		collisionWidth = width;
		collisionHeight = height;
	}

	/** The two collision rectangles overlap at the sprites' positions. */
	public boolean isCollidingWith(Sprite other)
	{
		int left = x + collisionX, top = y + collisionY;
		int otherLeft = other.x + other.collisionX, otherTop = other.y + other.collisionY;
		return left < otherLeft + other.collisionWidth && otherLeft < left + collisionWidth
			&& top < otherTop + other.collisionHeight && otherTop < top + collisionHeight;
	}

	/** The point lies in the collision rectangle. */
	public boolean isCollidingWithPos(int x, int y)
	{
		int left = this.x + collisionX, top = this.y + collisionY;
		return x >= left && x < left + collisionWidth && y >= top && y < top + collisionHeight;
	}

	void paint(Graphics g, int x, int y)
	{
		int frameBytes = frame * width * height / 8;
		int[] argb = new int[width * height];
		for (int i = 0; i < argb.length; i++)
		{
			// rows of width/8 bytes follow each other, so pixel i is bit i of the frame
			int index = i / 8;
			int bit = 0x80 >> (i % 8);
			if (mask != null && (mask[maskOffset + frameBytes + index] & bit) == 0)
				argb[i] = CLEAR;
			else
				argb[i] = (pixels[pixelOffset + frameBytes + index] & bit) != 0 ? BLACK : WHITE;
		}
		g.drawImage(Image.createRGBImage(argb, width, height, true), this.x + x, this.y + y, Graphics.TOP | Graphics.LEFT);
	}
}
