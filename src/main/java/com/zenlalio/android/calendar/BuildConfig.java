package com.zenlalio.android.calendar;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
