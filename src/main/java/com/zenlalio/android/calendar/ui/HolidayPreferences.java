/*
 * Stores and looks up per-year holiday data. Each year is a 372-int table with 31 slots per month,
 * indexed by (month - 1) * 31 + day - 1. parseData turns a server JSON reply into a HolidayBean of
 * per-month rest and work day strings, and saveJiaRiAndBuBan marks those days in the shared static
 * cache mYearToJiaBanInfor. saveJiaBanPreferences persists a year's table under keys suffixed with
 * the year, and getJiaInforFromPref reads it back and refreshes the cache. getDateType answers
 * per-day queries from the cache only, so a year must be loaded or computed first.
 */
package com.zenlalio.android.calendar.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.zenlalio.android.calendar.bean.HolidayBean;
import com.zenlalio.android.calendar.bean.JiaInforBean;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节假日设置保存管理类
 * 
 */
public class HolidayPreferences {

	private static final String TAG = "HolidayPreferences";
	public SharedPreferences mPreferences;
	private static final String PRE_YEAR = "year";
	private static final String PRE_UPDATETIME = "updatetime";
	private static final String PRE_JIA = "jia";
	private static final String PRE_BAN = "ban";
	private static final String PRE_JIABAN = "jiaandban";
	private static final int NUMS_12 = 12;
	
	/**
	 * Static and shared by all instances, so a table loaded through one instance is visible to
	 * getDateType everywhere.
	 */
	public static final SparseArray<int[]> mYearToJiaBanInfor = new SparseArray<int[]>(3);

	public HolidayPreferences(SharedPreferences mPreferences) {
		super();
		this.mPreferences = mPreferences;
	}

	/**
	 * 保存某年的节或者班更新信息
	 * 
	 * @param isOldYearInfor
	 *            是否需要清空历史节假信息
	 * @param realOldYears
	 */
	public synchronized void saveJiaBanPreferences(int year, long updatetime,
			int[] jiabaninfo, boolean isOldYearInfor, int[] realOldYears) {

		Log.d(TAG, "saveJiaBanPreferences begin.");

		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(PRE_YEAR + year, year);
			editor.putLong(PRE_UPDATETIME + year, updatetime);
			// Arrays.toString writes the table as "[a, b, ...]", the format that
			// getJiaInforFromPref strips and StrToIntArray splits.
			editor.putString(PRE_JIABAN + year, Arrays.toString(jiabaninfo));

			// realOldYears must be non-null when this flag is set. All removals go into the same
			// commit as the new year's values.
			if (isOldYearInfor) {// 清空老数据
				for (int i = 0; i < realOldYears.length; i++) {
					editor.remove(PRE_YEAR + realOldYears[i]);
					editor.remove(PRE_UPDATETIME + realOldYears[i]);
					editor.remove(PRE_JIABAN + realOldYears[i]);
				}
			}

			editor.commit();
		}

		Log.d(TAG, "saveJiaBanPreferences end.");
	}

	/**
	 * 描述：保存某年的节或者班更新信息
	 * 
	 * @param infor
	 * @param isOldYearInfor
	 *            是否需要清空历史节假信息
	 * @param realOldYears
	 */
	public synchronized void saveJiaBanInfor(JiaInforBean infor,
			boolean isOldYearInfor, int[] realOldYears) {
		saveJiaBanPreferences(infor.getYear(), infor.getUpdateTime(),
				infor.getYearInfor(), isOldYearInfor, realOldYears);
	}

	/**
	 * 描述：从本地获取某年的节或者班更新信息
	 * 
	 * @param year
	 *            描述本地没有存储的某年节班信息
	 */
	public synchronized JiaInforBean getJiaInforFromPref(int year) {

		if (mPreferences != null) {

			// A missing year key reads as 0, which means nothing is stored for that year.
			int yearFromPref = mPreferences.getInt(PRE_YEAR + year, 0);
			if (yearFromPref == 0) {
				Log.e(TAG, "yearFromPref == 0");
				return new JiaInforBean(year);
			}

			long updatefromPref = mPreferences.getLong(PRE_UPDATETIME + year,
					0l);
			String jiaandban = mPreferences.getString(PRE_JIABAN + year, "");
			int[] fullces = null;
			if (!TextUtils.isEmpty(jiaandban)) {
				// Requires at least three characters, so an empty list "[]" falls through to the
				// default bean.
				if ((jiaandban.length() - 1) > 1) {
					jiaandban = jiaandban.substring(1, jiaandban.length() - 1);
					
					if(!TextUtils.isEmpty(jiaandban)) {
						// Also replaces the cached table for this year, so getDateType reflects
						// the stored data afterwards.
						fullces = StrToIntArray(jiaandban, 372);
						mYearToJiaBanInfor.remove(year);
						mYearToJiaBanInfor.put(year, fullces);
						return new JiaInforBean(yearFromPref, updatefromPref, fullces);
					}
				}
			} else {
				Log.e(TAG, "TextUtils.isEmpty(holidayInfor)");
			}
		}

		return new JiaInforBean(year);
	}
	
	public static int[] StrToIntArray(String str1, int calculatedSize) throws NumberFormatException {
        int[] tmps = new int[calculatedSize];
        // Splits on ", " to match the Arrays.toString separator. Only min(calculatedSize, parts)
        // values are copied and the rest stay 0; for "1, 0, -10" with size 372, slots 0 to 2 are
        // set. A non-numeric part throws NumberFormatException to the caller.
        String[] strs = str1.split(", ");
        int splitLen = (tmps.length < strs.length) ? tmps.length : strs.length;

        for (int i = 0; i < splitLen; i++) {
            tmps[i] = Integer.parseInt(strs[i]);
        }

        return tmps;
    }

	/**
	 * 
	 * @param year
	 * @param updateTime
	 * @param jiaAndBanInfor
	 */
	public synchronized JiaInforBean getJiaInfor(int year, long updateTime,
			int[] jiaAndBanInfor) {
		return new JiaInforBean(year, updateTime, jiaAndBanInfor);
	}

	public synchronized JiaInforBean getJiaInfor(int year, long updateTime,
			String[] jiaInfor, String[] banInfor) {
		return new JiaInforBean(year, updateTime, jiaInfor, banInfor);
	}

	public static int getDateType(int year, int month, int day) {

		int[] fullInfo = mYearToJiaBanInfor.get(year);
		int dateTypeNum;
		if(fullInfo != null) {
			// For example, March 5 reads slot 2 * 31 + 4 = 66. saveJiaRiAndBuBan writes 1 for rest
			// days, -10 for work days and 0 otherwise; a year that is not in the cache also yields
			// 0.
			dateTypeNum = fullInfo[(month - 1) * 31 + day - 1];
		} else {
			dateTypeNum = 0;
		}

		return dateTypeNum;
	}

	public static HolidayBean parseData(String jsonData, int reqYear,
			long reqUpdate) {

		Log.d(TAG, "getDataforMaps: " + jsonData);

		if (TextUtils.isEmpty(jsonData)) {
			return null;
		} else {
			String[] jiaInforTmp = new String[NUMS_12];//数组元素初始化为全空字符串
			String[] banInforTmp = new String[NUMS_12];//数组元素初始化为全空字符串
			Arrays.fill(jiaInforTmp, "");
			Arrays.fill(banInforTmp, "");
			if (jsonData != null) {
				// Text before the first "{" is dropped; a reply with no "{" returns null.
				int jsonStart = jsonData.indexOf("{");
				if (jsonStart >= 0) {
					jsonData = jsonData.substring(jsonStart);
				} else {
					return null;
				}
			}

			int year;
			long updatetime;
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				int flag = jsonObject.getInt("flag");

				// Only flag 1 continues; 0, 2 and any other value return null.
				if (flag == 0) {
					Log.e(TAG, "不需要更新");
					return null;
				} else if (flag == 2) {
					Log.e(TAG, "请求失败");
					return null;
				} else if (flag == 1) {
					// Do Nothing
				} else {
					Log.e(TAG, "未知结果");
					return null;
				}

				JSONArray data = jsonObject.getJSONArray("data");
				Log.d(TAG, "data.len = " + data.length());
				int dataLength = data.length();
				if (dataLength == 0) {
					return null;
				}

				year = jsonObject.getInt("year");

				// updatetime arrives as a string and is parsed to a long; a non-numeric value
				// lands in the generic catch and the method returns null.
				updatetime = Long.parseLong(jsonObject.getString("updatetime"));

				// The same year with an update time no newer than the one already held means there
				// is nothing to apply.
				if (year == reqYear && updatetime <= reqUpdate) {
					Log.e(TAG, "不需要更新");
					return null;
				}
				Log.d(TAG, "更新中");

				for (int i = 0; i < dataLength; i++) {
					JSONObject jsontem = data.getJSONObject(i);
					int month = jsontem.getInt("month");// 月份
					String rest = jsontem.getString("rest");// 节日
					String work = jsontem.getString("work");// 补班日期
					// Months missing from data keep "". A month outside 1 to 12 throws
					// ArrayIndexOutOfBoundsException, which is caught below, so the whole reply is
					// rejected.
					jiaInforTmp[month - 1] = rest;
					banInforTmp[month - 1] = work;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
				return null;
			}

			return new HolidayBean(year, updatetime, jiaInforTmp,
					banInforTmp);

		}
	}

	public static void saveJiaRiAndBuBan(int year, String[] jiaInfor,
			String[] banInfor) {
		
		//初始化变量
		int monthsLen = jiaInfor.length;
		int bansLen = banInfor.length;
		String[] dateOfJia = null;
		String[] dateOfBan = null;
		int dataIndexTmp = 0;
		int[] jiaAndBanInfor;
		
		if(monthsLen != NUMS_12 || bansLen != NUMS_12) {
			Log.e(TAG, "not 12 months infor");
			return;
		}

		// An existing cached table is updated in place, so marks from earlier calls for this year
		// remain unless they are overwritten.
		jiaAndBanInfor = mYearToJiaBanInfor.get(year);
		if (jiaAndBanInfor == null) {
			jiaAndBanInfor = new int[31 * 12];
			Arrays.fill(jiaAndBanInfor, 0);
		}
		
		//Cal every Month infor
		for (int month = 0; month < monthsLen; month++) {
			// 假日
			if (!TextUtils.isEmpty(jiaInfor[month])) {
				dateOfJia = jiaInfor[month].split(",");
				
				//Cal every day info
				for (int day = 0; day < dateOfJia.length; day++) {
					// Each entry is a day number; for month index 0, "1,2,3" sets slots 0, 1 and
					// 2. Entries are not trimmed, and a non-numeric one throws
					// NumberFormatException out of this method.
					dataIndexTmp = month * 31 + Integer.parseInt(dateOfJia[day]) - 1;
					jiaAndBanInfor[dataIndexTmp] = 1;
				}
			}
		}
		
		// Work days are written after rest days, so a day listed in both ends up as -10.
		for (int month = 0; month < bansLen; month++) {
			// 补班
			if (!TextUtils.isEmpty(banInfor[month])) {
				dateOfBan = banInfor[month].split(",");
				for (int j = 0; j < dateOfBan.length; j++) {
					dataIndexTmp = month * 31 + Integer.parseInt(dateOfBan[j]) - 1;
					jiaAndBanInfor[dataIndexTmp] = -10;
				}
			}
		}
		
		mYearToJiaBanInfor.put(year, jiaAndBanInfor);
	}
}
