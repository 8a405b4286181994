/*
 * Stand-in for the Siemens phone's game API (com.siemens.mp.game), which is not served anywhere:
 * the display's light is a device, so this only prints what it is told.
 */
package com.siemens.mp.game;

public class Light
{
	public static void setLightOn()
	{
		System.out.println("Light: on");
	}

	public static void setLightOff()
	{
		System.out.println("Light: off");
	}
}
