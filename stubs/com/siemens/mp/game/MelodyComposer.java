/*
 * Stand-in for the Siemens phone's game API (com.siemens.mp.game), which is not served anywhere:
 * written from this project's callers, with only the members they use.
 */
package com.siemens.mp.game;

/**
 * Composes a Melody from a tempo and notes in order.
 */
public class MelodyComposer
{
	private int bpm;
	private final StringBuffer notes = new StringBuffer();

	public void setBPM(int bpm)
	{
		this.bpm = bpm;
	}

	public void appendNote(int note, int length)
	{
		notes.append(' ').append(note).append('/').append(length);
	}

	public Melody getMelody()
	{
		return new Melody(bpm, notes.toString());
	}
}
