/*
 * Stand-in for the phone's com.nokia.mid.sound.Sound (Nokia UI API), which no package registry
 * serves. It plays nothing: play prints one line to standard output saying what would sound.
 */
package com.nokia.mid.sound;

public class Sound
{
	private String description;

	public Sound(byte[] data, int type)
	{
		description = "tone sequence of " + data.length + " bytes (type " + type + ")";
	}

	public Sound(int frequency, long duration)
	{
		description = "beep " + frequency + " Hz for " + duration + " ms";
	}

	public void play(int loops)
	{
		System.out.println("Sound: " + description + ", " + loops + " time(s)");
	}
}
