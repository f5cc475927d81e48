/*
 * Looks up solar term data through a content provider: getSolarTermDetail fetches the description
 * for one title, and solarTermExist reports whether the table has any rows. Both queries go
 * through the stored Context's ContentResolver and close their cursor in finally.
 */
package com.zenlalio.android.calendar.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenlalio.android.calendar.consts.CoolPadCalendar;

public class SolarTermDAO {
	private final static String TAG = "SolarTermDao";
	private Context mContext;
	public SolarTermDAO(Context context){
		mContext = context;
	}
	/**
	 * 根据节气标题获取节气详情
	 */
	public String getSolarTermDetail(String solarTermTitle){
		Cursor solarTermCursor = null;
		String solarTermObject = "";
		String[] projection = new String[] { 
				"solarTitle",
				"solarDesc",
		        };
		// The title is appended as a path under title/ rather than passed as a selection, so
		// matching is left to the provider's URI handling.
		Uri uri = Uri.withAppendedPath(CoolPadCalendar.SolarTerm.CONTENT_URI, "title/"+solarTermTitle);
		ContentResolver contentResolver = mContext.getContentResolver();
		solarTermCursor = contentResolver.query(uri, projection, null, null, null);
		try {
			if (solarTermCursor!=null && solarTermCursor.getCount() > 0) {
				solarTermCursor.moveToFirst();
				// Only the first row is used; every occurrence of the text small is replaced with
				// a newline. With no row, or on an exception, the empty string set above is
				// returned.
				solarTermObject = solarTermCursor.getString(solarTermCursor.getColumnIndex("solarDesc")).replaceAll("small", "\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (solarTermCursor != null) {
				solarTermCursor.close();
			}
		}
		return solarTermObject;
	}
	
	/**
	 * 节气数据表是否存在
	 * @return true：存在，false，不存在
	 */
	public boolean solarTermExist(){
		Cursor solarTermCursor = null;
		String[] projection = new String[] { 
				"solarTitle",
		        };
		ContentResolver contentResolver = mContext.getContentResolver();
		solarTermCursor = contentResolver.query(CoolPadCalendar.SolarTerm.CONTENT_URI, projection, null, null, null);
		boolean flag = false;
		try {
			if (solarTermCursor!=null && solarTermCursor.getCount() > 0) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (solarTermCursor != null) {
				solarTermCursor.close();
			}
		}
		return flag;
	}
}
