/*
 * Holds three float coordinates, fixed at construction and read through getters; no arithmetic is
 * defined here.
 */
package com.cydezo.sensors.util;

/**
 * An immutable 3D vector of floats.
 */
public class Vector3D
{
	private final float x;
	private final float y;
	private final float z;

	public Vector3D(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float getX() { return x; }
	public float getY() { return y; }
	public float getZ() { return z; }
}
