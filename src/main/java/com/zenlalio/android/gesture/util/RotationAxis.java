/*
 * Renaming or removing a constant breaks the by-name mapping to the wrapped detectors' axes.
 */
package com.zenlalio.android.gesture.util;

/**
 * Rotation axes of the device. The names equal those of the wrapped detectors' axis enum, to which
 * the wrappers map them by name.
 */
public enum RotationAxis {
    YAW, PITCH, ROLL
}
