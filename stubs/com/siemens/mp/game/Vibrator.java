/*
 * Stand-in for the Siemens phone's game API (com.siemens.mp.game), which is not served anywhere:
 * the vibrator is a device, so this only prints what it is told.
 */
package com.siemens.mp.game;

public class Vibrator
{
	public static void triggerVibrator(int duration)
	{
		System.out.println("Vibrator: " + duration + " ms");
	}
}
