/*
 * onCreate reads the intent and loads the stored event when there is an id, or takes a parsed one.
 * It copies the event's time and repeat fields into mInitialValues and fills the views from
 * mStartTime, mEndTime and the repeat fields. The time screen and the advanced repeat screen
 * report back through onActivityResult, which rewrites those fields and refreshes the rows. OK
 * runs doSave, which checks the input, collects recipients and, for a repeating event, asks which
 * occurrences the edit covers; save then builds one batch of provider operations, an update or an
 * insert with back references, and hands it to IEditEventLogic.addEvents. A non-null mEventBean is
 * what marks an edit, and mInitialValues is what save compares against.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.providers.calendar.CalendarContract;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AdvanceReminderBean;
import com.zenlalio.android.calendar.bean.AttendeesBean;
import com.zenlalio.android.calendar.bean.EditEventSetTimeInfoBean;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.RepeatBean;
import com.zenlalio.android.calendar.bean.SendInfoBean;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.IContactLogic;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.base.ILunarRepeat;
import com.zenlalio.android.calendar.logic.base.IRepeatLogic;
import com.zenlalio.android.calendar.logic.core.ContactLogicImpl;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.logic.core.LunarRepeatImpl;
import com.zenlalio.android.calendar.logic.core.RepeatLogicImpl;
import com.zenlalio.android.calendar.logic.core.SendLogicImpl;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.ui.utils.Utils;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;
import com.zenlalio.android.calendar.view.MyTextImageItem;
import com.zenlalio.android.calendarcommon.EventRecurrence;

import java.util.ArrayList;
import java.util.List;

/**
 * The event editor: a new normal or meeting event, or an existing event (this occurrence or the
 * whole series of a repeating one). Start, length, all-day, lunar date and reminder come from
 * EditEventTimeSetActivity, the repeat from the simple list or AdvanceRepeatActivity.
 */
public class EditEventActivity extends CalendarCommonYLActivity implements View.OnClickListener {
    private static final String TAG = "EditEventActivity";

    /**
     * Intent extra with the event id; -1 means none.
     */
    private static final String EVENTS_ID = "eventId";
    /**
     * Intent extra; when true, the repeat dialog does not open.
     */
    private static final String EVENT_RRULE_DISABLED = "eventRruleDisabled";
    /**
     * Key of the EditEventSetTimeInfoBean, used both when sending it to the time screen and when
     * reading its result.
     */
    private static final String SET_TIME_INFO = "set_time_info";

    private static final int REQUEST_SET_TIME = 1;
    private static final int REQUEST_ADVANCE_REPEAT = 2;

    /** Positions of the simple repeat list: 7 and 8 are the lunar repeats, after them the advanced entry. */
    private static final int SIMPLE_LUNAR_MONTH = 7;
    private static final int SIMPLE_LUNAR_YEAR = 8;
    private static final int SIMPLE_ADVANCE = 9;

    /**
     * Converts minutes to millis, e.g. 90 minutes is 5,400,000 ms.
     */
    private static final long MINUTE_MILLIS = 60 * 1000L;
    private static final String ADDRESS_SPLIT = "[,;\\s]+";

    private IEditEventLogic mEditEventLogic;
    private IContactLogic mContactLogic;
    private IRepeatLogic mRepeatLogic = new RepeatLogicImpl();
    private ILunarRepeat mLunarRepeatLogic = new LunarRepeatImpl();

    /**
     * Stays -1 while the screen makes a new event.
     */
    private long mEventId = -1;
    private Uri mUri;
    /**
     * Non-null only when an existing event is edited; save treats that as an update unless the
     * chosen modification turns it into an insert.
     */
    private EventsBean mEventBean;
    /**
     * The event's times, all-day flag, rule, rdate, zone and repeat type as opened; beginTime is
     * the occurrence that was opened, which save uses to place exceptions and to split a series.
     */
    private ContentValues mInitialValues;
    /**
     * Set by doSave just before save.
     */
    private int mModification = EditEventLogicImpl.MODIFY_UNINITIALIZED;

    /**
     * UTC for all-day events, mTimezone otherwise; mEndTime always takes the same zone.
     */
    private Time mStartTime;
    private Time mEndTime;
    private String mTimezone;
    private boolean mIsAllDay;
    private boolean mIsLunar;
    private int mEventType;
    /**
     * -2 when an opened event has no reminder.
     */
    private int mReminderMinutes;
    /**
     * 0 for a rule from the simple list, 1 for one from the advanced screen, 2 and 4 for the lunar
     * month and year repeats, which have no rule.
     */
    private int mRepeatType;
    private String mRrule;
    private String mRdate;
    /**
     * Cached label; null makes updateRepeatView build it from the rule.
     */
    private String mRepeatText;
    private boolean mRruleDisabled;
    /**
     * buildSendInfo sets it to 0, and save passes it on with the reminders.
     */
    private int mSendType;
    private SendInfoBean mSendInfoBean;

    private EditText mTitleEdit;
    private TextView mStartText;
    private TextView mEndText;
    private MyTextImageItem mRemindItem;
    private MyTextImageItem mRepeatItem;
    private AutoCompleteTextView mLocationEdit;
    private EditText mDescriptionEdit;
    private View mAttendeeLayout;
    private EditText mAttendeeEdit;
    private EditText mSmsEdit;
    private EditText mEmailEdit;
    private EditText mSendContentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with KillSelfReceiver.dec() in onDestroy.
        KillSelfReceiver.add();
        setBodyLayout(R.layout.edit_event);

        mEditEventLogic = EditEventLogicImpl.getInstance(this);
        mContactLogic = ContactLogicImpl.getInstance(this);
        mTimezone = Utils.getTimeZone(this, null);

        Intent intent = getIntent();
        mUri = intent.getData();
        mEventId = intent.getLongExtra(EVENTS_ID, -1);
        // An item URI ending in the id, e.g. .../events/42, gives 42.
        if (-1 == mEventId && null != mUri) {
            try {
                mEventId = Long.parseLong(mUri.getLastPathSegment());
            } catch (NumberFormatException e) {
                // A directory URI (a new event) has no id segment.
                mEventId = -1;
            }
        }
        // -1 when the extra is absent; it is then filled from the event below or from now.
        long begin = intent.getLongExtra("beginTime", -1);
        long end = intent.getLongExtra("endTime", -1);
        mIsAllDay = intent.getBooleanExtra("allDay", false);
        mEventType = intent.getIntExtra("new_event_type", 0);
        mRruleDisabled = intent.getBooleanExtra(EVENT_RRULE_DISABLED, false);
        // A new event gets the default reminder; for an opened event it is replaced below.
        mReminderMinutes = EditEventUtils.getDefaultReminderMinutes(this);

        // A calendar file opened for editing comes as a new event filled from the parsed one.
        EventsBean bean = intent.getBooleanExtra("is_from_parsed_event", false)
                ? (EventsBean) intent.getSerializableExtra("parsed_events_bean") : null;
        // A stored event replaces any parsed one.
        if (-1 != mEventId) {
            mEventBean = mEditEventLogic.getEventsById(mEventId);
            if (null == mEventBean) {
                Log.e(TAG, "no event " + mEventId);
                finish();
                return;
            }
            // Rebuilt from the id, so the update always goes to the events table whatever URI came
            // in.
            mUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, mEventId);
            bean = mEventBean;
        }
        if (null != bean) {
            mIsAllDay = bean.getAllDay() != 0;
            mIsLunar = bean.getEventLunarType() == 1;
            mEventType = bean.getEventType();
            mRrule = bean.getRrule();
            mRdate = bean.getRdate();
            mRepeatType = bean.getRepeatType();
            // Times in the intent are the occurrence that was opened, and they win; the series
            // start is used only without them.
            if (-1 == begin) {
                begin = bean.getDtstart();
                end = bean.getDtend();
            }
            mReminderMinutes = -2;
            if (null != bean.getRemindersBeanLst() && bean.getRemindersBeanLst().size() > 0) {
                mReminderMinutes = bean.getRemindersBeanLst().get(0).getMinutes();
            }
            mInitialValues = new ContentValues();
            mInitialValues.put("beginTime", begin);
            mInitialValues.put("endTime", end);
            mInitialValues.put("allDay", bean.getAllDay());
            mInitialValues.put("rrule", mRrule);
            mInitialValues.put("rdate", mRdate);
            mInitialValues.put("eventTimezone", bean.getEventTimezone());
            mInitialValues.put("repeatType", mRepeatType);
        }

        if (-1 == begin) {
            // A new event without a time starts at the next full hour.
            Time now = new Time(mTimezone);
            now.setToNow();
            now.minute = 0;
            now.second = 0;
            now.hour++;
            begin = now.normalize(true);
        }
        // Also covers an absent end (-1): the event then lasts one day or one hour, e.g. a start
        // at 10:00 ends at 11:00.
        if (end < begin) {
            end = begin + (mIsAllDay ? DateUtils.DAY_IN_MILLIS : DateUtils.HOUR_IN_MILLIS);
        }
        // All-day times are held in UTC, so their midnights match the days the provider stores.
        mStartTime = new Time(mIsAllDay ? Time.TIMEZONE_UTC : mTimezone);
        mStartTime.set(begin);
        mEndTime = new Time(mStartTime.timezone);
        mEndTime.set(end);

        initViews();
        // Only an existing or parsed event has text to show; a new event keeps its fields empty.
        if (null != bean) {
            fillViews(bean);
        }
        updateTimeViews();
        updateRepeatView();
    }

    private void initViews() {
        mTitleEdit = (EditText) findViewById(R.id.edit_event_title);
        mStartText = (TextView) findViewById(R.id.start_date_time);
        mEndText = (TextView) findViewById(R.id.end_date_time);
        mRemindItem = (MyTextImageItem) findViewById(R.id.item_remind_event);
        mRemindItem.setTextSummaryView(R.string.reminders_label);
        mRepeatItem = (MyTextImageItem) findViewById(R.id.repeats);
        mRepeatItem.setTextSummaryView(R.string.repeats_label);
        mLocationEdit = (AutoCompleteTextView) findViewById(R.id.auto_location);
        mDescriptionEdit = (EditText) findViewById(R.id.description);
        mAttendeeLayout = findViewById(R.id.attendee_attendees);
        mAttendeeEdit = (EditText) findViewById(R.id.attendee_attendees_names);
        mSmsEdit = (EditText) findViewById(R.id.send_attendees_names);
        mEmailEdit = (EditText) findViewById(R.id.email_attendees_names);
        mSendContentEdit = (EditText) findViewById(R.id.send_content);

        // Attendees belong to meetings (type 1) only.
        mAttendeeLayout.setVisibility(1 == mEventType ? View.VISIBLE : View.GONE);

        findViewById(R.id.start_date_time_container).setOnClickListener(this);
        mRemindItem.setOnClickListener(this);
        mRepeatItem.setOnClickListener(this);
    }

    private void fillViews(EventsBean bean) {
        mTitleEdit.setText(bean.getTitle());
        mLocationEdit.setText(bean.getEventLocation());
        mDescriptionEdit.setText(bean.getDescription());
        if (null != bean.getAttendeesBeanLst()) {
            StringBuilder names = new StringBuilder();
            for (AttendeesBean attendee : bean.getAttendeesBeanLst()) {
                if (names.length() > 0) {
                    names.append("; ");
                }
                names.append(attendee.getAttendeeName());
            }
            mAttendeeEdit.setText(names);
        }
        SendInfoBean sendInfo = bean.getSendInfoBean();
        if (null != sendInfo) {
            mSmsEdit.setText(joinAddresses(sendInfo.getMMSContactsBeanLst()));
            mEmailEdit.setText(joinAddresses(sendInfo.getEmailContactsBeanLst()));
            mSendContentEdit.setText(sendInfo.getSendContent());
        }
    }

    private static String joinAddresses(List<AdvanceReminderBean> list) {
        StringBuilder sb = new StringBuilder();
        if (null != list) {
            for (AdvanceReminderBean bean : list) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(bean.getSendAddr());
            }
        }
        return sb.toString();
    }

    @Override
    protected void onCreateTopBar(TopBar topBar) {
        super.onCreateTopBar(topBar);
        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_STYLE);
        // Decided from the intent alone: no id and no data gives the create title.
        topBar.setTopBarTitle(-1 == getIntent().getLongExtra(EVENTS_ID, -1) && null == getIntent().getData()
                ? R.string.plan_create_title : R.string.cal_edit_activity);
        topBar.setBackground(getResources().getDrawable(R.drawable.topbar_background));
        topBar.setButtonStyleClickListener(new TopBar.ButtonStyleClickListener() {
            @Override
            public void onClick(View v, int buttonIndex) {
                // Button 0 is OK; the other one leaves without saving.
                if (0 == buttonIndex) {
                    doSave();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        KillSelfReceiver.dec();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Any other registered view, the time container or the reminder row, opens the time
        // screen.
        if (v == mRepeatItem) {
            showRepeatDialog();
        } else {
            Intent intent = new Intent(this, EditEventTimeSetActivity.class);
            intent.putExtra(SET_TIME_INFO, buildSetTimeInfo());
            intent.putExtra("beginTime", mStartTime.toMillis(true));
            intent.putExtra("endTime", mEndTime.toMillis(true));
            startActivityForResult(intent, REQUEST_SET_TIME);
        }
    }

    private EditEventSetTimeInfoBean buildSetTimeInfo() {
        EditEventSetTimeInfoBean info = new EditEventSetTimeInfoBean();
        info.setYear(mStartTime.year);
        info.setMonth(mStartTime.month + 1);
        info.setDay(mStartTime.monthDay);
        info.setHour(mStartTime.hour);
        info.setMinute(mStartTime.minute);
        info.setLunarFlag(mIsLunar);
        info.setAlldayFlag(mIsAllDay);
        info.setEventType(mEventType);
        // Length in minutes, e.g. 10:00 to 11:30 gives 90; the time screen keeps it apart for
        // all-day and timed events, as it does the reminder.
        int minutes = (int) ((mEndTime.toMillis(true) - mStartTime.toMillis(true)) / MINUTE_MILLIS);
        if (mIsAllDay) {
            info.setAllDayDuration(minutes);
            info.setAllDayReminder(mReminderMinutes);
        } else {
            info.setDurationTime(minutes);
            info.setAheadReminderTime(mReminderMinutes);
        }
        return info;
    }

    /** Takes the start, length, all-day, lunar flag and reminder the time screen returns. */
    private void applySetTimeInfo(EditEventSetTimeInfoBean info) {
        int year = info.getYear();
        int month = info.getMonth();
        int day = info.getDay();
        mIsLunar = info.isLunar();
        if (mIsLunar) {
            // The time screen returns the date in the calendar it shows.
            ChineseCalendar.Date_T lunar = new ChineseCalendar.Date_T();
            lunar.wYear = year;
            lunar.byMonth = month;
            lunar.byDay = day;
            ChineseCalendar.Date_T solar = new ChineseCalendar.Date_T();
            // The date is converted only when LunarCalendar_GetGregorianCalendarDate returns 0;
            // otherwise the returned numbers are used as a solar date.
            if (0 == ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(lunar, false, solar)) {
                year = solar.wYear;
                month = solar.byMonth;
                day = solar.byDay;
            }
        }
        mIsAllDay = info.isAllday();
        int duration;
        if (mIsAllDay) {
            mStartTime = new Time(Time.TIMEZONE_UTC);
            // Month is 0-based in Time; an all-day event starts at UTC midnight with no time of
            // day.
            mStartTime.set(0, 0, 0, day, month - 1, year);
            mStartTime.allDay = true;
            duration = info.getAllDayDurationTime();
            mReminderMinutes = info.getAllDayReminderTime();
        } else {
            mStartTime = new Time(mTimezone);
            mStartTime.set(0, info.getMinute(), info.getHour(), day, month - 1, year);
            duration = info.getDurationTime();
            mReminderMinutes = info.getAheadReminderTime();
        }
        long start = mStartTime.normalize(true);
        mEndTime = new Time(mStartTime.timezone);
        // The end is the start plus the length, e.g. an all-day length of 1440 minutes ends at the
        // next UTC midnight.
        mEndTime.set(start + duration * MINUTE_MILLIS);
        updateTimeViews();
        updateRepeatView();
    }

    private void updateTimeViews() {
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH;
        long start = mStartTime.toMillis(true);
        long end = mEndTime.toMillis(true);
        if (mIsAllDay) {
            // Shown in UTC, so the stored UTC midnight reads as the same date in any zone.
            flags |= DateUtils.FORMAT_UTC;
            // All-day events end at the next midnight; the last day shown is the one before.
            end -= DateUtils.DAY_IN_MILLIS;
        } else {
            flags |= DateUtils.FORMAT_SHOW_TIME;
            if (android.text.format.DateFormat.is24HourFormat(this)) {
                flags |= DateUtils.FORMAT_24HOUR;
            }
        }
        mStartText.setText(DateUtils.formatDateTime(this, start, flags));
        mEndText.setText(DateUtils.formatDateTime(this, end, flags));
        mRemindItem.setTextView(EditEventUtils.getReminderString(mReminderMinutes, this));
    }

    private void updateRepeatView() {
        // No rule or rdate together with type 0 or 1 means no repeat; the lunar types 2 and 4
        // repeat without a rule.
        if (!Utils.isRecurrenceEvent(mRrule, mRdate) && mRepeatType < 2) {
            mRepeatText = getString(R.string.does_not_repeat);
        } else if (null == mRepeatText) {
            mRepeatText = mRepeatLogic.ruleToText(mRrule, mRepeatType, mStartTime.toMillis(true));
        }
        mRepeatItem.setTextView(mRepeatText);
    }

    private void showRepeatDialog() {
        if (mRruleDisabled) {
            return;
        }
        // The simple entries depend on the start day; the advanced entry is appended last, so it
        // sits at SIMPLE_ADVANCE only while the list has nine entries.
        ArrayList<String> items = mRepeatLogic.initSingleRepeatList(new RepeatBean(mStartTime.toMillis(true)));
        items.add(getString(R.string.advance_repeat));
        final String[] labels = items.toArray(new String[items.size()]);
        new AlertDialog.Builder(this).setTitle(R.string.set_repeat)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectRepeat(which, labels[which]);
                    }
                }).show();
    }

    private void selectRepeat(int which, String label) {
        long start = mStartTime.toMillis(true);
        if (SIMPLE_ADVANCE == which) {
            Intent intent = new Intent(this, AdvanceRepeatActivity.class);
            // The current rule goes to the advanced screen only when it came from there (type 1).
            intent.putExtra("repeat_rule", 1 == mRepeatType ? mRrule : null);
            intent.putExtra("repeat_begintime", start);
            startActivityForResult(intent, REQUEST_ADVANCE_REPEAT);
            return;
        }
        // Any simple choice drops the rdate list.
        mRdate = null;
        if (SIMPLE_LUNAR_MONTH == which) {
            mRepeatType = 2;
            mRrule = null;
        } else if (SIMPLE_LUNAR_YEAR == which) {
            mRepeatType = 4;
            mRrule = null;
        } else {
            RepeatBean repeat = new RepeatBean(start);
            // The list position picks the simple repeat mode that saveToRule turns into a rule.
            repeat.setSimpleRepeatMode(which);
            mRepeatType = 0;
            mRrule = mRepeatLogic.saveToRule(repeat);
        }
        // Position 0 clears the label, so updateRepeatView writes its own text.
        mRepeatText = 0 == which ? null : label;
        updateRepeatView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or one that returns no data, changes nothing.
        if (Activity.RESULT_OK != resultCode || null == data) {
            return;
        }
        if (REQUEST_SET_TIME == requestCode) {
            applySetTimeInfo((EditEventSetTimeInfoBean) data.getSerializableExtra(SET_TIME_INFO));
        } else if (REQUEST_ADVANCE_REPEAT == requestCode) {
            mRepeatType = 1;
            mRrule = data.getStringExtra("repeat_rule");
            mRdate = null;
            mRepeatText = data.getStringExtra("repeat_text");
            // The advanced repeat may move the start to its first occurrence; the length stays.
            long length = mEndTime.toMillis(true) - mStartTime.toMillis(true);
            long begin = data.getLongExtra("repeat_begintime", mStartTime.toMillis(true));
            Time day = new Time(mStartTime.timezone);
            day.set(begin);
            // The time of day stays and only the date moves, e.g. 09:30 on the 3rd with a returned
            // begin on the 5th becomes 09:30 on the 5th, and the end moves by the same length.
            mStartTime.set(mStartTime.second, mStartTime.minute, mStartTime.hour, day.monthDay, day.month, day.year);
            mEndTime.set(mStartTime.normalize(true) + length);
            updateTimeViews();
            updateRepeatView();
        }
    }

    /** Checks the fields, asks which occurrences an edit of a repeating event applies to, and saves. */
    private void doSave() {
        if (TextUtils.isEmpty(mTitleEdit.getText().toString().trim())) {
            Toast.makeText(this, R.string.title_must_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // A zero length is refused too.
        if (mEndTime.toMillis(true) <= mStartTime.toMillis(true)) {
            Toast.makeText(this, R.string.end_time_before_start, Toast.LENGTH_SHORT).show();
            return;
        }
        int minutes = (int) ((mEndTime.toMillis(true) - mStartTime.toMillis(true)) / MINUTE_MILLIS);
        // EditEventUtils.checkLastTime decides whether the length in minutes fits the chosen
        // repeat.
        if (!EditEventUtils.checkLastTime(minutes, mRrule, mRepeatType)) {
            Toast.makeText(this, R.string.event_too_long_for_repeat, Toast.LENGTH_SHORT).show();
            return;
        }
        // Run here so mSendInfoBean is ready before save reads it.
        if (!buildSendInfo()) {
            Toast.makeText(this, R.string.invalid_send_address, Toast.LENGTH_SHORT).show();
            return;
        }
        // Decided by the repeat the event had when it was opened, not by the one chosen now.
        if (null != mEventBean && Utils.isRecurrenceEvent(mInitialValues.getAsString("rrule"),
                mInitialValues.getAsString("rdate"))) {
            new AlertDialog.Builder(this).setTitle(R.string.cal_edit_activity)
                    .setItems(R.array.delete_repeating_labels, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete dialog's items: this and the following ones, all, this one only.
                            mModification = 0 == which ? EditEventLogicImpl.MODIFY_ALL_FOLLOWING
                                    : 1 == which ? EditEventLogicImpl.MODIFY_ALL : EditEventLogicImpl.MODIFY_SELECTED;
                            save();
                        }
                    }).show();
        } else {
            // A new event has no series to keep.
            mModification = null != mEventBean ? EditEventLogicImpl.MODIFY_ALL
                    : EditEventLogicImpl.MODIFY_UNINITIALIZED;
            save();
        }
    }

    /**
     * Reads the SMS and mail recipients. False when one address is not valid; with no recipient
     * there is nothing to send and the send info is cleared.
     */
    private boolean buildSendInfo() {
        List<AdvanceReminderBean> sms = new ArrayList<AdvanceReminderBean>();
        List<AdvanceReminderBean> mail = new ArrayList<AdvanceReminderBean>();
        // SMS addresses use send type 1 and mail addresses 2; the first invalid address stops
        // both.
        if (!readAddresses(mSmsEdit.getText().toString(), 1, sms)
                || !readAddresses(mEmailEdit.getText().toString(), 2, mail)) {
            return false;
        }
        mSendType = 0;
        // No recipient in either field means nothing is sent after saving.
        if (sms.isEmpty() && mail.isEmpty()) {
            mSendInfoBean = null;
            return true;
        }
        mSendInfoBean = new SendInfoBean();
        mSendInfoBean.setSendNotify(1);
        mSendInfoBean.setMMSContactsBeanLst(sms);
        mSendInfoBean.setEmailContactsBeanLst(mail);
        mSendInfoBean.setSendContent(mSendContentEdit.getText().toString());
        return true;
    }

    private static boolean readAddresses(String text, int sendType, List<AdvanceReminderBean> out) {
        // Empty pieces from a leading separator are skipped, e.g. ",a,,b" gives a and b.
        for (String address : text.trim().split(ADDRESS_SPLIT)) {
            if (address.length() == 0) {
                continue;
            }
            // One invalid address rejects the whole text, and the caller then drops both lists.
            if (!EditEventUtils.isValidSendAddress(address, sendType)) {
                return false;
            }
            AdvanceReminderBean bean = new AdvanceReminderBean();
            bean.setSendType(sendType);
            bean.setContactName(address);
            bean.setSendAddr(address);
            out.add(bean);
        }
        return true;
    }

    private ArrayList<String> getAttendeeNames() {
        ArrayList<String> names = new ArrayList<String>();
        // Only meetings have attendees; other events get an empty list, so they get no attendee
        // rows and hasAttendeeData 0.
        if (1 == mEventType) {
            // Split on commas and semicolons only, so a name may contain spaces, e.g. "a b; c"
            // gives "a b" and "c".
            for (String name : mAttendeeEdit.getText().toString().split("[,;]+")) {
                if (name.trim().length() > 0) {
                    names.add(name.trim());
                }
            }
        }
        return names;
    }

    private ContentValues getContentValuesFromUi(ArrayList<String> attendees) {
        ContentValues values = new ContentValues();
        long start = mStartTime.toMillis(true);
        long end = mEndTime.toMillis(true);
        values.put("title", mTitleEdit.getText().toString().trim());
        values.put("eventLocation", mLocationEdit.getText().toString().trim());
        values.put("description", mDescriptionEdit.getText().toString().trim());
        values.put("dtstart", start);
        values.put("dtend", end);
        values.put("allDay", mIsAllDay ? 1 : 0);
        // Matches the zone mStartTime was built in.
        values.put("eventTimezone", mIsAllDay ? Time.TIMEZONE_UTC : mTimezone);
        values.put("isLunarEvent", mIsLunar ? 1 : 0);
        values.put("eventType", mEventType);
        values.put("repeatType", mRepeatType);
        values.put("hasAttendeeData", attendees.isEmpty() ? 0 : 1);
        // A copy, so the recipients added below do not become attendee rows.
        ArrayList<String> contacts = new ArrayList<String>(attendees);
        if (null != mSendInfoBean) {
            for (AdvanceReminderBean bean : mSendInfoBean.getMMSContactsBeanLst()) {
                contacts.add(bean.getContactName());
            }
            for (AdvanceReminderBean bean : mSendInfoBean.getEmailContactsBeanLst()) {
                contacts.add(bean.getContactName());
            }
        }
        // Attendee and recipient names together decide contactPrivateStatus.
        values.put("contactPrivateStatus", EditEventUtils.setPrivateStatus(contacts, this, mContactLogic) ? 1 : 0);
        return values;
    }

    private void save() {
        ArrayList<String> attendees = getAttendeeNames();
        ContentValues values = getContentValuesFromUi(attendees);
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Whether the batch updates the stored row; it is set to false below when the edit becomes
        // an insert.
        boolean isEdit = null != mEventBean;

        if (isEdit && EditEventLogicImpl.MODIFY_SELECTED == mModification) {
            // This occurrence only: an exception event that takes the occurrence's place.
            values.put("original_id", mEventId);
            values.put("original_sync_id", mEventBean.getSyncId());
            values.put("originalInstanceTime", mInitialValues.getAsLong("beginTime"));
            values.put("originalAllDay", mInitialValues.getAsInteger("allDay"));
            // An empty rule and rdate so the exception does not repeat itself.
            values.put("rrule", "");
            values.put("rdate", "");
            values.put("repeatType", 0);
            // The exception is a new row, inserted with back references below.
            isEdit = false;
        } else {
            if (isEdit && EditEventLogicImpl.MODIFY_ALL_FOLLOWING == mModification
                    && mInitialValues.getAsLong("beginTime") != mEventBean.getDtstart()) {
                // This and the following occurrences: the series ends before this one, and a new
                // event starts here (from the first occurrence, it is the whole series).
                EditEventUtils.updatePastEvents(ops, mUri, mEventBean, mInitialValues, new EventRecurrence(),
                        mInitialValues.getAsInteger("repeatType"), mLunarRepeatLogic);
                // The operations already in ops cut the series short; this occurrence and the ones
                // after it are inserted as a new event.
                isEdit = false;
            }
            // Writes the rule and repeat fields for the whole-series and following cases, new
            // events included.
            EditEventUtils.addRecurrenceRule(values, mRrule, mRepeatType, mIsAllDay, mEndTime, mStartTime);
            EditEventUtils.addRdate(values, mInitialValues, mEventBean, mRdate, mRepeatType, mLunarRepeatLogic,
                    mModification, isEdit);
        }

        if (isEdit) {
            // EditEventUtils compares against the values as opened before the update is added.
            EditEventUtils.checkTimeDependentFields(values, mInitialValues, mEventBean, mModification);
            ops.add(ContentProviderOperation.newUpdate(mUri).withValues(values).build());
            // Attendees are replaced: all rows of the event are deleted and the current names
            // inserted, in the same batch.
            ops.add(ContentProviderOperation.newDelete(CalendarContract.Attendees.CONTENT_URI)
                    .withSelection("event_id=?", new String[] {Long.toString(mEventId)}).build());
            for (String name : attendees) {
                ops.add(ContentProviderOperation.newInsert(CalendarContract.Attendees.CONTENT_URI)
                        .withValues(attendeeValues(name)).withValue("event_id", mEventId).build());
            }
            EditEventUtils.saveReminders(ops, mEventId, mReminderMinutes, true, mSendInfoBean, mSendType);
        } else {
            // Position of the event insert in the batch; earlier operations from updatePastEvents
            // shift it, and the attendee and reminder rows take the new id from this position.
            int eventIdIndex = ops.size();
            ops.add(ContentProviderOperation.newInsert(CalendarContract.Events.CONTENT_URI).withValues(values)
                    .build());
            for (String name : attendees) {
                ops.add(ContentProviderOperation.newInsert(CalendarContract.Attendees.CONTENT_URI)
                        .withValues(attendeeValues(name)).withValueBackReference("event_id", eventIdIndex).build());
            }
            EditEventUtils.saveRemindersWithNewBackRef(ops, eventIdIndex, mReminderMinutes, true, mSendInfoBean,
                    mSendType);
        }

        try {
            // On CalendarException the screen stays open with the user's input.
            mEditEventLogic.addEvents(ops);
        } catch (CalendarException e) {
            Log.e(TAG, "save failed: " + e.getMessage());
            Toast.makeText(this, R.string.save_event_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Recipients are told only after the event is saved, with the saved title, place and
        // start.
        if (null != mSendInfoBean) {
            mSendInfoBean.setEventTitle(values.getAsString("title"));
            mSendInfoBean.setLocation(values.getAsString("eventLocation"));
            mSendInfoBean.setBeginTime(mStartTime.toMillis(true));
            SendLogicImpl.getInstance(this).sendEventToContacts(mSendInfoBean, mIsAllDay ? 1 : 0);
        }
        Toast.makeText(this, R.string.save_event_success, Toast.LENGTH_SHORT).show();
        // Tells the caller that an event was saved.
        setResult(RESULT_OK);
        finish();
    }

    private static ContentValues attendeeValues(String name) {
        ContentValues cv = new ContentValues();
        cv.put("attendeeName", name);
        // Relationship 1 is an attendee (3 performer, 4 speaker), as the event screen reads it.
        cv.put("attendeeRelationship", 1);
        return cv;
    }
}
