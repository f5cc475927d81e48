/*
 * Holds a rotation quaternion, built either from four parts, optionally scaled to unit length, or
 * from a sensor's three vector parts.
 */
package com.cydezo.sensors.util;

/**
 * A rotation as the quaternion w + xi + yj + zk.
 */
public class Quaternion
{
	private float w, x, y, z;

	/**
	 * @param normalize scale the four parts to unit length
	 */
	public Quaternion(float w, float x, float y, float z, boolean normalize)
	{
		if (normalize)
		{
			// A zero-length quaternion stays as it is, which avoids a division by zero.
			float n = (float) Math.sqrt(w * w + x * x + y * y + z * z);
			if (n > 0)
			{
				w /= n; x /= n; y /= n; z /= n;
			}
		}
		this.w = w;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Builds a unit quaternion from its vector part, as a rotation vector sensor reports it:
	 * w = sqrt(1 - x^2 - y^2 - z^2), taken as 0 where rounding makes that negative.
	 */
	public static Quaternion fromUnitVector(float x, float y, float z)
	{
		// For x = 0.6 and y = z = 0 this is 0.64, so w = 0.8.
		float w = 1 - x * x - y * y - z * z;
		return new Quaternion(w > 0 ? (float) Math.sqrt(w) : 0, x, y, z, false);
	}
}
