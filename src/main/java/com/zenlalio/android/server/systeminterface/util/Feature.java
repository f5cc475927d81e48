/*
 * Public, static and mutable, so readers see whatever value was last assigned.
 */
package com.zenlalio.android.server.systeminterface.util;

/**
 * Platform of the build; 7 names the platform whose sdcard updates are read from /udisk.
 */
public class Feature {

    public static int PLATFORM = 0;
}
