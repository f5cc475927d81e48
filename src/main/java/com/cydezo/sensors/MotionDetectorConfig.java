package com.cydezo.sensors;

/**
 * Marker for the settings of a motion detector; every detector's config implements it.
 */
public interface MotionDetectorConfig
{
}
