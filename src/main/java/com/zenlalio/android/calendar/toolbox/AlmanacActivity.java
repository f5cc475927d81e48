package com.zenlalio.android.calendar.toolbox;

import android.app.Activity;

/**
 * The screen the calendar views start by this name; its content comes with issue 14 (toolbox).
 */
public class AlmanacActivity extends Activity {
}
