/*
 * Names the three axes that a device rotation can be measured about.
 */
package com.cydezo.sensors.util;

/**
 * Rotation axes of the device: YAW about z, PITCH about y, ROLL about x (remapped sensor axes).
 */
public enum RotationAxis
{
	YAW, PITCH, ROLL
}
