/*
 * Serializable record of one reminder's settings, linked to an event through eventId. It holds
 * three long send settings, a message text, an int alarm value and a list of AdvanceReminderBean
 * entries. Each field has only a plain setter and getter, with no checks or defaults beyond Java's
 * zero and null.
 */
package com.zenlalio.android.calendar.bean;

import java.io.Serializable;
import java.util.List;

public class ReminderInfoBean implements Serializable {
    /**
     * The fixed serialVersionUID lets earlier serialized copies still deserialize after compatible
     * field changes.
     */
    private static final long serialVersionUID  = 850206L;
    private long              id;
    private long              eventId;
    private long              reminderSendNotify;
    private long              reminderSendType;
    private long              reminderAutoSend;
    private String            reminderSendContent;
    /**
     * The setter keeps the caller's list itself and the getter hands back that same list, so edits
     * through either side show here; the field is null until set.
     */
    private List<AdvanceReminderBean> remindContactsBeanLst;
    private int               reminderAlarm;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }

    public long getReminderSendNotify() {
        return reminderSendNotify;
    }

    public void setReminderSendNotify(long reminderSendNotify) {
        this.reminderSendNotify = reminderSendNotify;
    }

    public void setReminderSendType(long reminderSendType) {
        this.reminderSendType = reminderSendType;
    }

    public long getReminderSendType() {
        return reminderSendType;
    }

    public void setReminderAutoSend(long reminderAutoSend) {
        this.reminderAutoSend = reminderAutoSend;
    }

    public long getReminderAutoSend() {
        return reminderAutoSend;
    }

    public void setReminderSendContent(String reminderSendContent) {
        this.reminderSendContent = reminderSendContent;
    }

    public String getReminderSendContent() {
        return reminderSendContent;
    }

    public List<AdvanceReminderBean> getRemindContactsBeanLst() {
        return remindContactsBeanLst;
    }

    public void setRemindContactsBeanLst(List<AdvanceReminderBean> remindContactsBeanLst) {
        this.remindContactsBeanLst = remindContactsBeanLst;
    }

    public int getReminderAlarm() {
        return reminderAlarm;
    }

    public void setReminderAlarm(int reminderAlarm) {
        this.reminderAlarm = reminderAlarm;
    }
}
