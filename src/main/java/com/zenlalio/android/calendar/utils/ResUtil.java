/*
 * Looks up resource ids and string values by name in the application context, which is captured
 * once when the class loads. getResIdByFullName takes any R.type.name form, getStringIdByName
 * accepts a bare name or an R.string. form, and getStringByName returns the string's text. If the
 * application instance was null at class load, every lookup returns 0 or null.
 */
package com.zenlalio.android.calendar.utils;

import android.content.Context;
import android.util.Log;

import com.zenlalio.android.calendar.ui.base.CalendarBaseApplication;

/**
 * 提供资源名获取资源id或文本的工具类
 */
public final class ResUtil {
	public static final String TAG = "ResUtil";
	/**
	 * 字符串资源类型名
	 */
	public static final String RES_TYPE_STRING = "string";

	/**
	 * Length of the R.string. prefix that getStringIdByName strips.
	 */
	public static final int NUM_9 = 9;

	/**
	 * Minimum number of parts in an R.type.name string.
	 */
	public static final int NUM_3 = 3;

	private static Context context = null;
	
	private static String packageName = null;
	
	static {
		// Runs once at class load; a null application at that moment leaves context and
		// packageName null for the life of the class.
		init();
	}

	private static void init() {
		context = CalendarBaseApplication.getInstance();
		if(context != null) {
			packageName = context.getPackageName();
		}
	}

	/**
	 * 根据资源全名称获取资源id
	 * 
	 * @param resourceName
	 *            资源全名称
	 * @return 根据资源全名称获取的资源id
	 */
	public static int getResIdByFullName(String resourceName) {
		int id = 0;
		if (resourceName == null || resourceName.length() == 0) {
			return id;
		}
		if (!resourceName.startsWith("R.")) {
			return id;
		}

		// For example, R.drawable.icon splits into R, drawable and icon: the type is the second
		// part and the name the last, so any extra middle parts are ignored.
		String[] names = resourceName.split("\\.");
		if (names.length < NUM_3) {
			return id;
		}

		String resourceType = names[1];
		String name = names[names.length - 1];

		try {
			if (context != null && packageName != null) {
				// getIdentifier returns 0 when nothing matches, the same value the early returns
				// give.
				id = context
						.getResources()
						.getIdentifier(name, resourceType,
								packageName);
			}
		} catch (Exception e) {
			Log.w(TAG, "1.can't find resource :"+resourceName);
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 获取一个字符串类型的资源ID
	 * 
	 * @param resourceName
	 *            字符串类型的资源ID的名称 或者 全称(R.string.XXXX)
	 * @return 字符串资源的ID
	 */
	public static int getStringIdByName(String resourceName) {
		int id = 0;
		if (resourceName == null || resourceName.length() == 0) {
			return id;
		}

		String name = resourceName;
		// R.string.app_name minus its first nine characters leaves app_name; a bare name is used
		// as it is.
		if (name.startsWith("R.string")) {
			name = name.substring(NUM_9);
		}

		try {
			if (context != null && packageName != null) {
				id = context
						.getResources()
						.getIdentifier(name, RES_TYPE_STRING,
								packageName);
			}
		} catch (Exception e) {
			Log.w(TAG, "2.can't find resource :" + name);
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 根据资源名称获取相应的字符串.
	 * @param resourceName 传入字符串ID的名称 或者 R.string.全英文名
	 * @return 资源名称对应的字符串值
	 */
	public static String getStringByName(String resourceName) {
		int id = getStringIdByName(resourceName);
		String strName = null;

		// A non-positive id means not found; context is non-null whenever id is positive, because
		// ids are resolved only when a context exists.
		if (id <= 0) {
			return strName;
		}

		strName = context.getString(id);
		return strName;
	}

}
