/*
 * Holds a fixed orientation as three angles in degrees (azimuth, pitch and roll), set once in the
 * constructor and read through getters.
 */
package com.cydezo.sensors.util;

/**
 * An orientation as azimuth, pitch and roll, in degrees.
 */
public class Angle
{
	private final float azimuth;
	private final float pitch;
	private final float roll;

	public Angle(float azimuth, float pitch, float roll)
	{
		this.azimuth = azimuth;
		this.pitch = pitch;
		this.roll = roll;
	}

	public float getAzimuth() { return azimuth; }
	public float getPitch() { return pitch; }
	public float getRoll() { return roll; }
}
