package com.zenlalio.android.calendar.ui;

import android.app.Activity;

/**
 * The screen the calendar views start by this name; its content comes with issue 9 (events).
 */
public class EditEventActivity extends Activity {
}
