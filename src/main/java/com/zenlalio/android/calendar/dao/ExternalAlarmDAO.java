/*
 * Reads and updates rows of the common-reminder table through the ContentResolver taken from the
 * constructor's Context. queryAlert builds one selection for rows with alarmType 0, alarmStatus 1,
 * fireStatus 0 or 2, and a delayTime in a one-minute window ending now. Without isDismiss it
 * copies each match into an ExternalAlertsBean and moves rows still at fireStatus 0 to 2 through
 * updateReminderInfor. With isDismiss it sets the same rows to 1.
 * dismissAllFiredExternalAlarmsState later moves every row at 2 to 1, so fireStatus steps 0 → 2 →
 * 1.
 */
package com.zenlalio.android.calendar.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.zenlalio.android.calendar.bean.ExternalAlertsBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.calendar.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class ExternalAlarmDAO {

    /**
     * fireStatus value written on dismissal, both by queryAlert with isDismiss and by
     * dismissAllFiredExternalAlarmsState.
     */
    private static final int STATE_FIRED_NUM_1 = 1;

    private static final String SYM_LKUOHAO = "(";
    private static final String SYM_RKUOHAO = ")";
    private static final String TAG = "ExternalAlarmDAO";
    private static final boolean DEBUG = true;
    private static String SYM_AND = " and ";
    private static String SYM_EQUALS = "=";
    private static String SYM_OR = " or ";

    /**
     * fireStatus value written once queryAlert has returned a row; such rows still match later
     * queries inside the window, so they are reported again until dismissed.
     */
    private static final int STATE_FIRED_NUM_2 = 2;
    private static final String R_STRING_RUN = ResUtil.getStringByName("R.string.run");
    private static String SYM_1 = "=1";
    private static String FIRE_STATUS = "fireStatus = ";

    private ContentResolver mResolver;

    /**
     * Columns read by queryAlert; each is found by name with getColumnIndex, so their order here
     * does not matter to the reading code.
     */
    private String[] projection = new String[] {
            "alarmItem_id",
            "alarmType",
            "dateType",
            "alarmCaption",
            "alarmStatus",
            "fireStatus",
            "alarmTime",
            "delayTime",
            "delayIntervals",
            "privateStatus",
            "_id", };

    public ExternalAlarmDAO(Context context) {
        mResolver = context.getContentResolver();
    }

    private void log(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Queries the clock reminders that fired within the last minute; with isDismiss they are
     * marked as dismissed instead.
     */
    public List<ExternalAlertsBean> queryAlert(boolean isDismiss) {
        // Returned list: empty when nothing matches or on the dismiss path, and replaced by null
        // if reading throws.
        List<ExternalAlertsBean> mExternalAlertList = new ArrayList<ExternalAlertsBean>();
        Cursor cursor = null;
        Uri uri = CoolPadCalendar.CommonReminder.CONTENT_URI;
        StringBuilder buodler = new StringBuilder();
        // With now = 1000000 ms the text is (alarmType = 0 and alarmStatus = 1 and (fireStatus = 0
        // or fireStatus = 2) and (delayTime <= 1000000 and delayTime > 940000)): the inner
        // parentheses keep the or inside the fireStatus group, and the 60000 ms window includes
        // now but excludes its start.
        buodler.append(SYM_LKUOHAO)
                .append("alarmType = ").append(0)
                .append(SYM_AND)
                .append("alarmStatus = ").append(1)
                .append(SYM_AND)
                .append(SYM_LKUOHAO)
                .append(FIRE_STATUS).append(0)
                .append(SYM_OR)
                .append(FIRE_STATUS).append(STATE_FIRED_NUM_2)
                .append(SYM_RKUOHAO)
                .append(SYM_AND)
                .append(SYM_LKUOHAO)
                .append("delayTime <= ")
                .append(System.currentTimeMillis())
                .append(SYM_AND)
                .append("delayTime > ")
                .append(System.currentTimeMillis() - 60 * 1000)
                .append(SYM_RKUOHAO)
                .append(SYM_RKUOHAO);

        String where = String.valueOf(buodler);

        log(where);

        // The dismiss path updates every matching row in one call and returns the empty list, so
        // the caller gets no rows back.
        if (isDismiss) {
            ContentValues values = new ContentValues();
            values.put("fireStatus", STATE_FIRED_NUM_1);
            int line = mResolver.update(uri, values, where, null);
            log("Dismiss num = " + line);
        } else {
            try {
                cursor = mResolver.query(uri, projection, where, null, null);
                // A null cursor simply ends the loop, giving an empty list rather than an
                // exception.
                while (cursor != null && cursor.moveToNext()) {
                    ExternalAlertsBean mExternalAlertsBean = new ExternalAlertsBean();
                    mExternalAlertsBean.setAlarmCaption(cursor.getString(cursor
                            .getColumnIndex("alarmCaption")));
                    mExternalAlertsBean.setAlarmStatus(cursor.getInt(cursor
                            .getColumnIndex("alarmStatus")));
                    mExternalAlertsBean.setAlarmTime(cursor.getLong(cursor
                            .getColumnIndex("alarmTime")));
                    mExternalAlertsBean.setAlarmType(cursor.getInt(cursor
                            .getColumnIndex("alarmType")));
                    mExternalAlertsBean.setDateType(cursor.getInt(cursor
                            .getColumnIndex("dateType")));
                    mExternalAlertsBean.setDelayIntervals(cursor.getLong(cursor
                            .getColumnIndex("delayIntervals")));
                    mExternalAlertsBean.setDelayTime(cursor.getLong(cursor
                            .getColumnIndex("delayTime")));
                    mExternalAlertsBean.setFireStatus(cursor.getInt(cursor
                            .getColumnIndex("fireStatus")));
                    mExternalAlertsBean.setItemId(cursor.getLong(cursor
                            .getColumnIndex("alarmItem_id")));
                    mExternalAlertsBean
                            .setPrivateStatus(cursor.getInt(cursor
                                    .getColumnIndex("privateStatus")));
                    mExternalAlertsBean.setId(cursor.getLong(cursor
                            .getColumnIndex("_id")));
                    log(cursor.getLong(cursor.getColumnIndex("_id"))
                            + "");
                    mExternalAlertList.add(mExternalAlertsBean);
                    // Only rows first seen now (fireStatus 0) are rewritten to 2, by _id and with
                    // the values just read; rows already at 2 are left as they are. The write
                    // happens while the cursor is still open.
                    if (mExternalAlertsBean.getFireStatus() == 0) {
                        updateReminderInfor(mExternalAlertsBean, mExternalAlertsBean.getId(),
                                STATE_FIRED_NUM_2);
                    }
                }
            } catch (Exception e) {
                // Any failure, including one thrown by the per-row update, discards the rows read
                // so far and makes the method return null.
                mExternalAlertList = null;
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return mExternalAlertList;
    }

    /**
     * Rewrites one reminder, addressed by appending alarmId to the content URI, with every column
     * from the bean except _id, and with the given fireStatus instead of the bean's; exceptions
     * are not caught here.
     */
    public void updateReminderInfor(ExternalAlertsBean mExternalAlertsBean, long alarmId
            , int fireStatus) {
        final Uri uri = Uri.withAppendedPath(CoolPadCalendar.CommonReminder.CONTENT_URI, "" + alarmId);
        ContentValues value = new ContentValues();
        value.put("alarmCaption", mExternalAlertsBean.getAlarmCaption());
        value.put("alarmStatus", mExternalAlertsBean.getAlarmStatus());
        value.put("alarmTime", mExternalAlertsBean.getAlarmTime());
        value.put("alarmType", mExternalAlertsBean.getAlarmType());
        value.put("alarmItem_id", mExternalAlertsBean.getItemId());
        value.put("dateType", mExternalAlertsBean.getDateType());
        value.put("delayIntervals", mExternalAlertsBean.getDelayIntervals());
        value.put("delayTime", mExternalAlertsBean.getDelayTime());
        value.put("fireStatus", fireStatus);
        value.put("privateStatus", mExternalAlertsBean.getPrivateStatus());
        mResolver.update(uri, value, null, null);
    }

    /**
     * dismissAllFiredExternalAlarmsState:(将所有的 fireStatus 标志为 dismissed).
     */
    public int dismissAllFiredExternalAlarmsState() {

        // Selection fireStatus=2 matches only rows queryAlert has already reported; rows still at
        // 0 are not touched.
        String selection = "fireStatus" + SYM_EQUALS + STATE_FIRED_NUM_2;

        final Uri uri = CoolPadCalendar.CommonReminder.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put("fireStatus", STATE_FIRED_NUM_1);

        log("updateAlarmsState, new state=" + STATE_FIRED_NUM_1);
        // Stays 0 if the update throws, so to the caller a failure looks the same as having no
        // matching rows.
        int line = 0;
        try {
            line = mResolver.update(uri, values, selection, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return line;
    }
}
