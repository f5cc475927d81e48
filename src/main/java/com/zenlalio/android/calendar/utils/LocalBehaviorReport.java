/*
 * Reports user actions through a behavior-reporting API found by reflection. The static
 * initializer resolves the bean classes, their constructors and reportBehaviorInfo once. Each
 * report method builds key-value beans, wraps them in a behavior bean with PACKAGE_NAME and
 * VERSION, and invokes the report method with the caller's context. It returns that call's Boolean
 * result, or false when reporting is off or reflection fails.
 */
package com.zenlalio.android.calendar.utils;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LocalBehaviorReport {
	private static final String PACKAGE_NAME = "com.zenlalio.android.calendar";
	/**
	 * Sent with PACKAGE_NAME in every behavior bean.
	 */
	private static final String VERSION = "V2.02.017";
	private static Class<?> behaviorBeanClass = null;
	private static Class<?> keyvalueBeanClass = null;
	private static Constructor<?> behaviorConstructor = null;
	private static Constructor<?> keyvalueConstructor = null;
	private static Method reportMethod = null;
	/**
	 * Stays true only when every lookup in the static block succeeds, and both report methods
	 * check it before touching the reflected members.
	 */
	private static boolean reportSwitchOn = true;
	// The reporting classes live in the system server and are looked up by reflection;
	// reporting is switched off when they are missing.
	static {
		try {
			behaviorBeanClass = Class.forName("com.zenlalio.android.server.BehaviorInfoBean");
			keyvalueBeanClass = Class.forName("com.zenlalio.android.server.BehaviorInfoBean$KeyValueBean");
			behaviorConstructor = behaviorBeanClass.getConstructor(new Class[] {
					String.class, String.class, List.class });
			keyvalueConstructor = keyvalueBeanClass.getConstructor(new Class[] {
					String.class, String.class });
			reportMethod = behaviorBeanClass.getMethod("reportBehaviorInfo",
					new Class[] { Context.class, behaviorBeanClass });
		} catch (ClassNotFoundException e) {
			reportSwitchOn = false;
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			reportSwitchOn = false;
			e.printStackTrace();
		}
	}

	/**
	 * Sends two pairs, Target then Action, with the given values as they are.
	 */
	public static boolean behaviorReport_1(Context ctx, String target,
			String action) {
		boolean ret = false;
		// The labeled do-while(false) runs once. break real skips straight to the return, leaving
		// ret false.
		real: do {
			if (reportSwitchOn) {
				List<Object> keyValueList = new ArrayList<Object>();
				try {
					Object keyvalue = keyvalueConstructor.newInstance(
							"Target", target);
					keyValueList.add(keyvalue);
					keyvalue = keyvalueConstructor.newInstance("Action", action);
					keyValueList.add(keyvalue);
					Object behaviorBean = behaviorConstructor.newInstance(
							PACKAGE_NAME, VERSION, keyValueList);
					// The Boolean from reportBehaviorInfo is unboxed into the result; a reflection
					// exception leaves ret false.
					ret = (Boolean) reportMethod.invoke(behaviorBeanClass, ctx,
							behaviorBean);
				} catch (InstantiationException e) {
					e.printStackTrace();
					break real;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					break real;
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					break real;
				}
			}
		} while (false);
		return ret;
	}

	/**
	 * Sends four pairs in order: Target, Action, StartTime and EndTime. start and end are passed
	 * as the caller's strings with no parsing.
	 */
	public static boolean behaviorReport_2(Context ctx, String target,
			String action, String start, String end) {
		boolean ret = false;
		real: do {
			if (reportSwitchOn) {
				List<Object> keyValueList = new ArrayList<Object>();
				try {
					Object keyvalue = keyvalueConstructor.newInstance(
							"Target", target);
					keyValueList.add(keyvalue);
					keyvalue = keyvalueConstructor.newInstance("Action", action);
					keyValueList.add(keyvalue);
					keyvalue = keyvalueConstructor.newInstance("StartTime",
							start);
					keyValueList.add(keyvalue);
					keyvalue = keyvalueConstructor
							.newInstance("EndTime", end);
					keyValueList.add(keyvalue);
					Object behaviorBean = behaviorConstructor.newInstance(
							PACKAGE_NAME, VERSION, keyValueList);
					// The invocation mirrors behaviorReport_1, so the same failure handling gives
					// false.
					ret = (Boolean) reportMethod.invoke(behaviorBeanClass, ctx,
							behaviorBean);
				} catch (InstantiationException e) {
					e.printStackTrace();
					break real;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					break real;
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					break real;
				}
			}
		} while (false);
		return ret;
	}

}
