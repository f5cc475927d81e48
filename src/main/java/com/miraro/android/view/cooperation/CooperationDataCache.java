/*
 * Keeps a static per-type cache of item lists loaded through CooperationDao, so repeated requests
 * for a cooperation type hit the database once. Type 6 always bypasses the cache, and clear
 * empties the whole pool.
 */
package com.miraro.android.view.cooperation;

import android.content.Context;

import com.miraro.android.cooperation.CooperationDao;
import com.miraro.android.cooperation.CooperationItemBean;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * <p>Title: 从数据库中取得的数据缓存类</p>
 * <p>Description: 从数据库中取得的数据缓存类</p>
 * 
 */
public final class CooperationDataCache {

	/** 数据缓存池 HashMap<Integer, List<CooperationItemBean>> */
	private static HashMap<Integer, List<CooperationItemBean>> pool = null;

	static {
		pool = new HashMap<Integer, List<CooperationItemBean>>();
	}

	/**
	 * 根据类型ID获取数据
	 * @param context     上下文 Context
	 * @param cooperationType    类型ID int
	 * @return    数据 List<CooperationItemBean>
	 */
	public static List<CooperationItemBean> getItemByTypeId(Context context,
			int cooperationType) {
		List<CooperationItemBean> list = null;
		// Type 6 is read fresh every call and never stored in the pool.
		if (isDirectReadFromDb(cooperationType)) {
			list = CooperationDao.getItemByTypeId(context, cooperationType);
		} else {
			if (pool.containsKey(cooperationType)) {
				list = pool.get(cooperationType);
				// A key can map to null when the database load returned null; such an entry is
				// reloaded on the next call instead of returning null forever.
				if (list == null) {
					list = CooperationDao.getItemByTypeId(context,
							cooperationType);
					pool.put(cooperationType, list);
				}
			} else {
				list = CooperationDao.getItemByTypeId(context, cooperationType);
				pool.put(cooperationType, list);
			}
		}
		return list;
	}

	/**
	 * 清除缓存数据
	 */
	public static void clear() {
		pool.clear();
	}

	/**
	 * 清除缓存数据（清除全部类型）
	 * @param typeId 类型ID int
	 */
	@SuppressWarnings("unused")
	public static void clear(int typeId) {
		pool.clear();
	}

	/**
	 * 是否直接从数据库读取数据
	 * @param cooperationType 类型ID int
	 * @return     是true
	 */
	private static boolean isDirectReadFromDb(int cooperationType) {
		boolean result = false;
		if (cooperationType == 6) {
			result = true;
		}
		return result;
	}
}
