/*
 * Builds one reminder text from a SendInfoBean and sends it to the bean's contacts by SMS, email
 * or both. sendEventToContacts picks the channels from bits of the send type and builds the text
 * once with buildReminderContent. It then hands that same text to sendSMS and sendEMail. Each SMS
 * part is sent through SmsManager and recorded with writeMsg in the sent-SMS content provider.
 * Email goes out as a single intent that lists all addresses.
 */
package com.zenlalio.android.calendar.logic.core;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;

import com.zenlalio.android.calendar.bean.AdvanceReminderBean;
import com.zenlalio.android.calendar.bean.SendInfoBean;
import com.zenlalio.android.calendar.logic.base.ISendLogic;
import com.zenlalio.android.calendar.utils.ResUtil;

import java.util.Iterator;
import java.util.List;

public class SendLogicImpl implements ISendLogic {
    private static final String TAG = "SendLogicImpl";
    private Context mContext;
    
    private static final String STR_SPLIT = ";";
    private static final String TITLE_ID  = "R.string.send_notify_title";

    private SendLogicImpl(Context ctx) {
        mContext = ctx;
    }

    /**
     * Returns a new instance on every call, not a shared one. A null context gives null.
     */
    public static ISendLogic getInstance(Context ctx) {
        if (ctx == null) {
            return null;
        }
        return new SendLogicImpl(ctx);
    }

    @Override
    public void sendEventToContacts(SendInfoBean sendInfoBean, int isAllDay) {
 
        // Nothing is sent unless the bean is non-null and its send-notify value is exactly 1.
        if (null != sendInfoBean && 1 == sendInfoBean.getSendNotify()) {
            String strSendTo = buildReminderContent(sendInfoBean, isAllDay);
            Log.i(TAG, "in sendEventToContacts SendType = " + sendInfoBean.getSendType());

            // Bit 1 selects SMS and bit 2 selects email. A send type of 3 sends both, with SMS
            // first.
            if (1 == (sendInfoBean.getSendType() & 1)) {
                sendSMS(sendInfoBean, strSendTo);
            }

            if (2 == (sendInfoBean.getSendType() & 2)) {
                sendEMail(sendInfoBean, strSendTo);
            }
        }
    }


    public void sendEMail(SendInfoBean sendInfoBean, String tempContent) {

        Log.d(TAG, "sendEMail");
        String email_content = tempContent;
        String email_subject = ResUtil.getStringByName(TITLE_ID);
        String[] email_address = null;
        StringBuffer buffer = new StringBuffer();
        List<AdvanceReminderBean> sendTOAddrList = sendInfoBean.getEmailContactsBeanLst();
        // When the contact list is null, no email is sent and an empty address line is logged. An
        // empty list returns at once.
        if (sendTOAddrList != null) {
            int size = sendTOAddrList.size();
            if (size <= 0) {
                return;
            }
            email_address = new String[size];
            for (int k = 0; k < sendTOAddrList.size(); k++) {
                AdvanceReminderBean sendbean = sendTOAddrList.get(k);
                // A null entry leaves a null slot in the address array, because the array is sized
                // to the full list.
                if (null != sendbean) {
                    email_address[k] = sendbean.getSendAddr();
                    buffer.append(sendbean.getSendAddr() + ";");
                }
            }
        }
        if (email_address != null && email_address.length > 0 && email_content != null && email_content.length() > 0) {

            // An exception from starting the activity is printed and swallowed, so the caller gets
            // no signal of failure.
            try {
                Intent i1 = new Intent("android.intent.action.SEND_EMAIL_BACKGROUND");
                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i1.putExtra(Intent.EXTRA_EMAIL, email_address);
                i1.putExtra(Intent.EXTRA_SUBJECT, email_subject);
                i1.putExtra(Intent.EXTRA_TEXT, email_content);

                mContext.startActivity(i1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "email_address=" + buffer.toString());
    }

    /**
     * Sends the same text once to each SMS contact. A null list sends nothing.
     */
    public void sendSMS(SendInfoBean sendInfoBean, String tempContent) {
        Log.d(TAG, "sendSMS");
        List<AdvanceReminderBean> sendTOAddrList = sendInfoBean.getMMSContactsBeanLst();
        if (sendTOAddrList != null) {

            Iterator<AdvanceReminderBean> iter = sendTOAddrList.iterator();
            while (iter.hasNext()) {
                AdvanceReminderBean sendbean = iter.next();
                String strAddr = sendbean.getSendAddr();
                Log.d(TAG, "send_SMS: address= " + strAddr);

                Log.d(TAG, "send_SMS: content= " + tempContent);
                sendSMSBroadcast(strAddr, tempContent);
            }
        }
    }

    private void sendSMSBroadcast(String strAddr, String strContent) {
        // Null or empty addresses are skipped without a message being sent or written.
        if (strAddr != null && strAddr.length() > 0) {

            SmsManager smsManager = SmsManager.getDefault();

            // This empty-intent PendingIntent is passed as the sent-status intent of every part.
            PendingIntent pi = PendingIntent.getActivity(mContext, 0,
                    new Intent(), PendingIntent.FLAG_IMMUTABLE);
            // Texts over 70 characters are split with divideMessage. Each part is sent and written
            // to the provider as a separate message.
            if (strContent.length() > 70) {
                List<String> contents = smsManager.divideMessage(strContent);
                for (String sms : contents) {
                    smsManager.sendTextMessage(strAddr, null, sms, pi,
                            null);
                    writeMsg(strAddr, sms);
                }
            } else {
                smsManager.sendTextMessage(strAddr, null, strContent, pi,
                        null);
                writeMsg(strAddr, strContent);
            }

        }
    }

    public void writeMsg(String address, String content) {
        try {
            ContentValues cntV = new ContentValues();

            // Row for the sent SMS provider: the current time as date, read set to 0, type set to
            // 2, plus the address and body.
            cntV.put("date", Long.valueOf(System.currentTimeMillis()));

            cntV.put("read", Integer.valueOf(0));

            cntV.put("type", Integer.valueOf(2));

            cntV.put("address", address);

            cntV.put("body", content);

            mContext.getContentResolver().insert(Uri.parse("content://sms/sent"), cntV);
        } catch (Exception e) {
            Log.d("Exception", e.getMessage());
        }
    }

    /**
     * Builds "[title]" followed by "label:value; " segments for the event title, location and
     * begin time, then the reminder content without a separator. Empty or absent parts are left
     * out. A trailing "; " is cut. For example, only a title "Meeting" gives "[T]what:Meeting; ",
     * which becomes "[T]what:Meeting", where the labels come from ResUtil.
     */
    private String buildReminderContent(SendInfoBean sendInfoBean, int isAllDay) {

        StringBuffer buffer = new StringBuffer();
        String strNotifyContent = "";
        String tmpInfo = "";
        String label = "";
        long tmpStart = 0;

        String titleLabel = ResUtil.getStringByName(TITLE_ID);
        buffer.append("[" + titleLabel + "]");
        /* Event title */
        tmpInfo = sendInfoBean.getEventTitle();
        if (null != tmpInfo && tmpInfo.length() > 0) {

            label = ResUtil.getStringByName("R.string.what_label");
            buffer.append(label);
            buffer.append(":");
            buffer.append(tmpInfo);
            buffer.append(STR_SPLIT + " ");
        }

        /* Event location */
        tmpInfo = sendInfoBean.getLocation();
        if (null != tmpInfo && tmpInfo.length() > 0) {

            label = ResUtil.getStringByName("R.string.where_label");
            buffer.append(label);
            buffer.append(":");
            buffer.append(tmpInfo);
            buffer.append(STR_SPLIT + " ");
        }
        /* Event begin time */
        tmpStart = sendInfoBean.getBeginTime();
        // A begin time of zero or less leaves out the time segment.
        if (tmpStart > 0) {

            label = ResUtil.getStringByName("R.string.edit_event_from_label");

            int flags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY
                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
            int timeFlag = DateUtils.FORMAT_SHOW_TIME;

            // Follows the device's 24-hour setting for the time part.
            if (DateFormat.is24HourFormat(mContext)) {
                timeFlag |= DateUtils.FORMAT_24HOUR;
            }

            String beginTime = "";
            // Only isAllDay == 0 adds the clock time after two spaces. Any other value shows the
            // date alone.
            if (0 == isAllDay) {
                String timeTmp = DateUtils.formatDateTime(mContext, tmpStart,
                        timeFlag);
                tmpInfo = DateUtils.formatDateTime(mContext, tmpStart,
                        flags);
                beginTime = tmpInfo + "  " + timeTmp;
            } else {
                beginTime = DateUtils.formatDateTime(mContext, tmpStart, flags);
            }

            buffer.append(label);
            buffer.append(":");
            buffer.append(beginTime);
            buffer.append(STR_SPLIT + " ");
        }

        /* Reminder content */
        tmpInfo = sendInfoBean.getSendContent();
        if (null != tmpInfo && tmpInfo.length() > 0) {

            label = ResUtil.getStringByName("R.string.send_reminder_content");
            buffer.append(label);
            buffer.append(":");
            buffer.append(tmpInfo);
        }
        Log.d(TAG, "build_SendMsg=" + buffer.toString());
        strNotifyContent = buffer.toString();
        // Removes the separator left when the content segment is absent and an earlier segment
        // ended the text.
        if (strNotifyContent.endsWith(STR_SPLIT + " ")) {
            strNotifyContent = strNotifyContent.substring(0,
                    strNotifyContent.length() - (STR_SPLIT + " ").length());
        }
        return strNotifyContent;

    }
}
