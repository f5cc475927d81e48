/*
 * Every field is public, static and mutable, so one assignment changes it for the whole process.
 * None is assigned here, so each starts at Java's default of 0.
 */
package com.zenlalio.android.gesture.floating.impl;

/**
 * Tuning of the infrared gesture sensor's algorithm, sent to the sensor service on connect. All 0:
 * the service's own defaults.
 */
public class LscfSettings {
    public static int sMode;
    public static int sCali;
    public static int sTranspose;
    public static int sInvtX;
    public static int sInvtY;
    public static int sGestSensitive;
    public static int sClickSensitive;
}
