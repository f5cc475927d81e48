/*
 * Gathers pending alerts of three kinds in separate Vectors: calendar alerts, custom-day alerts
 * (kept as birthday alerts) and external alerts (kept as commemorate-day alerts). Each single-item
 * add rejects null and anything equal to an entry already held. Calendar alerts are also indexed
 * by alert id in a HashMap, which the add and clear methods update together with the vector so
 * getCalendarAlertsBeanById can find one directly. Beans can be merged with
 * addAlarmCompositeDataBean, flattened with getAlerts, and classified by getAlertType.
 */
package com.zenlalio.android.calendar.bean;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class AlarmCompositeDataBean implements Serializable {
	private static final long serialVersionUID = -4975003553136643168L;
	private Vector<CalendarAlertsBean> calendarAlerts;
	/**
	 * Maps getAlertId() to the bean. If two unequal beans share an id, the later one replaces the
	 * earlier in this map while both stay in calendarAlerts.
	 */
	private HashMap<Long,CalendarAlertsBean>  alertsIdToCalendarBean;
	private Vector<CustomDayReminderBean> birthdayAlerts;
	private Vector<ExternalAlertsBean> commemorateDayAlerts;  
	
	/**
	 * Return codes of getAlertType; ALARM_LIST_ALERT also covers a bean holding no alerts at all.
	 */
	public static final int ALARM_SINGLE_EXTERNAL_ALERT = 0;
	public static final int ALARM_SINGLE_CUSTOM_DAY_ALERT = 1;
	public static final int ALARM_SINGLE_CALENDAR_ALERT  = 2;
	public static final int ALARM_LIST_ALERT = 3;
	
	public AlarmCompositeDataBean(){
		calendarAlerts = new Vector<CalendarAlertsBean>();
		alertsIdToCalendarBean = new HashMap<Long,CalendarAlertsBean>();
		birthdayAlerts = new Vector<CustomDayReminderBean>();
		commemorateDayAlerts = new Vector<ExternalAlertsBean>();
	}
	
	public void addCalendarAlert(Collection<CalendarAlertsBean> calendarAlertsCol){
		if (calendarAlertsCol != null){
			for (CalendarAlertsBean ca : calendarAlertsCol ){
				addCalendarAlert(ca);
			}
		}
	}
	/**
	 * Duplicates are found with contains, which compares by equals on CalendarAlertsBean; only a
	 * bean that passes both checks is added to the id map.
	 */
	public void addCalendarAlert(CalendarAlertsBean ca){
		if (ca!=null&&!calendarAlerts.contains(ca)){
			calendarAlerts.add(ca);
			alertsIdToCalendarBean.put(ca.getAlertId(),ca);
		}
	}
	
	public void addBirthdayAlert(Collection<CustomDayReminderBean> birthdayAlertsCol){
		if (birthdayAlertsCol != null){
			for (CustomDayReminderBean ca : birthdayAlertsCol ){
				addBirthdayAlert(ca);
			}
		}
	}
	public void addBirthdayAlert(CustomDayReminderBean ca){
		if (ca!=null&&!birthdayAlerts.contains(ca)){
			birthdayAlerts.add(ca);
		}
	}
	
	public void addExternalAlert(Collection<ExternalAlertsBean> commemorateDayAlertsCol){
		for (ExternalAlertsBean ca : commemorateDayAlertsCol ){
			addExternalAlert(ca);
		}
	}
	public void addExternalAlert(ExternalAlertsBean externalBean){
		if (externalBean!=null&&!commemorateDayAlerts.contains(externalBean)){
			commemorateDayAlerts.add(externalBean);
		}
	}

	/**
	 * The other bean's getters return the vectors built in its constructor, which are never
	 * reassigned, so each add loop always receives a non-null collection.
	 */
	public void addAlarmCompositeDataBean(AlarmCompositeDataBean alerts){
		if (alerts!=null){
			addCalendarAlert(alerts.getCalendarAlert());
			addBirthdayAlert(alerts.getBirthdayAlert());
			addExternalAlert(alerts.getExternalAlert());
		}
	}
	
	
	/**
	 * The map entry is removed by the bean's alert id, so whatever bean is currently stored under
	 * that id goes too, even if it is not equal to ca.
	 */
	public void clearCalendarAlert(CalendarAlertsBean ca){
		calendarAlerts.remove(ca);
		alertsIdToCalendarBean.remove(ca.getAlertId());
	}
	public void clearCalendarAlert(){
		calendarAlerts.clear();
		alertsIdToCalendarBean.clear();
	}
	
	public CalendarAlertsBean getCalendarAlertsBeanById(long alertId){
		return alertsIdToCalendarBean.get(alertId);
	}
	
	/**
	 * Null elements are skipped only for the map step; removeAll handles the vector side.
	 */
	public void clearCalendarAlert(Vector<CalendarAlertsBean> CalendarAlerts){
		calendarAlerts.removeAll(CalendarAlerts);
		for (CalendarAlertsBean ca : CalendarAlerts){
			if (ca != null){
				alertsIdToCalendarBean.remove(ca.getAlertId());
			}
		}
	}	
	public void clearBirthdayAlert(CustomDayReminderBean cdr){
		birthdayAlerts.remove(cdr);
	}
	public void clearBirthdayAlert(){
		birthdayAlerts.clear();
	}
	public void clearExternalAlert(ExternalAlertsBean ce){
		commemorateDayAlerts.remove(ce);
	}
	public void clearExternalAlert(){
		commemorateDayAlerts.clear();
	}

	
	public boolean isExistCalendarAlert(CalendarAlertsBean ca){
		return calendarAlerts.contains(ca);
	}
	public boolean isExistBirthday(CustomDayReminderBean ca){
		return birthdayAlerts.contains(ca);
	}
	public boolean isExistExternalAlarm(ExternalAlertsBean ca){
		return commemorateDayAlerts.contains(ca);
	}
	/**
	 * These return the live vectors, so changes made through them alter this bean without updating
	 * the id map.
	 */
	public Vector<CalendarAlertsBean> getCalendarAlert() {
		return calendarAlerts;
	}
	public Vector<CustomDayReminderBean> getBirthdayAlert() {
		return birthdayAlerts;
	}
	public Vector<ExternalAlertsBean> getExternalAlert() {
		return commemorateDayAlerts;
	}
	
	public void clear(){
		calendarAlerts.clear();
		alertsIdToCalendarBean.clear();
		birthdayAlerts.clear();
		commemorateDayAlerts.clear();
	}

	/**
	 * 获取闹钟列表的类型
	 * @return  ALARM_SINGLE_EXTERNAL_ALERT 纪念日, ALARM_SINGLE_CUSTOM_DAY_ALERT 生日,  ALARM_SINGLE_CALENDAR_ALERT 日程 , ALARM_LIST_ALERT   闹钟列表
	 */
	public int getAlertType() {
		// Only a total of exactly one picks a single-alert code, chosen by whichever vector holds
		// that alert. For example, 1 calendar alert gives ALARM_SINGLE_CALENDAR_ALERT (2), while 0
		// alerts or 2 birthday alerts give ALARM_LIST_ALERT (3).
		int type = ALARM_LIST_ALERT;
		if (getCount()== 1){
			if (calendarAlerts.size() == 1){
				type = ALARM_SINGLE_CALENDAR_ALERT;
			}
			if (birthdayAlerts.size() == 1){
				type = ALARM_SINGLE_CUSTOM_DAY_ALERT;
			}
			if (commemorateDayAlerts.size() == 1){
				type = ALARM_SINGLE_EXTERNAL_ALERT;
			}
		}
		return type;
	}
	public String toString(){
		// Each section header shows its vector's size and is followed by one tab-indented line per
		// element, built by iteratorCollection.
		StringBuffer sb = new StringBuffer("AlarmCompositeDataBean-hashCode="+hashCode());
		sb.append("\t\r\ncalendarAlert:["+calendarAlerts.size()+"] \r\n");
		sb.append(iteratorCollection(calendarAlerts));
		sb.append("\t\r\nbirthdayAlert:["+birthdayAlerts.size()+"]  \r\n");
		sb.append(iteratorCollection(birthdayAlerts));
		sb.append("\t\r\ncommemorateDayAlert:["+commemorateDayAlerts.size()+"]   \r\n");
		sb.append(iteratorCollection(commemorateDayAlerts));
		
		return sb.toString();
		
		
	}

	@SuppressWarnings("unchecked")
	private String iteratorCollection(Collection coll){
		StringBuffer sb = new StringBuffer();
		
		Iterator it = coll.iterator();
		while(it.hasNext()){
			Object obj = it.next();
			sb.append("\t\t");
			if (obj instanceof CustomDayReminderBean){
				CustomDayReminderBean tempObj = (CustomDayReminderBean)obj;	
				sb.append(tempObj.toString());				
			}else if (obj instanceof CalendarAlertsBean){
				CalendarAlertsBean tempObj = (CalendarAlertsBean)obj;	
				sb.append(tempObj.toString());
			}else{
				sb.append(obj.toString());
			}
			sb.append("\r\n");

		}
		return sb.toString();
		
	}
	
	public int getCount(){
		return calendarAlerts.size()+birthdayAlerts.size()+commemorateDayAlerts.size();
	}

	public int getCountForCalendar() {
		return  calendarAlerts.size();
	}

	public int getCountForBirthday() {
		return  birthdayAlerts.size();
	}

	public int getCountForExternalAlarm() {
		return  commemorateDayAlerts.size();
		
	}
	
	/**
	 * These three hold this object's lock and change only the id map, not calendarAlerts.
	 * Afterwards the map can hold ids that are absent from the vector, or lack ids that are
	 * present in it.
	 */
	public synchronized void addAlertBean(CalendarAlertsBean alertBean){
		alertsIdToCalendarBean.put(alertBean.getAlertId(), alertBean);		
	}
	
	public synchronized void removeAlertBean(CalendarAlertsBean alertBean){
		
		alertsIdToCalendarBean.remove(alertBean.getAlertId());
	}
	
	public synchronized void clearAlertBean(){
		alertsIdToCalendarBean.clear();
	}

	public Vector getAlerts() {
		// Builds a new Vector presized to getCount() and fills it in a fixed order: calendar, then
		// custom-day, then external alerts. Changing the result does not change this bean.
		Vector list = new Vector(getCount());
		Iterator it;
		it = getCalendarAlert().iterator();
		while(it.hasNext()){
			list.add(it.next());
		}
		
		it = getBirthdayAlert().iterator();
		while(it.hasNext()){
			list.add(it.next());
		}
		it = getExternalAlert().iterator();
		while(it.hasNext()){
			list.add(it.next());
		}
		
		return list;
	}
}
