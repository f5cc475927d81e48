/*
 * Shows the full details of one calendar event as a single scrolling list and lets the user edit,
 * share or delete it. onCreate resolves the event id and the start and end instants from the
 * launching intent, loads the EventsBean through the edit-event logic, and finishes early when
 * anything is missing, so every later step relies on mEventBean being non-null. On each onResume,
 * updateInfor rebuilds two parallel lists, titleList and infor, in which index i describes row i.
 * setInforList then installs a row processor that uses judgeTitle and judgeContent to draw each
 * entry as a header, plain text, a person with a photo, or a tappable location. Person rows store
 * only a group code plus an index, so the bean is looked up again whenever such a row is bound or
 * tapped, and the bottom bar routes edit, share and delete to the matching helpers.
 */
package com.zenlalio.android.calendar.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.providers.calendar.CalendarContract;
import com.miraro.android.common.view.BottomBar;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.list.BaseListView;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AdvanceReminderBean;
import com.zenlalio.android.calendar.bean.AttendeesBean;
import com.zenlalio.android.calendar.bean.CalendarsBean;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.RemindersBean;
import com.zenlalio.android.calendar.bean.SendInfoBean;
import com.zenlalio.android.calendar.icalendar.CalendarExport;
import com.zenlalio.android.calendar.logic.base.IContactLogic;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.core.ContactLogicImpl;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.logic.core.RepeatLogicImpl;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.ui.utils.Utils;
import com.zenlalio.android.calendar.utils.CalendarUtils;
import com.zenlalio.android.calendar.utils.FeatureUtils;
import com.zenlalio.android.calendar.utils.LocalBehaviorReport;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.lunar.ShowChineseDate;
import com.zenlalio.android.calendar.view.PopupMenu;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EventInfoActivity extends CalendarCommonYLActivity {

    /**
     * Intent extra key whose boolean value is copied into mIsFromCalendar in onCreate.
     */
    private static final String START_BY_MYSELF = "is_start_by_mySelf";
    private static final String EVENTS_ID = "eventId";
    private static final String TAG = "EventInfoActivity";
    private static int mSendByCoolCouldFeature = 0;
    private static final int MINUTES_60 = 60;
    private static final int HOURS_24 = 24;
    private static final String COLON = " : ";
    /**
     * -1 marks a value the intent did not supply; onCreate finishes when the event id, start or
     * end is still -1 after the URI fallback has been tried.
     */
    private long mEventId = -1;
    private long mStartMillis = -1;
    private long mEndMillis = -1;
    private Uri mUri;
    private String mRrule = null;
    private String mRdate = null;
    /**
     * Static, so all instances share it; onCreate sets it to true once FeatureUtils returns an
     * instance, and shareAgenda offers the cloud-share entry only while it is true and the event
     * does not repeat.
     */
    private static boolean mIsCoolwindSupport = false;
    /**
     * A value of 1 selects the lunar date formatting in updateInfor; any other value uses the
     * platform DateUtils formatting.
     */
    private int mIsLunar = 0;
    private static int mSendByBlueToothFeature = 0;
    /**
     * Read in doDelete only to test for null, which switches the repeating-event delete dialog to
     * a different label array.
     */
    private String mSyncId = null;

    private IEditEventLogic mEditEventLogic = null;

    /**
     * Stays -1 until the user picks an entry, and mDeleteRepeatingDialogListener ignores OK while
     * it is -1.
     */
    private int mWhichDelete = -1; // The choice selected from the dialog
    /**
     * Holds the repeating-event delete dialog so mDeleteListListener can enable its OK button once
     * a choice is made.
     */
    private AlertDialog mAlertDialog = null;
    private EventsBean mEventBean = null;
    private Context mContext = null;
    private List<AttendeesBean> mAttendeesBeanLst = null;
    /**
     * Refreshed from mEventBean in updateInfor and read again when MMS rows (code 44) or email
     * rows (code 55) are bound or tapped.
     */
    SendInfoBean mSendInfoBean = null;
    private String mAttendeeName = null;
    private IContactLogic mContactLogic = null;
    /**
     * Set when the event is marked private while private mode is off; person rows then skip
     * binding while the activity finishes.
     */
    private boolean mNeedQuit = false;
    private boolean mIsLoadingAttendees = false;
    /**
     * One decoded contact photo per list position, allocated in onResume to match titleList's size
     * and recycled in clearInfor.
     */
    private Bitmap[] bitmaps = null;
    private Runnable mUpdateTZ = null;
    /**
     * Kept as a field so the overwrite confirmation in saveToFile can reuse the exporter created
     * before the dialog was shown.
     */
    private CalendarExport mCalendarExport = null;
    /**
     * Static export target path; saveToFile sets it before it may show the overwrite dialog, and
     * that dialog's callback reads it back.
     */
    private static String exportFilePath;
    /**
     * Starts as true but is overwritten in onCreate from the START_BY_MYSELF extra, which defaults
     * to false.
     */
    private boolean mIsFromCalendar = true;
    /**
     * Numeric constants. The values 11, 22, 33, 44 and 55 double as titleList codes for speaker,
     * attendee, service-staff, MMS-contact and email-contact rows, and 8 is also accepted as a
     * contact code by showInfo.
     */
    private static final int NUMS_0 = 0;
    private static final int NUMS_1 = 1;
    private static final int NUMS_2 = 2;
    private static final int NUMS_3 = 3;
    private static final int NUMS_4 = 4;
    private static final int NUMS_5 = 5;
    private static final int NUMS_6 = 6;
    private static final int NUMS_8 = 8;
    private static final int NUMS_10 = 10;
    private static final int NUMS_11 = 11;
    private static final int NUMS_22 = 22;
    private static final int NUMS_30 = 30;
    private static final int NUMS_33 = 33;
    private static final int NUMS_44 = 44;
    private static final int NUMS_55 = 55;
    private static final int NUM_50 = 50;
    private String sdcardFilePath;
    private String udiskFilePath;

    /**
     * Builds and shows the share chooser from the share menu item; onDestroy closes any dialog it
     * still has open.
     */
    private ShareDialogUtil mShareDialogUtil;
    boolean isUpdateAttendeesInfor = true;
    boolean isUpdateNotificationInfor = true;
    BaseListView mBaseListView = null;
    /**
     * Parallel to titleList. Text rows hold the full label-plus-value string, header rows hold
     * only the label, and person rows hold the decimal index of the member within that row's group
     * list.
     */
    List<String> infor = null;
    /**
     * Row kind per position: either a string resource id for header and labelled text rows, or one
     * of the codes 11, 22, 33, 44 or 55 for person rows. App resource ids are far larger than
     * these codes, so the two kinds never collide.
     */
    List<Integer> titleList = null;
    /**
     * Attendees split by relationship value in updateInfor (4 for speakers, 1 for attendees, 3 for
     * service staff); the indexes stored in infor point into these lists.
     */
    List<AttendeesBean> mSpeakerViewLst = null;
    List<AttendeesBean> mAttendeesViewLst = null;
    List<AttendeesBean> mPerformerViewLst = null;
    private static final String FORMAT_STRING = "%s-%s";
    /**
     * Filled by onPrepareBottomBar and onPrepareTopBar from the bars' current heights.
     */
    private int mBottomBarHeight = 0;
    private int mTopBarHeight = 0;

    /**
     * Takes one of two paths: it forwards to another viewer, or it prepares the list view and
     * loads the event. mEventBean and the row lists are assigned only on the second path, and
     * onResume finishes when mEventBean is null, which covers the forwarding branch and every
     * early return below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        mShareDialogUtil = new ShareDialogUtil(this);
        // Increments a counter that onDestroy decrements again with KillSelfReceiver.dec().
        KillSelfReceiver.add();

        Intent intent = getIntent();
        // When the caller asks for it, the window dismisses a non-secure keyguard so the details
        // can appear over the lock screen.
        if (null != intent && intent.getBooleanExtra("dismiss_keygard", false)) {
            this.getWindow().addFlags(
                    android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        // A positive contact_id means the launch is meant for another viewer. The intent's data
        // URI, or the calendarWidgetList_Uri extra when that is non-empty, is reopened with
        // ACTION_VIEW, and this activity closes without building its list.
        long contact_id = intent.getLongExtra("contact_id", 0);
        if (null != intent && contact_id > 0) {
            Uri uri = intent.getData();
            String calendarWidgetList_Uri = intent.getStringExtra("calendarWidgetList_Uri");
            if (!TextUtils.isEmpty(calendarWidgetList_Uri)) {
                uri = Uri.parse(calendarWidgetList_Uri);
            }
            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent2);
            finish();
        } else {
            udiskFilePath = "/sdcard/Coolpad/" + getString(R.string.calendar); // 内部存储
            sdcardFilePath = "/mnt/sdcard/external_sd/Coolpad/" + getString(R.string.calendar);// SD卡

            // The list draws rows from event_infor_list_item and has no dividers; the row contents
            // come from the processor installed by setInforList.
            setBodyLayout(R.layout.event_info_activity);
            mBaseListView = (BaseListView) findViewById(R.id.alert_listview);
            mBaseListView.setBackgroundColor(getResources().getColor(R.color.search_event));
            mBaseListView.setlistItemViewId(R.layout.event_infor_list_item);
            mBaseListView.setSelector(R.drawable.yl_list_noline_bg);
            mBaseListView.setDivider(null);
            // An invisible TextView footer adds blank space after the last row, sized in pixels
            // from mBottomBarHeight plus 10.
            TextView tv = new TextView(this);
            tv.setHeight(mBottomBarHeight + 10);
            tv.setWidth(ListView.LayoutParams.MATCH_PARENT);
            tv.setVisibility(View.INVISIBLE);
            mBaseListView.addFooterView(tv);
            mBaseListView.setFooterDividersEnabled(false);
            // Missing extras default to -1, the sentinel tested a few steps below.
            mEventId = intent.getLongExtra(EVENTS_ID, -NUMS_1);
            mStartMillis = intent.getLongExtra("beginTime", -NUMS_1);
            mEndMillis = intent.getLongExtra("endTime", -NUMS_1);
            mUri = intent.getData();
            mIsFromCalendar = intent.getBooleanExtra(START_BY_MYSELF, false);
            Log.d(TAG, "begin feature:" + System.currentTimeMillis());

            // A non-null FeatureUtils instance turns on cloud sharing and records the Bluetooth
            // send type; both fields are static, so they outlive this instance.
            FeatureUtils fUtil = FeatureUtils.getInstance();
            if (fUtil != null) {
                mIsCoolwindSupport = true;
                mSendByBlueToothFeature = fUtil.getBlueToothSendType();
            }
            Log.d(TAG, "end feature:" + System.currentTimeMillis());

            // Without an id extra, the id is taken from the data URI's second path segment: a path
            // /events/42 has segments [events, 42] and yields 42. A URI with fewer segments or a
            // non-numeric segment throws, which shows an error toast and finishes.
            if ((-NUMS_1 == mEventId) && (mUri != null)) {
                try {
                    mEventId = Long.valueOf(mUri.getPathSegments().get(1));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.event_info_uri_error), Toast.LENGTH_SHORT)
                            .show();
                    finish();
                    return;
                }
            }

            // Formatting the time row needs both instants as well as the id, so any value still at
            // -1 ends the activity here.
            if ((-NUMS_1 == mEventId) || (-NUMS_1 == mStartMillis) || (-NUMS_1 == mEndMillis)) {
                Log.e(TAG, "mEventId is " + mEventId + " Millis is " + mStartMillis + "  "
                        + mEndMillis);
                finish();
                return;
            }

            // Both logic singletons are needed later, for loading and deleting the event and for
            // contact lookups by name, email and phone.
            mEditEventLogic = EditEventLogicImpl.getInstance(mContext);
            mContactLogic = ContactLogicImpl.getInstance(mContext);
            if ((null == mEditEventLogic) || (null == mContactLogic)) {
                Log.e(TAG, "mEditEventLogic is " + mEditEventLogic + " mContactLogic is "
                        + mContactLogic);
                finish();
                return;
            }
            // Loads the full event bean, including its calendar, reminders, attendees and send
            // info; a missing event ends the activity.
            mEventBean = mEditEventLogic.getEventsById(mEventId);
            if (mEventBean == null) {
                Log.e(TAG, "mEventBean is null!");
                finish();
                return;
            }

            // Cached copies used by updateInfor, doDelete and shareAgenda; mRrule and mRdate
            // together decide whether the event repeats.
            mIsLunar = mEventBean.getEventLunarType();
            mSyncId = mEventBean.getSyncId();
            mRrule = mEventBean.getRrule();
            mRdate = mEventBean.getRdate();

            // The row lists are created once here and only cleared afterwards, so the processor
            // installed by setInforList always reads these same list objects.
            titleList = new ArrayList<Integer>();
            infor = new ArrayList<String>();
            mSpeakerViewLst = new ArrayList<AttendeesBean>();
            mAttendeesViewLst = new ArrayList<AttendeesBean>();
            mPerformerViewLst = new ArrayList<AttendeesBean>();
        }

    }

    /**
     * Rebuilds the rows on every resume from the mEventBean loaded in onCreate; the bean itself is
     * not reloaded here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null == mEventBean) {
            Log.e(TAG, "mEventBean is null!");
            finish();
            return;
        }
        // A private event is not shown outside private mode, so the activity quits instead of
        // drawing rows.
        if (!PrivateUtil.isPrivateMode(mContext) && 1L == mEventBean
                .getContactPrivateStatus()) {
            mNeedQuit = true;
            if (mIsLoadingAttendees) {
                // wait
            } else {
                finish();
            }
        } else {
            if (mIsLoadingAttendees) {
                // wait
            } else {
                // Order matters here: updateInfor must fill titleList first, because both the
                // bitmaps array and setCount take its size, and setInforList installs the
                // processor that reads these lists for each position.
                updateInfor();
                bitmaps = new Bitmap[titleList.size()];
                setInforList();
                mBaseListView.setCount(titleList.size());
            }
        }
    }

    /**
     * Closes any open share dialog, empties the row lists and recycles photos, then decrements the
     * KillSelfReceiver count and broadcasts the kill-self action.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mShareDialogUtil) {
            mShareDialogUtil.closeDialog();
        }
        clearInfor();
        KillSelfReceiver.dec();
        sendBroadcast(new Intent("android.intent.action.calendar.KILL_SELF"));
    }

    /**
     * Appends one (titleList, infor) pair per visible row, in display order: the basic header,
     * type, title, timezone, time, repeat, location, description, calendar, reminders and send
     * content, followed by the grouped person rows. Optional rows are skipped when their value is
     * null or empty, so positions are not fixed and must always be read through titleList.
     */
    private void updateInfor() {
        // Clearing first keeps repeated onResume calls from appending duplicate rows.
        clearInfor();
        titleList.add(R.string.basic_infor_label);
        infor.add(getString(R.string.basic_infor_label));
        int eventType = mEventBean.getEventType();
        // Event types 0, 1, 2 and 4 each get a type row with their own label; any other type adds
        // no type row.
        if (eventType == 0) {
            // 0,普通日程
            titleList.add(R.string.agenda_type);
            infor.add(getString(R.string.agenda_type) + COLON
                    + getString(R.string.normal_agenda_label));
        } else if (eventType == 1) {
            // 1,会议日程
            titleList.add(R.string.agenda_type);
            infor.add(getString(R.string.agenda_type) + COLON
                    + getString(R.string.meeting_agenda_label));
        } else if (eventType == 2) {
            // 2,机票日程
            titleList.add(R.string.agenda_type);
            infor.add(getString(R.string.agenda_type) + COLON
                    + getString(R.string.airport_agenda_label));
        } else if (4 == eventType) {
            // 4, 电话日程
            titleList.add(R.string.agenda_type);
            infor.add(getString(R.string.agenda_type) + COLON
                    + getString(R.string.unanswered_phone_agenda_label));
        }

        String eventName = mEventBean.getTitle();
        // A null or empty title is shown as the no-title label, so the title row is always
        // present.
        if (null == eventName || eventName.length() == NUMS_0) {
            Resources res = getResources();
            eventName = res.getString(R.string.no_title_label);
        }
        titleList.add(R.string.what_label);
        infor.add(getString(R.string.what_label) + COLON + eventName);

        boolean allDay = false;
        if (mEventBean.getAllDay() != NUMS_0) {
            allDay = true;
        }

        // All-day events are formatted in UTC so their dates are not shifted into the local zone;
        // timed events use the zone returned by Utils.getTimeZone.
        String eventTimezone = mEventBean.getEventTimezone();
        String localTimezone = Utils.getTimeZone(this, mUpdateTZ);
        if (allDay) {
            localTimezone = Time.TIMEZONE_UTC;
        }

        Log.d(TAG, "localTimezone = " + localTimezone);
        TimeZone tz = TimeZone.getTimeZone(localTimezone);
        // The zone row appears only for timed events that have a stored zone. TimeZone.getTimeZone
        // returns GMT for an ID it does not recognize, so in that case the raw ID string is shown
        // instead of the GMT display name.
        if ((null != eventTimezone) && !allDay) {
            String displayName;
            if (tz == null || tz.getID().equals("GMT")) {
                displayName = localTimezone;
            } else {
                displayName = tz.getDisplayName();
            }
            titleList.add(R.string.view_event_timezone_label);
            infor.add(getString(R.string.view_event_timezone_label) + COLON + displayName);
        }
        StringBuilder when = null;
        // Lunar events use ShowChineseDate: a date-only range for all-day events, and a date-time
        // range honoring the 24-hour setting for timed ones.
        if (NUMS_1 == mIsLunar) {
            when = allDay ?
                    ShowChineseDate.showDate(this, mStartMillis, mEndMillis, true, allDay,
                            localTimezone) : ShowChineseDate.showDateTime(this, mStartMillis,
                            mEndMillis, false, DateFormat.is24HourFormat(this));
            titleList.add(R.string.when_label);
            infor.add(getString(R.string.when_label) + COLON + when.toString());
        } else {
            int format;
            // All-day ranges show the date and weekday in UTC. Timed ranges show date and time, in
            // 24-hour form when the device uses it. Months are abbreviated in both cases.
            if (allDay) {
                format = DateUtils.FORMAT_UTC | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_WEEKDAY;
            } else {
                format = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE;
                if (DateFormat.is24HourFormat(this)) {
                    format |= DateUtils.FORMAT_24HOUR;
                }
            }
            format |= DateUtils.FORMAT_ABBREV_MONTH;
            Formatter f = new Formatter(new StringBuilder(50), Locale.getDefault());
            String timeWhen;
            // Type 2 events show only their start instant, through formatDateTime in the default
            // zone; all other types show the start-to-end range in tz's zone.
            if (eventType == 2) {
                timeWhen = DateUtils.formatDateTime(mContext, mStartMillis, format);
            } else {
                timeWhen = DateUtils.formatDateRange(this, f, mStartMillis, mEndMillis, format,
                        tz.getID()).toString();
            }
            titleList.add(R.string.when_label);
            infor.add(getString(R.string.when_label) + COLON + timeWhen);
        }

        String rRule = mRrule;
        int repeatType = mEventBean.getRepeatType();
        // The repeat row appears only for recurring events; RepeatLogicImpl turns the rule, repeat
        // type and DTSTART into readable text.
        if (Utils.isRecurrenceEvent(rRule, mRdate)) {
            RepeatLogicImpl repeatLogic = new RepeatLogicImpl();
            String repeatString = repeatLogic.ruleToText(rRule, repeatType, mEventBean.getDtstart());
            titleList.add(R.string.repeats_label);
            infor.add(getString(R.string.repeats_label) + COLON + repeatString);
        }

        // The location row uses where_label, which judgeContent maps to type 3, so it shows the
        // map icon and opens a map app when tapped.
        String location = mEventBean.getEventLocation();
        if ((null != location) && (location.length() > NUMS_0)) {
            titleList.add(R.string.where_label);
            infor.add(getString(R.string.where_label) + COLON + location);
        }
        String description = mEventBean.getDescription();
        if ((null != description) && (description.length() > NUMS_0)) {
            // Meeting events (type 1) label their description as the meeting flow; every other
            // type uses the generic description label.
            if (eventType == 1) {
                titleList.add(R.string.meeting_flow_label);
                infor.add(getString(R.string.meeting_flow_label) + COLON + description);
            } else {
                titleList.add(R.string.hint_description);
                infor.add(getString(R.string.hint_description) + COLON + description);
            }

        }

        CalendarsBean calendarsBean = mEventBean.getCalendarsBean();
        List<RemindersBean> remindersBeanLst = mEventBean.getRemindersBeanLst();
        if (null != calendarsBean) {
            String strName = calendarsBean.getDisplayName();
            String strDefaultAccountName = (String) getText(R.string.jiantidefaultaccountname);
            String strTempDefaultAccountName = (String) getText(R.string.coolcloud_calendar);
            // A calendar is shown under the app's localized my-calendar label when its display
            // name matches one of two localized default names or the fixed English name, or when
            // it has no name and a fixed owner account string. Any other calendar shows its own
            // display name.
            if ((null != strName
                    && ((NUMS_0 == strName.compareTo(strDefaultAccountName))
                    || (NUMS_0 == strName.compareTo("My Calendar")) || (NUMS_0 == strName
                    .compareTo(strTempDefaultAccountName))))
                    || (TextUtils.isEmpty(strName)
                    && (null != mEventBean.getCalendarsBean().getOwnerAccount())
                    && (NUMS_0 == mEventBean.getCalendarsBean().getOwnerAccount().compareTo("CoolPad")))) {
                        // 酷派日历
                        titleList.add(R.string.view_event_calendar_label);
                        infor.add(getString(R.string.view_event_calendar_label) + COLON
                                + getString(R.string.cal_my_calendar));
                    } else {
                        titleList.add(R.string.view_event_calendar_label);
                        infor.add(getString(R.string.view_event_calendar_label) + COLON + strName);
                    }
        }
        // Each reminder becomes its own row. closeTag is 1 here, so the closed text never appears
        // and 0 minutes reads as on time. A null list adds no row, while an empty list adds one
        // no-reminder row.
        if ((null != remindersBeanLst) && (remindersBeanLst.size() > NUMS_0)) {
            for (int i = NUMS_0; i < remindersBeanLst.size(); i++) {
                titleList.add(R.string.reminders_label);
                infor.add(getString(R.string.reminders_label)
                        + COLON
                        + constructReminderLabel(this, remindersBeanLst.get(i).getMinutes(), true,
                                NUMS_1));
            }
        } else if ((null != remindersBeanLst) && (NUMS_0 == remindersBeanLst.size())) {
            titleList.add(R.string.reminders_label);
            infor.add(getString(R.string.reminders_label) + COLON
                    + getString(R.string.remind_sendNo));
        }
        // The send-content row appears only when the send info carries non-empty text.
        mSendInfoBean = mEventBean.getSendInfoBean();
        if (null != mSendInfoBean) {
            String strNote = mSendInfoBean.getSendContent();
            if ((null != strNote) && (strNote.length() > NUMS_0)) {
                titleList.add(R.string.text_remind_send_content);
                infor.add(getString(R.string.text_remind_send_content) + COLON + strNote);
            }
        }

        // Members are sorted into the three group lists by relationship value; any other
        // relationship value is not shown at all.
        mAttendeesBeanLst = mEventBean.getAttendeesBeanLst();
        if (null != mAttendeesBeanLst && mAttendeesBeanLst.size() > NUMS_0) {
            int attendeesSize = mAttendeesBeanLst.size();
            for (int i = 0; i < attendeesSize; i++) {
                if (NUMS_4 == mAttendeesBeanLst.get(i).getAttendeeRelationship()) {
                    mSpeakerViewLst.add(mAttendeesBeanLst.get(i));
                } else if (NUMS_1 == mAttendeesBeanLst.get(i).getAttendeeRelationship()) {
                    mAttendeesViewLst.add(mAttendeesBeanLst.get(i));
                } else if (NUMS_3 == mAttendeesBeanLst.get(i).getAttendeeRelationship()) {
                    mPerformerViewLst.add(mAttendeesBeanLst.get(i));
                }
            }
            // 主讲人
            if (null != mSpeakerViewLst && (mSpeakerViewLst.size() > NUMS_0)) {
                // Each non-empty group gets a header row followed by one row per member, coded
                // with the group's number and carrying the member's index as text. With two
                // attendees, for example, the lists end with titleList [meeting_attendee_label,
                // 22, 22] and infor [label, "0", "1"].
                titleList.add(R.string.main_speaker_label);
                infor.add(getString(R.string.main_speaker_label));
                for (int i = 0; i < mSpeakerViewLst.size(); i++) {
                    titleList.add(NUMS_11);
                    infor.add(String.valueOf(i));
                }
            }
            // 参会人
            if (null != mAttendeesViewLst && (mAttendeesViewLst.size() > NUMS_0)) {
                titleList.add(R.string.meeting_attendee_label);
                infor.add(getString(R.string.meeting_attendee_label));
                for (int i = 0; i < mAttendeesViewLst.size(); i++) {
                    titleList.add(NUMS_22);
                    infor.add(String.valueOf(i));
                }
            }
            // 服务人员
            if (null != mPerformerViewLst && (mPerformerViewLst.size() > NUMS_0)) {
                titleList.add(R.string.meeting_server_label);
                infor.add(getString(R.string.meeting_server_label));
                for (int i = 0; i < mPerformerViewLst.size(); i++) {
                    titleList.add(NUMS_33);
                    infor.add(String.valueOf(i));
                }
            }
        }

        // MMS and email recipients from the send info follow the same header-plus-index pattern,
        // with codes 44 and 55.
        mSendInfoBean = mEventBean.getSendInfoBean();
        if (null != mSendInfoBean) {
            int mmsSize = (null != mSendInfoBean.getMMSContactsBeanLst())
                    ? mSendInfoBean.getMMSContactsBeanLst().size() : NUMS_0;
            if (null != mSendInfoBean.getMMSContactsBeanLst() && (mmsSize) > NUMS_0) {
                titleList.add(R.string.msg_attendees);
                infor.add(getString(R.string.msg_attendees));
                for (int i = 0; i < mmsSize; i++) {
                    titleList.add(NUMS_44);
                    infor.add(String.valueOf(i));
                }
            }

            int emailSize = (null != mSendInfoBean.getEmailContactsBeanLst())
                    ? mSendInfoBean.getEmailContactsBeanLst().size() : NUMS_0;
            if (null != mSendInfoBean.getEmailContactsBeanLst() && (emailSize) > NUMS_0) {
                titleList.add(R.string.email_attendees);
                infor.add(getString(R.string.email_attendees));
                for (int i = 0; i < emailSize; i++) {
                    titleList.add(NUMS_55);
                    infor.add(String.valueOf(i));
                }
            }
        }
    }

    /**
     * The processor's callbacks read titleList, infor, the group lists and bitmaps at call time,
     * so they reflect whatever updateInfor built most recently.
     */
    private void setInforList() {
        mBaseListView.setListItemProcessor(new BaseListView.ListItemProcessor() {

            @Override
            protected boolean isEnabled(int position) {
                // Header rows are disabled, so they never receive clicks.
                return !judgeTitle(titleList.get(position));
            }

            @Override
            protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {
                View view1;
                // Header rows are drawn as a CooldroidGroupView showing only the header text; if
                // the parent is already a CooldroidGroupView, it is reused as the row view.
                if (judgeTitle(titleList.get(position))) {
                    CooldroidGroupView view2;
                    if (parent instanceof CooldroidGroupView) {
                        view2 = (CooldroidGroupView) parent;
                        view1 = view2;
                    } else {
                        view2 = new CooldroidGroupView(mContext != null ? mContext
                                : EventInfoActivity.this);
                        view1 = view2;
                    }
                    view2.setLeftText(infor.get(position));
                    view2.setRightVisibility(View.GONE);
                } else {
                    // Non-header rows that reach this callback use the base class's disabled view.
                    view1 = super.onCreateDisableItemView(position, view, parent);
                }
                return view1;
            }

            @Override
            protected void onCreateItemView(int position, View view, ViewGroup parent) {
                TextView titleTV = (TextView) view.findViewById(R.id.content_text);
                ImageView contactsImage = (ImageView) view.findViewById(R.id.contacts_image);
                ImageView showMapImage = (ImageView) view.findViewById(R.id.info_show_map);
                // Type 2 is a person row, type 1 is plain text, and type 3 is the location with a
                // map icon; type 0 (headers) takes none of these branches.
                int itemType = judgeContent(titleList.get(position));
                if (NUMS_2 == itemType) {
                    // Person rows are left unbound once the activity has decided to quit for a
                    // private event.
                    if (mNeedQuit) {
                        return;
                    }
                    String name = null;
                    AttendeesBean attendee = null;
                    AdvanceReminderBean advanceReminderBean = null;
                    // The row code selects the group, and infor holds the member's index within
                    // it; codes 44 and 55 resolve into the send info's contact lists instead of
                    // the attendee groups.
                    int index = titleList.get(position);
                    if (NUMS_11 == index) {
                        attendee = mSpeakerViewLst.get(Integer.valueOf(infor.get(position)));
                    } else if (NUMS_22 == index) {
                        attendee = mAttendeesViewLst.get(Integer.valueOf(infor.get(position)));
                    } else if (NUMS_33 == index) {
                        attendee = mPerformerViewLst.get(Integer.valueOf(infor.get(position)));
                    } else if (NUMS_44 == index) {
                        advanceReminderBean = mSendInfoBean.getMMSContactsBeanLst().get(
                                Integer.valueOf(infor.get(position)));
                    } else if (NUMS_55 == index) {
                        advanceReminderBean = mSendInfoBean.getEmailContactsBeanLst().get(
                                Integer.valueOf(infor.get(position)));
                    }
                    if (null != attendee) {
                        name = attendee.getAttendeeName();
                    } else if (null != advanceReminderBean) {
                        name = advanceReminderBean.getContactName();

                    }
                    // Only attendees fall back to their email address when they have no name; MMS
                    // and email recipients keep a null name.
                    if ((null == name) && (null != attendee) && (null != attendee.getAttendeeEmail())) {
                        name = attendee.getAttendeeEmail();
                    }
                    titleTV.setText(name);
                    InputStream inputStream = null;
                    // The photo is looked up by the displayed name; the stream is closed after
                    // decoding, and a missing stream falls back to the default contact drawable.
                    if ((null != name) && (name.length() > NUMS_0)) {
                        inputStream = mContactLogic.queryContactPhotoByName(name);
                    }
                    if (inputStream != null) {
                        bitmaps[position] = BitmapFactory.decodeStream(inputStream);
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        bitmaps[position] = BitmapFactory.decodeResource(getResources(),
                                R.drawable.cal_contact_photo);
                    }
                    // decodeStream returns null for data it cannot decode, so a failed photo also
                    // falls back to the default drawable, and a second drawable is used only if
                    // that decode fails too.
                    if (bitmaps[position] == null) {
                        bitmaps[position] = BitmapFactory.decodeResource(getResources(),
                                R.drawable.cal_contact_photo);
                    }
                    if (bitmaps[position] != null) {
                        contactsImage.setImageBitmap(bitmaps[position]);
                    } else {
                        contactsImage.setImageResource(R.drawable.ic_contact_picture);
                    }

                    contactsImage.setVisibility(View.VISIBLE);
                    showMapImage.setVisibility(View.GONE);
                } else if (NUMS_1 == itemType) {
                    titleTV.setText(infor.get(position));
                    contactsImage.setVisibility(View.GONE);
                    showMapImage.setVisibility(View.GONE);
                } else if (NUMS_3 == itemType) {
                    titleTV.setText(infor.get(position));
                    contactsImage.setVisibility(View.GONE);
                    showMapImage.setVisibility(View.VISIBLE);
                }

                // On the secure system the map icon is always hidden, even on the location row.
                if (PrivateUtil.isSecSys()) {
                    showMapImage.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resolves the tapped row the same way onCreateItemView does, then either opens
                // the matching contact or opens the map.
                int titleIndex = titleList.get(position);
                int type = judgeContent(titleIndex);
                Log.d(TAG, "type = " + type);
                if (NUMS_2 == type) {
                    String name = null;
                    AttendeesBean attendee = null;
                    AdvanceReminderBean advanceReminderBean = null;
                    // Person rows always hold a numeric index in infor, so parsing it here is
                    // limited to type 2 rows.
                    int inforIndex = Integer.valueOf(infor.get(position));
                    if (NUMS_11 == titleIndex) {
                        attendee = mSpeakerViewLst.get(inforIndex);
                    } else if (NUMS_22 == titleIndex) {
                        attendee = mAttendeesViewLst.get(inforIndex);
                    } else if (NUMS_33 == titleIndex) {
                        attendee = mPerformerViewLst.get(inforIndex);
                    } else if (NUMS_44 == titleIndex) {
                        advanceReminderBean = mSendInfoBean.getMMSContactsBeanLst().get(inforIndex);
                    } else if (NUMS_55 == titleIndex) {
                        advanceReminderBean = mSendInfoBean.getEmailContactsBeanLst().get(
                                inforIndex);
                    }
                    if (null != attendee) {
                        name = attendee.getAttendeeName();
                    } else if (null != advanceReminderBean) {
                        name = advanceReminderBean.getContactName();
                    }
                    if ((null == name) && (null != attendee) && (null != attendee.getAttendeeEmail())) {
                        name = attendee.getAttendeeEmail();
                    }
                    // The row code travels along so showInfo can choose which extras the
                    // add-contact intent carries.
                    showInfo(name, titleIndex);
                } else if (NUMS_3 == type) {
                    // location
                    locationClicked();
                }
            }
        });
    }

    /**
     * 判断显示内容的类型 0代表标题，1代表显示的是文字 ，2代表显示的是人物名 3代表是地址显示,点击要地图
     *
     * @param integer
     * @return
     */
    protected int judgeContent(Integer integer) {
        // Starts at 1. Text row ids map to 1, where_label maps to 3 whenever mEventBean exists,
        // and the five person codes map to 2. Header ids and any unknown value fall through to 0.
        int i = 1;
        if (integer == (R.string.agenda_type) || integer == R.string.what_label
                || integer == R.string.view_event_timezone_label
                || integer == R.string.when_label || integer == R.string.repeats_label) {
            i = 1;
        } else if (integer == R.string.where_label) {
            if (mEventBean != null) {
                i = 3;
            } else {
                i = 1;
            }
        } else if (integer == R.string.meeting_flow_label
                || integer == R.string.hint_description
                || integer == R.string.view_event_calendar_label
                || integer == R.string.reminders_label
                || integer == R.string.text_remind_send_content) {
            i = 1;
        } else if (integer == NUMS_11) {
            i = 2;
        } else if (integer == NUMS_22) {
            i = 2;
        } else if (integer == NUMS_33) {
            i = 2;
        } else if (integer == NUMS_44) {
            i = 2;
        } else if (integer == NUMS_55) {
            i = 2;
        } else {
            i = 0;
        }
        return i;
    }

    /**
     * 判断项位标题时候返回ture
     */
    protected boolean judgeTitle(Integer integer) {
        // These six ids are exactly the header labels that updateInfor adds; isEnabled and
        // onCreateDisableItemView rely on this test to treat those rows as section titles.
        return integer == R.string.basic_infor_label || integer == R.string.main_speaker_label
                || integer == R.string.meeting_attendee_label
                || integer == R.string.meeting_server_label || integer == R.string.msg_attendees
                || integer == R.string.email_attendees;
    }

    private View.OnClickListener mMapListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            locationClicked();
        }
    };

    /**
     * Opens the event location in a map app. With valid coordinates and a place name, the URI
     * carries both; with only a name, it uses 0,0 plus the query; with no name, it only shows a
     * toast. For example, latitude 22.5, longitude 114.0 and location Hall A give
     * 22.5,114.0?q=Hall A after the scheme.
     */
    private void locationClicked() {
        LocalBehaviorReport.behaviorReport_1(getApplicationContext(),
                "EventInfoActivity:location", "Click");
        Intent mMapIntent = null;
        String location = mEventBean.getEventLocation();
        double latitude = mEventBean.getLatitude();
        double longitude = mEventBean.getLongitude();

        // EditEventUtils decides whether the stored coordinates are usable; a location name is
        // required in both map branches.
        if (EditEventUtils.isEffectiveLocation(latitude, longitude)
                && !TextUtils.isEmpty(location)) {
            mMapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("coolgeo:"
                    + latitude + "," + longitude + "?q=" + location));
        } else if (!TextUtils.isEmpty(location)) {
            mMapIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("coolgeo:0,0?q=" + location));
        } else {
            Toast.makeText(this, R.string.empty_place, Toast.LENGTH_LONG).show();
        }

        if (mMapIntent != null) {
            // If no activity handles the custom scheme, the same query is retried with the
            // standard geo: scheme at 0,0, dropping the coordinates. Only when that also fails
            // does the user see the no-map toast.
            try {
                startActivity(mMapIntent);
            } catch (ActivityNotFoundException e) {
                mMapIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:0,0?q=" + location));
                try {
                    startActivity(mMapIntent);
                } catch (ActivityNotFoundException e1) {
                    Toast.makeText(this, R.string.no_map_app, Toast.LENGTH_LONG)
                            .show();
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The null checks cover the forwarding branch of onCreate, where the lists were never created,
     * since onDestroy still calls this. Bitmaps are recycled, but the array stays allocated until
     * onResume replaces it.
     */
    private void clearInfor() {
        if (null != titleList) {
            titleList.clear();
        }
        if (null != infor) {
            infor.clear();
        }
        if (null != mSpeakerViewLst) {
            mSpeakerViewLst.clear();
        }
        if (null != mAttendeesViewLst) {
            mAttendeesViewLst.clear();
        }
        if (null != mPerformerViewLst) {
            mPerformerViewLst.clear();
        }
        if (null != bitmaps) {
            for (int i = NUMS_0; i < bitmaps.length; i++) {
                if (null != bitmaps[i]) {
                    bitmaps[i].recycle();
                }
            }
        }
    }

    /**
     * Opens EditEventActivity explicitly for this event, passing the same id and time extras this
     * activity received, and then finishes whether or not the launch succeeded.
     */
    private void doEdit() {
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, mEventId);
        Intent modifyIntent = new Intent(Intent.ACTION_EDIT, uri);
        modifyIntent.putExtra(EVENTS_ID, mEventId);
        modifyIntent.putExtra("beginTime", mStartMillis);
        modifyIntent.putExtra("endTime", mEndMillis);
        modifyIntent.setClass(EventInfoActivity.this, EditEventActivity.class);
        try {
            startActivity(modifyIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Non-repeating events get a plain confirmation that deletes by id. Repeating events get a
     * single-choice list, and the picked index is passed to deleteRepeatingEvent together with
     * this occurrence's start and end.
     */
    private void doDelete() {
        if (!Utils.isRecurrenceEvent(mRrule, mRdate)) {
            AlertDialog dialog = new AlertDialog.Builder(EventInfoActivity.this)
                    .setTitle(getString(R.string.event_dialog_delete_title))
                    .setMessage(getString(R.string.delete_this_event_title))
                    .setPositiveButton(R.string.message_box_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            mEditEventLogic.deleteNormalEvent(mEventId);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.message_box_cancel, null)
                    .create();

            // The dialog is shown only while the activity is not finishing.
            if (null != dialog && !dialog.isShowing() && !isFinishing()) {
                dialog.show();
            }
        } else {
            // 重复日程
            int LabelsArrayId = R.array.delete_repeating_labels;
            // Events without a sync id use the alternate label array, so the choice indexes passed
            // to deleteRepeatingEvent refer to that array's entries.
            if (null == mSyncId) {
                LabelsArrayId = R.array.delete_repeating_labels_no_selected;
            }
            AlertDialog dialog = new AlertDialog.Builder(EventInfoActivity.this)
                    .setTitle(R.string.delete_title)
                    .setSingleChoiceItems(LabelsArrayId, -1, mDeleteListListener)
                    .setPositiveButton(R.string.message_box_ok, mDeleteRepeatingDialogListener)
                    .setNegativeButton(R.string.message_box_cancel, null).show();
            // OK starts disabled so the repeating delete cannot run before a choice is made.
            // mAlertDialog is stored for the list listener that enables it; that listener fires
            // only on a user tap, after this assignment.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            mAlertDialog = dialog;

        }

    }

    private DialogInterface.OnClickListener mDeleteListListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int button) {
            // Records the picked entry's index and enables OK on the stored dialog.
            mWhichDelete = button;
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
    };

    private DialogInterface.OnClickListener mDeleteRepeatingDialogListener = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int button) {
            // Nothing is deleted and the activity stays open unless a choice was recorded.
            if (mWhichDelete != -NUMS_1) {
                mEditEventLogic.deleteRepeatingEvent(mEventId, mStartMillis, mEndMillis,
                        mWhichDelete);
                finish();
            }
        }
    };

    /**
     * Builds a reminder label. closeTag 0 gives the closed text, 0 minutes gives the on-time text,
     * and otherwise the largest unit that divides the value exactly is used: 90 gives 90 mins (90
     * % 60 = 30), 120 gives 2 hours, and 2880 gives 2 days (2880 % 1440 = 0). The plural string
     * holds a format specifier that String.format fills with num.
     */
    static String constructReminderLabel(Context context, int minutes, boolean abbrev, int closeTag) {
        String label = null;
        Resources resources = context.getResources();

        if (closeTag == NUMS_0) {
            label = resources.getString(R.string.reminderclose);
        } else if (minutes == NUMS_0) {
            label = resources.getString(R.string.reminder_on_time);
        } else {
            String units;
            int num;
            // Minute counts that are not whole hours stay in minutes; abbrev chooses the short or
            // long plural.
            if (minutes % MINUTES_60 != NUMS_0) {
                num = minutes;
                int resId;
                // Set num to minutes and units to minutes or mins
                if (abbrev) {
                    resId = R.plurals.Nmins;
                } else {
                    resId = R.plurals.Nminutes;
                }
                units = resources.getQuantityString(resId, num);
            } else if (minutes % (MINUTES_60 * HOURS_24) != NUMS_0) {
                // Set num to hours and units to hours
                num = minutes / MINUTES_60;
                units = resources.getQuantityString(R.plurals.Nhours, num);
            } else {
                // Set num to days and units to days
                num = minutes / (MINUTES_60 * HOURS_24);
                units = resources.getQuantityString(R.plurals.Ndays, num);
            }
            label = String.format(units, num);
        }
        return label;
    }

    /**
     * Looks up a contact by name first, then by email, then by phone number, treating a negative
     * result as not found. An id above 0 opens that contact's page; otherwise, including an id of
     * 0, the user is asked whether to add a new contact. A null or empty name does nothing.
     */
    private void showInfo(String name, int index) {
        final String contactName = name;
        final int contactIndex = index;
        if ((null != contactName) && (contactName.length() > NUMS_0)) {
            long contactID = mContactLogic.queryContactIdByName(contactName);
            if (contactID < NUMS_0) {
                contactID = mContactLogic.queryContactIdByEmail(contactName);
            }
            if (contactID < NUMS_0) {
                contactID = mContactLogic.queryContactIdByPhoneNumber(contactName);
            }
            if (contactID > NUMS_0) {
                Uri personUri = ContentUris
                        .withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
                Intent intent = new Intent(Intent.ACTION_VIEW, personUri);
                startActivity(intent);
            } else {
                AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_label))
                    .setMessage(getString(R.string.cal_confirm_contact_title))
                    .setPositiveButton(R.string.message_box_yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The add-contact intent always carries the name for codes 8, 11, 22,
                            // 33, 44 and 55; all codes except 8 also add an empty cooperation-data
                            // extra, and any other code sends the action with no extras.
                            Intent intent = new Intent(
                                    "com.zenlalio.android.contacts.action.ADD_CONTACTS");
                            if(contactIndex == NUMS_8) {
                                intent.putExtra("name", contactName);
                            } else if (NUMS_11 == contactIndex
                                    || NUMS_22 == contactIndex
                                    || NUMS_33 == contactIndex) {
                                intent.putExtra("extras_cooperation_data", "");
                                intent.putExtra("name", contactName);
                            } else if(contactIndex == NUMS_44) {
                                intent.putExtra("extras_cooperation_data", "");
                                intent.putExtra("name", contactName);
                            } else if (contactIndex == NUMS_55) {
                                intent.putExtra("extras_cooperation_data", "");
                                intent.putExtra("name", contactName);
                            }
                            startActivity(intent);
                        }
                    }).setNegativeButton(R.string.message_box_no, null).create();
                if(null != dialog){
                    dialog.show();
                }
            }
        }
    }

    /**
     * Compares language and country as "lang-country" strings, so a zh-CN locale matches only a
     * zh-CN default, and en-US against en-GB is false.
     */
    public static boolean isSameLanguageWithDefault(Locale l) {
        String strDefault;
        String strIn;
        Locale local = Locale.getDefault();

        strDefault = String.format(FORMAT_STRING, local.getLanguage(), local.getCountry());
        strIn = String.format(FORMAT_STRING, l.getLanguage(), l.getCountry());

        return (NUMS_0 == strDefault.compareTo(strIn)) ? true : false;

    }

    /**
     * Adds three always-visible items, in order: edit, share and delete.
     */
    @Override
    protected void onCreateBottomBar(BottomBar bottomBar) {
        super.onCreateBottomBar(bottomBar);
        bottomBar.setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_NORMAL_STYLE);
        Menu menu = bottomBar.getMenu();
        Resources res = getResources();
        int nIconId = R.drawable.bottombar_icon_edit;
        String title = res.getString(R.string.cal_edit);
        Drawable iconDrawable = res.getDrawable(nIconId);
        MenuItem item = menu.add(title);
        item.setIcon(iconDrawable);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                doEdit();
                // Edit and delete return false from their handlers, while share returns true.
                return false;
            }
        });

        nIconId = R.drawable.bottombar_icon_share;
        title = res.getString(R.string.share);
        iconDrawable = res.getDrawable(nIconId);
        item = menu.add(title);
        item.setIcon(iconDrawable);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Share entries are registered only while ShareDialogUtil reports no existing
                // dialog, while showDialog runs on every tap. The email and cloud entries are left
                // out on the secure system.
                if (!mShareDialogUtil.isDialogExisted()) {
                    mShareDialogUtil.addMmsShareInfo(new MmsShareCommand());
                    if (!PrivateUtil.isSecSys()) {
                        mShareDialogUtil.addEmailShareInfo(new EmailShareCommand());
                    }
                    mShareDialogUtil.addBlueteethShareInfo(new BlueteethShareCommand());

                    if (!PrivateUtil.isSecSys()) {
                        mShareDialogUtil.addCoolwindShareInfo(new CoolwindShareCommand());
                    }

                    mShareDialogUtil.addFileSaveShareInfo(new FileShareCommand());
                }
                mShareDialogUtil.showDialog();
                return true;
            }
        });

        nIconId = R.drawable.bottombar_icon_delete;
        title = res.getString(R.string.delete_label);
        iconDrawable = res.getDrawable(nIconId);
        MenuItem item3 = menu.add(title);
        item3.setIcon(iconDrawable);
        item3.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item3.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                doDelete();
                return false;
            }
        });
    }

    @Override
    protected void onCreateTopBar(TopBar topBar) {
        super.onCreateTopBar(topBar);
        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
        topBar.setBackground(getResources().getDrawable(R.drawable.topbar_background));
        topBar.setTopBarTitle(R.string.event_info_title);
        topBar.setDisplayUpView(true);
    }

    /**
     * Copies the bar's current height into mBottomBarHeight, the value onCreate reads when sizing
     * the list footer.
     */
    @Override
    protected void onPrepareBottomBar(BottomBar bottomBar) {
        super.onPrepareBottomBar(bottomBar);
        mBottomBarHeight = bottomBar.getHeight();
    }

    @Override
    protected void onPrepareTopBar(TopBar topBar) {
        super.onPrepareTopBar(topBar);
        mTopBarHeight = topBar.getHeight();
    }

    /**
     * Shows a 300-wide popup anchored to the given view. Item ids 1 to 5 select Bluetooth, cloud
     * sharing, file export, email and SMS; the email and SMS items act only when a context exists
     * and the event id is positive.
     */
    private void shareAgenda(View view) {
        PopupMenu popuMenu = new PopupMenu(this);
        popuMenu.setView(view);
        popuMenu.setMainMenuWidth(300);
        popuMenu.setArrowOrientation(com.miraro.android.view.MenuHelper.ArrowOrientation.Center_Down);
        popuMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem subMenuItem) {
                switch (menuItem.getItemId()) {
                    case NUMS_1:
                        sendByBT();
                        LocalBehaviorReport.behaviorReport_1(getApplicationContext(),
                                "EventInfoActivity:sendByBT", "Click");
                        Log.i(TAG, "bluetooth." + "");
                        break;
                    case NUMS_2:
                        sendToICool();
                        LocalBehaviorReport.behaviorReport_1(getApplicationContext(),
                                "EventInfoActivity:sendToICool", "Click");
                        Log.i(TAG, "sendToICool" + "");
                        break;
                    case NUMS_3:
                        saveToFile();
                        LocalBehaviorReport.behaviorReport_1(getApplicationContext(),
                                "EventInfoActivity:saveToFile", "Click");
                        Log.i(TAG, "save to file." + "");
                        break;
                    case NUMS_4:
                        if ((null != mContext) && (mEventId > 0)) {
                            MenuHelper.sendByEmail(mContext, mEventId);
                        }
                        break;
                    case NUMS_5:
                        if ((null != mContext) && (mEventId > 0)) {
                            MenuHelper.sendBySMS(mContext, mEventId);
                        }
                        break;
                    default:
                        break;
                }
                return super.onMenuItemSelected(menuItem, subMenuItem);
            }

            @Override
            public void registerMenu(Menu menu) {
                menu.add(NUMS_1, NUMS_1, NUMS_0, getString(R.string.bluetooth_share));

                // The cloud-share entry is offered only when the feature is supported and the
                // event does not repeat.
                if ((true == mIsCoolwindSupport) && !Utils.isRecurrenceEvent(mRrule, mRdate)) {
                    menu.add(NUMS_1, NUMS_2, NUMS_0, getString(R.string.coolcloud_share));
                }
                menu.add(NUMS_1, NUMS_3, NUMS_0, getString(R.string.save_as_file));
                menu.add(NUMS_1, NUMS_4, NUMS_0, getString(R.string.email_share));
                menu.add(NUMS_1, NUMS_5, NUMS_0, getString(R.string.sms_share));
                super.registerMenu(menu);
            }
        });
        popuMenu.show();
    }

    /**
     * Broadcasts the event id with type calendar for a receiver outside this activity to handle;
     * nothing here waits for a result.
     */
    public void sendToICool() {
        Intent send = new Intent("com.coolwin.cooperation.send");
        send.putExtra("id", mEventId);
        send.putExtra("type", "calendar");
        sendBroadcast(send);
        Log.i(TAG, "sendToICool id=" + mEventId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes the event as an iCalendar file under CalendarUtils' file path and hands it to a
     * Bluetooth object-push launcher. If no path is available, it does nothing.
     */
    private void sendByBT() {
        String strPath = null;
        strPath = CalendarUtils.getFilePath(this);
        if (null != strPath) {
            strPath += "/coolCalendarBT.ics";
            File file = new File(strPath);
            // The file is created only when it is missing; failing to create it shows a toast and
            // stops.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    Toast.makeText(this, getResources()
                            .getString(R.string.cannot_create_file), Toast.LENGTH_LONG)
                            .show();
                    e.printStackTrace();
                    return;// 创建文件不成功，return
                }
            }

            CalendarExport export = new CalendarExport(this);
            // 组装蓝牙Send的ics文件信息
            StringBuilder strEvents = export.buildICSFileVEvent(this, mEventId, "", false,
                    null);
            // An empty VEVENT block is only logged, and no file is written or sent.
            if (!TextUtils.isEmpty(strEvents)) {
                boolean bResult = export.buildICSFile(strPath, export.buildICSFileHead(),
                        strEvents, export.buildICSFileTail());
                if (true == bResult) {
                    Uri uri = Uri.parse("file://" + strPath);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    ComponentName comp = new ComponentName("com.android.bluetooth",
                            "com.broadcom.bt.app.opp.OppLauncherActivity");
                    intent.setComponent(comp);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Three Bluetooth launcher components are tried in turn; when the last is
                    // missing as well, the failure is only logged and the user sees nothing.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        comp = new ComponentName("com.android.bluetooth",
                                "com.android.bluetooth.opp.BluetoothOppLauncherActivity");
                        intent.setComponent(comp);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e1) {
                            comp = new ComponentName("com.mediatek.bluetooth",
                                    "com.mediatek.bluetooth.BluetoothShareGatewayActivity");
                            intent.setComponent(comp);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                Log.d(TAG, "CP_Calendar buildBlueToothICSFileVEvent failed");
            }
        }

    }

    /**
     * Exports the event to a .ics file named after its title in CalendarUtils' file path, asking
     * before overwriting an existing file. Either path ends with a success toast naming the file
     * or a failure toast.
     */
    protected void saveToFile() {
        exportFilePath = CalendarUtils.getFilePath(this);

        if (null != exportFilePath) {
            String title = mEventBean.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.no_title_label);
            } else if (title.length() > NUMS_30) {
                title = title.substring(NUMS_0, NUMS_30);
            }
            mCalendarExport = new CalendarExport(getApplicationContext());
            exportFilePath += "/" + title + ".ics";

            File file = new File(exportFilePath);
            // When the file already exists, the export runs only from the OK callback, which uses
            // the static exportFilePath and the mCalendarExport field set just above.
            if (file.exists()) {
                new AlertDialog.Builder(mContext, 3).setTitle(getString(R.string.Hint))
                        .setMessage(getString(R.string.ics_file_exist_tip))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface d, int w) {
                                boolean isExportSuc = mCalendarExport.exportSingleEvent(
                                        exportFilePath, mEventId);
                                if (!isExportSuc) {
                                    Toast.makeText(mContext,
                                            getResources().getString(R.string.export_as_file_fail),
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(
                                            mContext,
                                            getResources().getString(R.string.export_as_file_succeed,
                                                    exportFilePath), Toast.LENGTH_LONG).show();
                                }
                            }
                        }).setNegativeButton(android.R.string.cancel, null).show();
            } else {
                // With no existing file, the export runs at once.
                boolean isExportSuc = mCalendarExport.exportSingleEvent(exportFilePath, mEventId);
                if (!isExportSuc) {
                    Toast.makeText(mContext,
                            getResources().getString(R.string.export_as_file_fail), Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(mContext,
                            getResources().getString(R.string.export_as_file_succeed, exportFilePath),
                            Toast.LENGTH_LONG).show();

                }
            }
        }
    }

    // 分享命令
    class FileShareCommand implements ShareDialogUtil.IShareCommand {

        /**
         * Share-dialog entry for file export; it runs saveToFile and returns false.
         */
        @Override
        public boolean execute() {
            saveToFile();
            return false;
        }
    }

    class CoolwindShareCommand implements ShareDialogUtil.IShareCommand {

        /**
         * Share-dialog entry for cloud sharing; it runs sendToICool and returns false.
         */
        @Override
        public boolean execute() {
            sendToICool();
            return false;
        }
    }

    class EmailShareCommand implements ShareDialogUtil.IShareCommand {

        /**
         * Share-dialog entry for email; it sends only when a context exists and the event id is
         * positive.
         */
        @Override
        public boolean execute() {
            if ((null != mContext) && (mEventId > 0)) {
                MenuHelper.sendByEmail(mContext, mEventId);
            }
            return false;
        }
    }

    class BlueteethShareCommand implements ShareDialogUtil.IShareCommand {

        /**
         * Share-dialog entry for Bluetooth; it runs sendByBT and returns false.
         */
        @Override
        public boolean execute() {
            sendByBT();
            return false;
        }
    }

    class MmsShareCommand implements ShareDialogUtil.IShareCommand {

        /**
         * Share-dialog entry for MMS; it sends through MenuHelper.sendBySMS under the same context
         * and id checks as email.
         */
        @Override
        public boolean execute() {
            if ((null != mContext) && (mEventId > 0)) {
                MenuHelper.sendBySMS(mContext, mEventId);
            }
            return false;
        }
    }

    class SmsShareCommand implements ShareDialogUtil.IShareCommand {

        /**
         * Behaves exactly like MmsShareCommand.
         */
        @Override
        public boolean execute() {
            if ((null != mContext) && (mEventId > 0)) {
                MenuHelper.sendBySMS(mContext, mEventId);
            }
            return false;
        }
    }

    class ContactsOnClickListener implements View.OnClickListener {

        String contactsName;

        int index;

        /**
         * Stores a contact name and its row code so a click can call showInfo with both.
         */
        ContactsOnClickListener(String name, int i) {
            contactsName = name;
            index = i;
        }

        @Override
        public void onClick(View v) {
            showInfo(contactsName, index);
        }
    }

}
