/*
 * Stand-in for the Siemens phone's game API (com.siemens.mp.game), which is not served anywhere:
 * the buzzer is a device, so play only prints the melody, its tempo and its notes in order.
 */
package com.siemens.mp.game;

public class Melody
{
	private final int bpm;
	private final String notes;

	Melody(int bpm, String notes)
	{
		this.bpm = bpm;
		this.notes = notes;
	}

	public void play()
	{
		System.out.println("Melody: " + bpm + " BPM, notes (note/length):" + notes);
	}
}
