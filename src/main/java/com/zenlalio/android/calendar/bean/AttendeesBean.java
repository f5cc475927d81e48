/*
 * Holds one attendee of an event: a row id, the owning event id, name, email, phone and contact
 * id, plus numeric status, relationship and type codes, all set and read through accessors that do
 * no checks.
 */
package com.zenlalio.android.calendar.bean;

import java.io.Serializable;

public class AttendeesBean implements Serializable{
	
	/**
	 * Numeric fields default to 0 and strings to null until set. This class has no toString, so
	 * printing it gives Object's default form.
	 */
	private long id;
	private long eventId;
	private String attendeeName;
	private String attendeeEmail;
	/**
	 * Status, relationship and type are stored as plain longs; this class defines no meanings or
	 * ranges for them.
	 */
	private long attendeeStatus;
	private long attendeeRelationship;
	private long attendeeType;
	private long contactId;
	private String attendeePhone;
		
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
	public void setAttendeeName(String attendeeNamePara){
		attendeeName = attendeeNamePara;
	}
	public String getAttendeeName(){
		return attendeeName;
	}
	public void setAttendeeEmail(String attendeeEmailPara){
		attendeeEmail = attendeeEmailPara;
	}
	public String getAttendeeEmail(){
		return attendeeEmail;
	}
	public void setAttendeeStatus(long status){
		attendeeStatus = status;
	}
	public long getAttendeeStatus(){
		return attendeeStatus;
	}
	public void setAttendeeRelationship(long relation){
		attendeeRelationship = relation;
	}
	public long getAttendeeRelationship(){
		return attendeeRelationship;
	}
	public void setAttendeeType(long type){
		attendeeType = type;
	}
	public long getAttendeeType(){
		return attendeeType;
	}
	public void setContactId(long contactID){
		contactId = contactID;
	}
	public long getContactId(){
		return contactId;
	}
	public void setAttendeePhone(String attendeePhonePara){
		attendeePhone = attendeePhonePara;
	}
	public String getAttendeePhone(){
		return attendeePhone;
	}
}
