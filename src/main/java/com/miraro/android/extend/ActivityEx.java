package com.miraro.android.extend;

import android.app.Activity;

/**
 * Base of every activity of this UI framework.
 */
public abstract class ActivityEx extends Activity {
}
