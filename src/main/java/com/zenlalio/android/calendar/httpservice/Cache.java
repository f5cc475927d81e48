/*
 * Holds one shared HttpBean; the nested holder class creates the single Cache when getInstance is
 * first called.
 */
package com.zenlalio.android.calendar.httpservice;

public class Cache {

	private Cache() {

	}

	private static class CacheHolder {
		private final static Cache INSTANCE = new Cache();
	}

	public static Cache getInstance() {
		return CacheHolder.INSTANCE;
	}

	private HttpBean bean;

	public HttpBean getBean() {
		return bean;
	}

	public void setBean(HttpBean bean) {
		this.bean = bean;
	}

}
