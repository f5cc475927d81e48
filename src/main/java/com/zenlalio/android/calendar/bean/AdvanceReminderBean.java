/*
 * Holds one reminder entry tied to an event. It stores its own id, the owning event id, a numeric
 * send type, a contact id, and the contact's name and send address, all set and read through plain
 * accessors that do no checks.
 */
package com.zenlalio.android.calendar.bean;

import java.io.Serializable;

public class AdvanceReminderBean implements Serializable{

	private long id;
	private long eventId;
	private long remindSendType;
	private long contactId;
	private String remindSendContactName;
	private String remindSendAddr;
	
	public void setId(long _id){
		id = _id;
	}
	
	public long getId(){
		return id;
	}
	
	public void setEventId(long _eventId){
		eventId = _eventId;
	}
	
	public long getEventId(){
		return eventId;
	}
	
	/**
	 * The send-type and contact accessors use shorter names than the fields they touch; for
	 * example, setSendType writes remindSendType and setContactID writes contactId.
	 */
	public void setSendType(long type){
		remindSendType = type;
	}
	
	public long getSendType(){
		return remindSendType;
	}
	
	public void setContactID(long contactID){
		contactId = contactID;
	}
	
	public long getContactID(){
		return contactId;
	}
	
	public void setContactName(String contactName){
		remindSendContactName = contactName;
	}
	
	public String getContactName(){
		return remindSendContactName;
	}
	
	public void setSendAddr(String addr){
		remindSendAddr = addr;
	}
	
	public String getSendAddr(){
		return remindSendAddr;
	}
	
	public String toString(){
		// Fields are joined in declaration order, giving for example "id=3, eventId=7,
		// remindSendType=1, ..."; a null name or address shows up as the text null.
		StringBuffer sb = new StringBuffer();
		sb.append("id=" + id);
		sb.append(", eventId=" + eventId);
		sb.append(", remindSendType=" + remindSendType);
		sb.append(", contactId=" + contactId);
		sb.append(", remindSendContactName=" + remindSendContactName);
		sb.append(", remindSendAddr=" + remindSendAddr);
		
		return sb.toString();
	}
}
