/*
 * Serializable holder for an event's send settings and its two recipient lists, together with the
 * event's title, location and begin time. The setters store values as given, and the lists are
 * held by reference.
 */
package com.zenlalio.android.calendar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Send settings of an event (table SendInfo) with its SMS (remindSendType 1) and e-mail
 * (remindSendType 2) recipients from AdvancedReminders. sendNotify 1 = send; sendType is a bit
 * mask, 1 = SMS, 2 = e-mail.
 */
public class SendInfoBean implements Serializable {
    /**
     * A fixed id keeps serialized copies readable while the fields stay the same.
     */
    private static final long serialVersionUID = 850209L;
    private long id;
    private long eventId;
    private long sendNotify;
    /**
     * Because sendType is a bit mask, 3 (1 | 2) means both SMS and e-mail.
     */
    private long sendType;
    private String sendContent;
    /**
     * The getter returns the list it was given, so changes to that list show here. It is null
     * until set.
     */
    private List<AdvanceReminderBean> mmsContactsBeanLst;
    private List<AdvanceReminderBean> emailContactsBeanLst;
    private long beginTime;
    private String eventTitle;
    private String location;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getSendNotify() {
        return sendNotify;
    }

    public void setSendNotify(long sendNotify) {
        this.sendNotify = sendNotify;
    }

    public long getSendType() {
        return sendType;
    }

    public void setSendType(long sendType) {
        this.sendType = sendType;
    }

    public String getSendContent() {
        return sendContent;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public List<AdvanceReminderBean> getMMSContactsBeanLst() {
        return mmsContactsBeanLst;
    }

    public void setMMSContactsBeanLst(List<AdvanceReminderBean> mmsContactsBeanLst) {
        this.mmsContactsBeanLst = mmsContactsBeanLst;
    }

    public List<AdvanceReminderBean> getEmailContactsBeanLst() {
        return emailContactsBeanLst;
    }

    public void setEmailContactsBeanLst(List<AdvanceReminderBean> emailContactsBeanLst) {
        this.emailContactsBeanLst = emailContactsBeanLst;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
