/*
 * Stand-in for the Nokia UI API's com.nokia.mid.sound.Sound, the phone's tone player, which no
 * registry serves: it keeps the tone data it is given and plays nothing.
 */
package com.nokia.mid.sound;

public class Sound
{
	public static final int FORMAT_TONE = 1;

	private final byte[] data;

	public Sound(byte[] data, int type)
	{
		this.data = data;
	}

	/**
	 * Ignores loop and plays nothing, unlike the Nokia class, which plays the tone.
	 */
	public void play(int loop)
	{
	}

	public void stop()
	{
	}
}
