package com.zenlalio.android.gesture.floating;

import com.zenlalio.android.gesture.GestureDetectorConfig;

/**
 * Floating gesture settings; the infrared sensor takes its tuning from LscfSettings, so this holds
 * nothing.
 */
public class FloatingGestureDetectorConfig extends GestureDetectorConfig {
}
