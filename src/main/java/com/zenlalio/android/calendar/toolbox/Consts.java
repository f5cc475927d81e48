/*
 * Shared string constants: a log tag, a preference file name and a key.
 */
package com.zenlalio.android.calendar.toolbox;

public class Consts {

	public static final String TAG = "ToolBox";

	public static final String PREFS_CONF = "constellation_prefs";

	public static final String TYPE_KEY = "constellation_type";

}
