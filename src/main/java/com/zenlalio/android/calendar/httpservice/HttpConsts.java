/*
 * String constants for the banner service: the app and feature names sent in requests, three
 * endpoint addresses, and a local directory path.
 */
package com.zenlalio.android.calendar.httpservice;

public class HttpConsts {
	public final static String APP = "CP_Calendar";
	public final static String FEATURE = "CP_CalendarUI_banner";

	public final static String URL1 = "http://bgcenter.example/activate/api/getlist";
	public final static String URL_DOWNLOAD = "http://bgcenter.example/activate/server/putrecord";
	public final static String URL_SUCESSSTART = "http://bgcenter.example/activate/server/putsuccess";

	public final static String FILE_PATH = "/mnt/sdcard/CoolPad/calendar/";
}
