/*
 * Shows a saved birthday or anniversary for a contact in read-only form and offers edit, share and
 * delete actions for it. onCreate reads the contact id, title and day type from the launching
 * intent. When the intent carries a data URI, queryDBRunable reads the reminder row on a worker
 * thread, fills the shared date, reminder, description and repeat fields, and then posts a message
 * so MyHandler rebuilds the view on the main thread. initBirthdayView and initAnniDayView lock or
 * unlock the widgets according to mIsEdit, and both end in initUpdateRepeatView, which may rewrite
 * mRrule. The reminder and repeat listeners change mReminderTime, mReminderText, mRepeatBean and
 * mRrule through choice dialogs, and the bottom bar routes edit, share and delete.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miraro.android.common.view.BottomBar;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.picker.ChineseCalendar;
import com.miraro.android.view.picker.NumberPicker;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.EditEventSetTimeInfoBean;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.RepeatBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.calendar.icalendar.CalendarExport;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.base.IRepeatLogic;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.logic.core.RepeatLogicImpl;
import com.zenlalio.android.calendar.utils.CalendarUtils;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendar.view.MyTextImageItem;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsDetail;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The two dialog interfaces are implemented with empty bodies; all real dialog handling lives in
 * anonymous listeners. Most state is held in instance fields that onCreate, queryDBRunable and the
 * listeners write and the view builders read.
 */
public class AddNewInfoBirthActivity extends CalendarCommonYLActivity implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener
{

    /**
     * Title field. It shows title_birthandanni and is locked in edit mode, updateSendView can
     * overwrite it with a recipient's name, and onPause hides the keyboard through it.
     */
    public EditText birthday_man;

    /**
     * Columns read by queryDBRunable: data4, data5 and data6 give the year, the 1-based month and
     * the day. data7 gives the lunar flag, data8 the reminder value, data14 the description and
     * repeatMode the repeat mode. Every read goes by column name, so the order here does not
     * matter.
     */
    private static final String[] BIRTH_PROJECTION = { "_id",
            "data4",
            "data5",
            "data6",
            "data14",
            "data8",
            "data7",
            "repeatMode",};

    /**
     * Day type from the "birthday_or_anni" extra. A value of 1 selects the anniversary layout and
     * edit extra, and any other value selects the birthday ones. onPrepareTopBar resets any value
     * other than 0 or 1 to 0.
     */
    public int CustomDayType;
    private static final String ID_BIRTH = "contact_id_birth";
    /**
     * Contact id from the "contact_id_birth" extra. It filters the reminder query and is passed on
     * to the edit screen. A value of -1 means the extra was absent, and in edit mode onCreate then
     * finishes.
     */
    private long id_birthday = -1L;

    /**
     * Id of the calendar event linked to the contact, copied from mEventBean by the query. It
     * stays -1 when no event is found, and the message and email share commands skip any id that
     * is not above 0.
     */
    private long mEventId = -1L;
    /**
     * Buffer size and time-unit constants used by formateForMinutes.
     */
    private static final int NUMS_16 = 16;
    private static final int NUMS_30 = 30;
    private static final int NUMS_60 = 60;
    private static final int NUMS_24 = 24;
    private String title_birthandanni;
    private CheckBox checkbox_oldremind;
    public TextView start_date_birth;
    private MyTextImageItem item_remind_birthday;
    private MyTextImageItem item_repeat_birthday;
    private EditText edv_tips_birth;
    /**
     * The _id of the reminder row, or of the last row when the query returns several. doDelete
     * passes it to deleteNormalBirthday.
     */
    private int id_BirthdaysKey = -1;
    private boolean mIsSave;
    /**
     * True by default, and MyHandler sets it again. While it is true, the view builders lock every
     * field and onCreate requires a contact id.
     */
    private boolean mIsEdit = true;


    private String mTimezone;
    private boolean mIsAllDay = true;
    private boolean isYearVisible;

    private long mStartMillis = -1L;
    /**
     * Holds 1 for a lunar date and 0 for a Gregorian one, read from column data7. setDateTime and
     * initUpdateRepeatView branch on this value.
     */
    private int mIsLunarEvent;
    private EventsBean mEventBean;
    private String mDescription = "";

    /**
     * Extra key under which doEdit passes the day type on to the edit screen; it is the same
     * string onCreate reads.
     */
    public final String BIRTHORCUSTOM = "birthday_or_anni";
    public boolean ischecked = true;


    private LinearLayout mDayLayout;
    private LinearLayout mDateLayout;
    public int day_num;

    private CalendarExport mCalendarExport;

    /**
     * Static so that the overwrite-confirmation listener in saveToFile can still read the path
     * after saveToFile has returned.
     */
    private static String exportFilePath;

    private IEditEventLogic mEditEventLogic;
    private RepeatBean mRepeatBean;
    private String mRepeatName;
    private int mRepeatType;
    private String mRrule;
    private IRepeatLogic mRepeatLogic;
    private ArrayList<String> mRepeatList;
    private Time mStartTime;
    private CharSequence mReminderText = "";

    private Uri mUri;

    /**
     * Holds -1 until onCreate sets it to 0. After that it comes from column data8 or from the
     * reminder dialogs.
     */
    private int mReminderTime=-1;

    private Runnable mUpdateTZ;
    private ShareDialogUtil mShareDialogUtil;



    private RelativeLayout BirthdayTimeLayout = null;

    /**
     * No code in this class changes this flag, so LunarToGuliaCalendar always converts the month
     * as a non-leap month.
     */
    boolean bIntercalaryMonth = false;
    Context mContext;

    private CPRecipientsResult mSendMMSResult;
    
    private final int EDIT_RETUEN_BIRTHINFO = 10010;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		this.mUri = intent.getData();

		this.mContext = this;
        setBodyLayout(R.layout.addnewinfo_birthday);
		
		FrameLayout fl = (FrameLayout) findViewById(R.id.layout_add_newplan_birth_birthinfo);
		// Without the logic singleton the screen cannot load or delete events, so the activity
		// ends at once.
		this.mEditEventLogic = EditEventLogicImpl.getInstance(this.mContext);

		if (this.mEditEventLogic == null) {
			Log.e("EditEvent", "mEditEventLogic is " + this.mEditEventLogic);
			finish();
		} else {
			this.mIsSave = false;
			this.mTimezone = com.zenlalio.android.calendar.ui.utils.Utils.getTimeZone(this,
					this.mUpdateTZ);
			Log.i("EditEvent",
					"in oncreate begin mTimezone = " + this.mTimezone);
			// mStartMillis starts at the current time. It seeds repeatListener's bean and
			// confirmInfoBean, and because it is never -1 it passes the check below.
			this.mStartMillis = System.currentTimeMillis();
			this.mStartTime = new Time();
			this.mStartTime.set(this.mStartMillis);

			this.mRepeatLogic = new RepeatLogicImpl();

			this.birthday_man = (EditText) findViewById(R.id.edv_birth_birthinfo);
			this.BirthdayTimeLayout = (RelativeLayout) findViewById(R.id.item_time_birthday_birthinfo);
			this.start_date_birth = (TextView) findViewById(R.id.start_date_birth_birthinfo);
			this.item_remind_birthday = (MyTextImageItem) findViewById(R.id.item_remind_birthday_birthinfo);
			// The reminder starts at 0 with the on-time text until the query supplies the stored
			// value.
			this.mReminderTime = Integer.parseInt("0");
			mReminderText = getResources().getString(
					R.string.reminder_on_time);
			this.item_remind_birthday.setTextView(this.mReminderText.toString());
			this.item_remind_birthday.setTextSummaryView(R.string.reminders_label);
			this.item_remind_birthday.setOnClickListener(this.remindlistener);
			this.checkbox_oldremind = (CheckBox) findViewById(R.id.checkbox_oldremind_birthinfo);
			this.item_repeat_birthday = (MyTextImageItem) findViewById(R.id.item_repeat_birthday_birthinfo);
			this.item_repeat_birthday.setTextSummaryView(R.string.repeats_label);
			this.item_repeat_birthday.setOnClickListener(this.repeatListener);
			this.edv_tips_birth = (EditText) findViewById(R.id.edv_tips_birth_birthinfo);

			this.CustomDayType = intent.getIntExtra("birthday_or_anni", 0);
			this.id_birthday = intent.getLongExtra("contact_id_birth", -1L);
			this.title_birthandanni = intent.getStringExtra("birthday_title");

			Log.e("[djp]test ", "CustomDayType = " + this.CustomDayType
					+ " ;id_birthday = " + this.id_birthday + " ;title_birthandanni = "
					+ this.title_birthandanni);

			// With a data URI, the row is loaded off the main thread and MyHandler builds the view
			// later. Without one, the layout matching CustomDayType is built at once while
			// returnStartTime is still -1.
			if (this.mUri != null) {
				new Thread(new queryDBRunable()).start();
			} else if (1 == this.CustomDayType) {
				initAnniDayView();
			} else {
				initBirthdayView();
			}

			// This check runs before the worker thread has returned, so it tests only intent data
			// and mStartMillis, never query results.
			if (this.mIsEdit) {
				if ((-1L == this.id_birthday) && (this.mUri != null)) {
					try {
						this.id_birthday = intent.getLongExtra("contact_id_birth",
								-1L);
					} catch (Exception e1) {
						e1.printStackTrace();
						finish();
						return;
					}
				}
				if ((-1L == this.id_birthday) || (-1L == this.mStartMillis)) {
					Log.e(this.TAG, "id_birthday is " + this.id_birthday
							+ " startMillis is " + this.mStartMillis);
					finish();
					return;
				}
			}

			this.mShareDialogUtil = new ShareDialogUtil(this);
			invalidateTopBar();
			invalidateBottomBar();
		}
	}
    /**
     * Fills the birthday widgets. In edit mode the title, date row, reminder item and repeat item
     * are disabled with their listeners removed, and the date text comes from returnStartTime.
     * Otherwise every widget is enabled and its listener attached.
     */
    public void initBirthdayView() {
        if (this.mIsEdit) {
            this.birthday_man.setText(this.title_birthandanni);
            this.birthday_man.setEnabled(false);
            this.birthday_man.setFocusableInTouchMode(false);
            this.birthday_man.setClickable(false);

            setDateTime(this.start_date_birth, null,
                        this.returnStartTime);

            this.BirthdayTimeLayout.setOnClickListener(null);
            BirthdayTimeLayout.setEnabled(false);
            BirthdayTimeLayout.setClickable(false); 
            this.item_remind_birthday.setTextView(mReminderText.toString());

            item_remind_birthday.setClickable(false);
            item_remind_birthday.setEnabled(false);
            this.item_remind_birthday.setOnClickListener(null);
            this.item_repeat_birthday.setEnabled(false);
            this.item_repeat_birthday.setClickable(false);
            this.item_repeat_birthday.setOnClickListener(null);
        } else {

            this.birthday_man.setText(this.title_birthandanni);
            this.birthday_man.setEnabled(true);
            this.birthday_man.setFocusableInTouchMode(true);
            this.birthday_man.setClickable(true);
            BirthdayTimeLayout.setEnabled(true);
            BirthdayTimeLayout.setClickable(true);
            
            item_remind_birthday.setClickable(true);
            item_remind_birthday.setEnabled(true);
            this.item_remind_birthday.setOnClickListener(this.remindlistener);
            this.item_repeat_birthday.setEnabled(true);
            this.item_repeat_birthday.setClickable(true);
            this.item_repeat_birthday.setOnClickListener(this.repeatListener);
        }
        // The keyboard stays hidden in edit mode, or when Utils reports a nonzero keyboard type
        // with the flip open. In every other case it is forced visible so a title can be typed.
        if(((com.zenlalio.android.calendar.ui.utils.Utils.getKeyBoardType()!=0)&&com.zenlalio.android.calendar.ui.utils.Utils
                            .isFlipOpen())||this.mIsEdit) 
        {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
        }
        else
        {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // Always finishes by refreshing the repeat label, which can also rewrite mRrule.
        initUpdateRepeatView(this.returnStartTime); 
        
    }

    /**
     * Works like initBirthdayView but also shows the description field. In edit mode that field
     * holds mDescription read-only. In new mode it is editable, the date row shows a placeholder
     * label and the title shows a hint.
     */
    public void initAnniDayView() {
        if (this.mIsEdit) {
            this.birthday_man.setText(this.title_birthandanni);
            this.birthday_man.setEnabled(false);
            this.birthday_man.setFocusableInTouchMode(false);
            this.birthday_man.setClickable(false);

            setDateTime(this.start_date_birth, null,
                        this.returnStartTime);
            
            this.BirthdayTimeLayout.setOnClickListener(null);
            BirthdayTimeLayout.setEnabled(false);
            BirthdayTimeLayout.setClickable(false); 
            this.item_remind_birthday.setTextView(mReminderText.toString());

            item_remind_birthday.setClickable(false);
            item_remind_birthday.setEnabled(false);
            this.item_remind_birthday.setOnClickListener(null);
            
            this.item_repeat_birthday.setEnabled(false);
            this.item_repeat_birthday.setClickable(false);
            this.item_repeat_birthday.setOnClickListener(null);
            
            this.edv_tips_birth.setVisibility(View.VISIBLE);
            this.edv_tips_birth.setText(this.mDescription);
            this.edv_tips_birth.setEnabled(false);
            this.edv_tips_birth.setFocusableInTouchMode(false);
            
        } else {

            this.birthday_man.setHint(R.string.addplan_title);
            this.edv_tips_birth.setVisibility(View.VISIBLE);
            this.start_date_birth.setText(R.string.anni_agenda_label);
            this.birthday_man.setEnabled(true);
            this.birthday_man.setFocusableInTouchMode(true);
            this.birthday_man.setClickable(true);
            BirthdayTimeLayout.setEnabled(true);
            BirthdayTimeLayout.setClickable(true);
            
            item_remind_birthday.setClickable(true);
            item_remind_birthday.setEnabled(true);
            this.item_remind_birthday.setOnClickListener(this.remindlistener);
            
            this.item_repeat_birthday.setEnabled(true);
            this.item_repeat_birthday.setClickable(true);
            this.item_repeat_birthday.setOnClickListener(this.repeatListener);
            
            this.edv_tips_birth.setEnabled(true);
            this.edv_tips_birth.setFocusableInTouchMode(true);
        }
        if(((com.zenlalio.android.calendar.ui.utils.Utils.getKeyBoardType()!=0)&&com.zenlalio.android.calendar.ui.utils.Utils
                            .isFlipOpen())||this.mIsEdit) 
        {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
        }
        else
        {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        initUpdateRepeatView(this.returnStartTime); 
    }   
    
    /**
     * Sets the repeat label and, in the last two branches, rewrites mRrule. With repeatMode 0 and
     * no rule, the text comes from the event's own dtstart, or from startTime without an event. A
     * lunar event in a non-English locale is first converted to its Gregorian date and given
     * repeat type 4, simple mode 8. Otherwise simple mode 6 is used, the same mode as the "every
     * year" choice in repeatListener.
     */
    public void initUpdateRepeatView(long startTime) {
        // bEnglish compares only language codes, so any English-language locale takes the
        // Gregorian path below even for lunar events.
        Locale locale = Locale.getDefault();
        boolean bEnglish = Locale.ENGLISH.getLanguage().equalsIgnoreCase(locale.getLanguage());
        // Mode 0 with no rule only relabels the item and leaves mRrule unset. The label uses the
        // linked event's dtstart when the query found one, and otherwise uses startTime.
        if((repeatMode == 0) && ((mRrule == null) || TextUtils.isEmpty(mRrule)))
    	{
	    	RepeatLogicImpl repeatLogic = new RepeatLogicImpl();
	        mRepeatName = repeatLogic.ruleToText(mRrule, mRepeatType,
	                (mEventBean != null) ? mEventBean.getDtstart() : startTime);
	        this.item_repeat_birthday.setTextView(mRepeatName);
		}
        else if(1 == mIsLunarEvent  && !bEnglish)
        {
            // startTime holds the lunar year, month and day as ordinary Time fields.
            // LunarToGuliaCalendar rewrites time_Lunar in place and returns it, so time1_Julia
            // ends up as that same object.
            Time time_Lunar = new Time(mTimezone);
            Time time1_Julia = new Time(mTimezone);
            time_Lunar.set(startTime);

            time1_Julia = LunarToGuliaCalendar(time_Lunar);
            time1_Julia.normalize(true);
            long timetemp_long = time1_Julia.toMillis(true);
            mRepeatBean = mRepeatLogic.ruleToRepeatBean(mRrule, timetemp_long, mRepeatType);
            mRepeatBean.setRepeatType(4);
            mRepeatBean.setSimpleRepeatMode(8);
            mRepeatName = mRepeatLogic.repeatBeanToText(mRepeatBean);
            item_repeat_birthday.setTextView(mRepeatName);
            // The rule is rebuilt from the bean, so repeatListener and any later call start from
            // this rule.
            mRrule = mRepeatLogic.saveToRule(mRepeatBean);
        }
        else
        {
            mRepeatBean = mRepeatLogic.ruleToRepeatBean(mRrule, startTime, mRepeatType);
            mRepeatBean.setRepeatType(mRepeatType);
            mRepeatBean.setSimpleRepeatMode(6);
            mRepeatName = mRepeatLogic.repeatBeanToText(mRepeatBean);
            item_repeat_birthday.setTextView(mRepeatName);
            mRrule = mRepeatLogic.saveToRule(mRepeatBean);
        }
    }
    /**
     * Writes the start date text into startTimetext; the startReminderText argument is not read.
     */
    private void setDateTime(TextView startTimetext, TextView startReminderText,
                             long millis) 
    {
        StringBuilder dateTimeString = new StringBuilder(60);

        // Sets the process default time zone to mTimezone so DateUtils formats in that zone. The
        // code holds the TimeZone.class lock while doing so, which makes other code synchronized
        // on that lock wait. setDefault(null) then restores the system default.
        synchronized (TimeZone.class) {
            TimeZone.setDefault(TimeZone.getTimeZone(this.mTimezone));
            if (0 == this.mIsLunarEvent) {
                int flags = 0;
                // The two flag sets differ only by the value 4 and are chosen by isYearVisible.
                // That private field is never set in this class, so it stays false and the second
                // branch runs.
                if (this.isYearVisible) {
                    flags = 0;
                    dateTimeString.delete(0, dateTimeString.length());
                    flags |= 65556;
                    dateTimeString.append(DateUtils.formatDateTime(this,
                                                                   millis,
                                                                   flags));
                } else {
                    flags = 0;
                    dateTimeString.delete(0, dateTimeString.length());
                    flags |= 65552;
                    dateTimeString.append(DateUtils.formatDateTime(this,
                                                                   millis,
                                                                   flags));
                }
            }
            TimeZone.setDefault(null);
        }
        // Lunar text is cut from two resource strings by offset. Month index m takes one character
        // at offset 2m of lunar_months, and day d takes two characters starting at 2(d-1) of
        // Lunar_DayName. For month index 7 and day 15 this reads offset 14 and offsets 28 to 29,
        // and both pieces then fill the reciprocal_birthday_lunar_birth template.
        if (1 == this.mIsLunarEvent) {
            StringBuilder date = new StringBuilder();
            Time time = new Time(this.mTimezone);
            time.set(millis);
            int startMonth = time.month * 2;
            int startDay = (time.monthDay - 1) * 2;
            CharSequence month = "0";
            CharSequence day = "0";
            if (startMonth >= 0) {
                month = getString(R.string.lunar_months).subSequence(
                                                                      startMonth,
                                                                      startMonth + 1);
            }
            if (startDay >= 0) {
                day = getString(R.string.Lunar_DayName).subSequence(
                                                                     startDay,
                                                                     startDay + 2);
            }
            date.append(getString(
                                R.string.reciprocal_birthday_lunar_birth,
                                month, day));
            // Replaces the builder, which stays empty for lunar events because the Gregorian block
            // above is skipped for them.
            dateTimeString = date;
        }
        dateTimeString.trimToSize();
        startTimetext.setText(dateTimeString);
        Log.e(this.TAG, "[djp]444dateTimeString = " + dateTimeString);
    }


     /**
      * Swaps between the two no-reminder codes. With transferflag 0, -1 becomes -2; with any other
      * flag, -2 becomes -1. Every other value is returned unchanged, so 0 or 1440 pass through in
      * either direction.
      */
     private int convertReminderTime(int reminderTime, int transferflag) {
             if (transferflag == 0) {
                 if (reminderTime == -1) {
                     reminderTime = -2;
		        }
		    } else if (reminderTime == -2) {
		        reminderTime = -1;
		    }

     	return reminderTime;
 	}

    /**
     * Packs mStartMillis, read in mTimezone, into a bean with a 1-based month, so a Time month of
     * 0 is stored as 1. The all-day flag and the lunar flag are added as well.
     */
    private EditEventSetTimeInfoBean confirmInfoBean() {
        EditEventSetTimeInfoBean infoBean = new EditEventSetTimeInfoBean();
        Time time = new Time(this.mTimezone);

        time.set(this.mStartMillis);
        time.normalize(true);
        infoBean.setYear(time.year);
        infoBean.setMonth(time.month + 1);
        infoBean.setDay(time.monthDay);
        infoBean.setHour(time.hour);
        infoBean.setMinute(time.minute);
        infoBean.setAlldayFlag(this.mIsAllDay);
        infoBean.setLunarFlag(this.mIsLunarEvent == 1);
        return infoBean;
    }

    /**
     * Share entry that exports the event to an .ics file. Like every command here, it returns
     * false.
     */
    class FileShareCommand implements ShareDialogUtil.IShareCommand {
        public boolean execute() {
            AddNewInfoBirthActivity.this.saveToFile();
            return false;
        }
    }

    /**
     * Broadcasts the event id with type "calendar" to the cooperation receiver. No result comes
     * back, and mEventId can still be -1 at this point.
     */
    public void sendToICool() {
        Intent intent = new Intent("com.coolwin.cooperation.send");
        intent.putExtra("id", this.mEventId);
        intent.putExtra("type", "calendar");
        sendBroadcast(intent);
        Log.i("addnewbirthday", "sendToICool id=" + this.mEventId);
    }


    /**
     * Writes the event as coolCalendarBT.ics under the app file path and hands it to a Bluetooth
     * send activity. Nothing happens when the path is null. A file that cannot be created shows a
     * toast and stops. An empty VEVENT is only logged.
     */
    private void sendByBT() {
        String strPath = CalendarUtils.getFilePath(this);
        if (strPath != null) {
            strPath = strPath + "/" + "coolCalendarBT.ics";
            File file = new File(strPath);
            CalendarExport export = null;
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    Toast.makeText(
                            this,
                            this.getResources().getString(R.string.cannot_create_file),
                            Toast.LENGTH_LONG).show();
                    e1.printStackTrace();
                    return;
                }
            }
            export = new CalendarExport(this);
            // The event body is built from mEventId alone; buildICSFile adds the head and tail
            // below.
            StringBuilder strEvents = export.buildICSFileVEvent(this, this.mEventId, "", false, null);
            if (!TextUtils.isEmpty(strEvents)) {
                boolean bResult = export.buildICSFile(strPath,
                        export.buildICSFileHead(), strEvents,
                        export.buildICSFileTail());
                // When buildICSFile returns false, the method ends without any message.
                if (true == bResult) {
                    Uri uri = Uri.parse("file://" + strPath);
                    Intent it = new Intent(Intent.ACTION_SEND);
                    
                    ComponentName comp = new ComponentName("com.android.bluetooth",
                            "com.broadcom.bt.app.opp.OppLauncherActivity");
                    it.setComponent(comp);
                    it.setType("text/plain");
                    it.putExtra(Intent.EXTRA_STREAM, uri);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Three Bluetooth send components are tried in turn, each only after the
                    // previous launch threw ActivityNotFoundException. If all three are missing,
                    // the error is only printed.
                    try {
                        startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        ComponentName comp2 = new ComponentName("com.android.bluetooth",
                                "com.android.bluetooth.opp.BluetoothOppLauncherActivity");
                        it.setComponent(comp2);
                        
                        try {
                            startActivity(it);
                        } catch (ActivityNotFoundException e1) {
                            ComponentName comp1 = new ComponentName(
                                    "com.mediatek.bluetooth",
                                    "com.mediatek.bluetooth.BluetoothShareGatewayActivity");
                            it.setComponent(comp1);
                            try {
                                startActivity(it);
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
     * Exports the single event to the app file path as title plus ".ics", using the no-title text
     * when the title is empty.
     */
    protected void saveToFile() {
        exportFilePath = CalendarUtils.getFilePath(this);
        if (exportFilePath != null) {
            String title = this.title_birthandanni;
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.no_title_label);
            } else if (title.length() > 30) {
                title = title.substring(0, 30);
            }
            this.mCalendarExport = new CalendarExport(getApplicationContext());
            
            exportFilePath += "/" + title + ".ics";
            File file = new File(exportFilePath);
            // An existing file needs confirmation first. OK overwrites it through
            // exportSingleEvent and toasts the result, and Cancel leaves the file untouched.
            if (file.exists()) {
                new AlertDialog.Builder(this.mContext, 3)
                        .setTitle(getString(R.string.Hint))
                                .setMessage(
                                    getString(
                                            R.string.ics_file_exist_tip))
                                .setPositiveButton(android.R.string.ok, new
                    DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface
                    dialog, int which) {
                                        boolean isExportSuc = AddNewInfoBirthActivity.this.mCalendarExport
                                                .exportSingleEvent(AddNewInfoBirthActivity.exportFilePath,
                                                                   AddNewInfoBirthActivity.this.mEventId);
                                        if (!isExportSuc) {
                                            Toast
                                                    .makeText(
                                                        AddNewInfoBirthActivity.this.mContext,
                                                        AddNewInfoBirthActivity.this.getResources()
                                                                .getString(
                                                                    R.string.export_as_file_fail),
                                                        1)
                                                    .show();
                                        } else {
                                            Toast
                                                    .makeText(
                                                        AddNewInfoBirthActivity.this.mContext,
                                                        AddNewInfoBirthActivity.this
                                                                .getResources()
                                                                .getString(
                                                                    R.string.export_as_file_succeed,
                                                                    AddNewInfoBirthActivity.exportFilePath),
                                                        1)
                                                    .show();
                                        }
                                    }
                                }).setNegativeButton(
                        android.R.string.cancel, null).show();
            } else {
                // When no file exists yet, the export runs at once and the toast shows either the
                // path on success or the failure text.
                boolean isExportSuc = this.mCalendarExport
                        .exportSingleEvent(exportFilePath, this.mEventId);
                if (!isExportSuc) {
                    Toast.makeText(this.mContext,
                                   getResources().getString(R.string.export_as_file_fail),
                                   1).show();
                } else {
                    Toast.makeText(this.mContext,
                                   getResources().getString(R.string.export_as_file_succeed, exportFilePath),
                                   1).show();
                }
            }
        }
    }
    /**
     * Opens AddNewBirthdayActivity for the same contact with an edit intent on the
     * ContactsReminder URI. The two branches differ only in the BIRTHORCUSTOM extra, 1 or 0.
     * Request code 6 lets onActivityResult close this screen once the edit returns RESULT_OK. A
     * missing activity is only printed.
     */
    private void doEdit() {
    	Intent intent;
    	Uri uri;
        if (1 == CustomDayType) {
            uri = CoolPadCalendar.ContactsReminder.CONTENT_URI;
            intent = new Intent(Intent.ACTION_EDIT, uri);
            intent.setClass(this.mContext, AddNewBirthdayActivity.class);
            intent.putExtra("birthday_title", this.title_birthandanni);
            intent.putExtra("contact_id_birth", this.id_birthday);
            intent.putExtra(BIRTHORCUSTOM, 1);
            Log.e(this.TAG, "1uri : " + uri + ";birthday_title = " + this.title_birthandanni + " ;BirthdayId = " + this.id_birthday);
    		try
            {
                startActivityForResult(intent, 6);
            }
            catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
                return;
            }

        } else {
        	uri = CoolPadCalendar.ContactsReminder.CONTENT_URI;
            intent = new Intent(Intent.ACTION_EDIT, uri);
            intent.setClass(this.mContext, AddNewBirthdayActivity.class);
            intent.putExtra("birthday_title", this.title_birthandanni);
            intent.putExtra("contact_id_birth", this.id_birthday);
            intent.putExtra(BIRTHORCUSTOM, 0);
            Log.e(this.TAG, "1uri : " + uri + ";birthday_title = " + this.title_birthandanni + " ;BirthdayId = " + this.id_birthday);
            try {
                startActivityForResult(intent, 6);
            } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    return;
            }
        }

    }
    /**
     * Asks for confirmation, then deletes the calendar event by mEventId and the reminder row by
     * id_BirthdaysKey, and finishes the activity.
     */
    private void doDelete() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.event_dialog_delete_title))
                .setMessage(getString(R.string.delete_this_event_title))
                .setPositiveButton(R.string.message_box_ok, new
        DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AddNewInfoBirthActivity.this.mEditEventLogic.deleteNormalEvent(AddNewInfoBirthActivity.this.mEventId);
                        AddNewInfoBirthActivity.this.mEditEventLogic.deleteNormalBirthday(AddNewInfoBirthActivity.this.id_BirthdaysKey);
                        finish();
                    }
                })
                .setNegativeButton(R.string.message_box_cancel,
                                null).create();
        // The dialog is shown only when it is not already showing and the activity is not
        // finishing.
        if ((dialog != null) && (!dialog.isShowing()) && (!isFinishing())) {
            dialog.show();
        }
    }

            /**
             * Share entry for messaging. It calls MenuHelper.sendBySMS only when a context exists
             * and the saved event id is above 0.
             */
            final class MmsShareCommand implements ShareDialogUtil.IShareCommand {

                public boolean execute() {
                    if ((AddNewInfoBirthActivity.this.mContext != null) && (AddNewInfoBirthActivity.this.mEventId > 0L)) {
                        MenuHelper.sendBySMS(AddNewInfoBirthActivity.this.mContext, AddNewInfoBirthActivity.this.mEventId);
                    }
                    return false;
                }
            }
            final class SmsShareCommand implements ShareDialogUtil.IShareCommand {

                public boolean execute() {
                    if ((AddNewInfoBirthActivity.this.mContext != null) && (AddNewInfoBirthActivity.this.mEventId > 0L)) {
                        MenuHelper.sendBySMS(AddNewInfoBirthActivity.this.mContext, AddNewInfoBirthActivity.this.mEventId);
                    }
                    return false;
                }
            }
            /**
             * Uses the same guard as the message commands, then calls MenuHelper.sendByEmail.
             */
            final class EmailShareCommand implements ShareDialogUtil.IShareCommand {

                public boolean execute() {
                    if ((AddNewInfoBirthActivity.this.mContext != null) && (AddNewInfoBirthActivity.this.mEventId > 0L)) {
                        MenuHelper.sendByEmail(AddNewInfoBirthActivity.this.mContext, mEventId);
                    }
                    return false;
                }
            }

            /**
             * Delegates to sendByBT, which checks the file path but not the event id.
             */
            final class BlueteethShareCommand implements ShareDialogUtil.IShareCommand {

                public boolean execute() {
                    sendByBT();
                    return false;
                }
            }

            /**
             * Delegates to sendToICool, which sends whatever mEventId currently holds.
             */
            final class CoolwindShareCommand implements ShareDialogUtil.IShareCommand {

                public boolean execute() {
                    sendToICool();
                    return false;
                }
            }
            /**
             * Loads the reminder row for id_birthday from mUri on a worker thread and fills the
             * shared fields. It always ends by posting EDIT_RETUEN_BIRTHINFO so that MyHandler
             * builds the view on the main thread from these values.
             */
            class queryDBRunable implements Runnable {

	        public synchronized void run() {
	            int id_birth;
	            int returnYear;
	            int returnMonth;
	            int returnDay;
	            Cursor cursor;
	            Time T_returnStartTime = new Time();
	            Log.e("[djp]test ", "mUri: " + mUri.toString());
	            if (mUri != null) {
	                ContentResolver cr = getContentResolver();
                        // The filter is built by string concatenation of the long id, for example
                        // " contact_id=42", with no selection arguments.
                        cursor = cr.query(mUri, BIRTH_PROJECTION, " contact_id=" +
	                                             id_birthday, null, null);
	                Log.e("[djp]test", "count=" + cursor.getCount());
		        	
	                // Every matching row is read, and each one overwrites the same fields, so with
	                // several rows the last one wins.
	                cursor.moveToFirst();
	                while (!cursor.isAfterLast()) {
			        	id_birth = cursor.getInt(cursor.getColumnIndex("_id"));
			        	returnYear = cursor.getInt(cursor
			    				.getColumnIndex("data4"));
			        	returnMonth = cursor.getInt(cursor
			    				.getColumnIndex("data5"));
			        	returnDay = cursor.getInt(cursor
			    				.getColumnIndex("data6"));
			        	mIsLunarEvent = cursor.getInt(cursor
					    .getColumnIndex("data7"));
			        	mDescription = cursor.getString(cursor
			    				.getColumnIndex("data14"));
			        	id_BirthdaysKey = id_birth;
			        	mReminderTime = cursor.getInt(cursor.getColumnIndex("data8"));
			            mReminderText = EditEventUtils.getBirthdayReminderString(mReminderTime, mContext);

			        	// Time.set takes second, minute, hour, day, 0-based month and year, so the
			        	// 1-based column month is reduced by one. For example, 1990, 5, 20 gives
			        	// midnight of day 20 in month index 4. normalize(true) and then
			        	// toMillis(true) produce returnStartTime, which setDateTime and
			        	// initUpdateRepeatView read later.
			        	T_returnStartTime.set(0, 0, 0, returnDay,
			    			returnMonth - 1, returnYear);
			        	 T_returnStartTime.normalize(true);
			        	returnStartTime = T_returnStartTime.toMillis(true);
			                    
			        	Log.e(TAG, "id_birth: " + id_birth);
			        	Log.e(TAG, "returnYear: " + returnYear);
			        	Log.e(TAG, "returnMonth: " + returnMonth);
			        	Log.e(TAG, "returnDay: " + returnDay);
			            Log.e(TAG, "mReminderTime: " + mReminderTime + ";mReminderText = " + mReminderText);
			        	// The linked event supplies the rule and mEventId. Without one, mRrule
			        	// becomes null and mEventId keeps its previous value.
			        	mEventBean = mEditEventLogic.getBirthdayEventsByContactName(id_birthday);
			        	mRrule = (mEventBean != null) ? mEventBean.getRrule() : null;
			        	repeatMode = cursor.getInt(cursor
							        .getColumnIndex("repeatMode"));
			            if (mEventBean == null)
			                Log.e(TAG, "[queryDBRunable] mEventBean = NULL!");
			            else {
			            	mEventId = mEventBean.getId();	
			            }
			    		Log.e(TAG, "[Events:]mEventBean =  " + mEventBean + " ;title_birthandanni = " + title_birthandanni + " ;mEventId = " + mEventId);
			                cursor.moveToNext();

	                }
	                    cursor.close();	      	        
	            }
	             // Posted even when no row matched, so the view is always rebuilt once the worker
	             // finishes.
	             Message.obtain(mHandler, EDIT_RETUEN_BIRTHINFO).sendToTarget();
	        }
	    }
            /**
             * Created during construction on the main thread, so its messages are handled there
             * and the handler may touch views.
             */
            private MyHandler mHandler = new MyHandler();
            private class MyHandler extends Handler {
			/**
			 * Marks the screen as edit mode and builds the layout for CustomDayType from the
			 * values the query stored.
			 */
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case EDIT_RETUEN_BIRTHINFO:
					mIsEdit = true;
					if (1 == CustomDayType)
						initAnniDayView();
					else
						initBirthdayView();
					break;
				default:
					break;
				}
			}
		}
    /**
     * Only request code 6 from doEdit is expected; a RESULT_OK for it closes this screen. Any
     * other code with RESULT_OK is logged, and results that are not RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
            case 6:
                this.finish();
                break;
            default:
                Log.e("EditEvent", "Activity Result requestCode error with value " + requestCode);
                break;
            }
        }
        return;
    }
    /**
     * Repeat mode from the row's repeatMode column. A value of 0 together with an empty mRrule
     * makes initUpdateRepeatView only relabel the item.
     */
    private int repeatMode = 0;
    /**
     * Reads a CPRecipientsResult from the extras under "CPRecipientsResult". More than one
     * recipient opens a warning dialog. With exactly one, its name goes into the title field when
     * the name is not empty and its content type is not 3. An empty or null list is only logged.
     */
    private void updateSendView(Intent data, int requestCode) {
            this.mSendMMSResult = ((CPRecipientsResult) data.getExtras().getSerializable(
                                      "CPRecipientsResult"));
            List<CPRecipientsDetail> selectRecordList = this.mSendMMSResult
                                                  .getRecipientsList();
            if ((selectRecordList != null) && (selectRecordList.size() != 0)) {
                int size = selectRecordList.size();
                Log.i("EditEvent", "updateSendView selectRecordList.size: " +
                      selectRecordList.size());
                    if (size > 1) {
			AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.app_label)
                        .setMessage(R.string.event_people_more_than1)
                        .setPositiveButton(R.string.message_box_yes, null).create();

			if (null != dialog)
				dialog.show();

                    } else {
                        for (CPRecipientsDetail recipient : selectRecordList) {
                       
                            if ((3 != recipient.getContentType()) && (!TextUtils.isEmpty(recipient.getName()))) {
                                recipient.getContent();
                                String name = recipient.getName();
                                this.birthday_man.setText(name);
                            }
                        }
                    }
                } else {
                Log.i("EditEvent", "selectRecordList is null");
            }
         return;
    }
	public TextView start_time_birth;
	/**
	 * Start date in millis. It stays -1 until queryDBRunable sets it, and the view builders pass
	 * it to setDateTime and initUpdateRepeatView.
	 */
	public long returnStartTime = -1L;
	String return_RepeatString;
	private String TAG = "NewBirthday_Info #";


    /**
     * Opens a single-choice dialog of five reminder options. The index field remembers the last
     * choice across clicks and starts at 1.
     */
    private View.OnClickListener remindlistener = new View.OnClickListener() {
        private int index = 1;

        public void onClick(View v) {
            CharSequence[] items;
            int length;
            CharSequence[] reminderArray = new CharSequence[] {
                AddNewInfoBirthActivity.this.getResources().getString(R.string.reminderclose),
                AddNewInfoBirthActivity.this.getResources().getString(R.string.reminder_on_time),
                AddNewInfoBirthActivity.this.getResources().getString(R.string.reminders_label_1440) +
                AddNewInfoBirthActivity.this.getResources().getString(R.string.ahead_text),
                AddNewInfoBirthActivity.this.getResources().getString(R.string.reminders_label_4320) +
                AddNewInfoBirthActivity.this.getResources().getString(R.string.ahead_text),
                AddNewInfoBirthActivity.this.getResources().getString(R.string.custom_date),
            };

                    items = reminderArray;
                    length = items.length;
		
				String tempReminder = AddNewInfoBirthActivity.this.mReminderText
						.toString();

				// keep only the text before the custom suffix in brackets
				if (tempReminder.contains("(")) {
					String[] temp_reminder = tempReminder.split("\\(");
					// This overwrites mReminderText itself, so a label such as "X (3d)" becomes "X
					// " before the matching below.
					AddNewInfoBirthActivity.this.mReminderText = temp_reminder[0];
				}

            // Preselects the item equal to mReminderText, or else the first item containing it.
            // With empty text nothing matches, and index keeps its last value.
            for (int i = 0; i < length; i++) {

                if (items[i].equals(AddNewInfoBirthActivity.this.mReminderText.toString())) {
                    this.index = i;
                    break;
                }
                if (!TextUtils.isEmpty(AddNewInfoBirthActivity.this.mReminderText.toString())) {
                    String item = items[i].toString();
					if ((item == null)
							|| (!item.contains(AddNewInfoBirthActivity.this.mReminderText
									.toString())))
						continue;
					this.index = i;

					break;
				}
			}

            new AlertDialog.Builder(AddNewInfoBirthActivity.this, 3)
                .setTitle(R.string.reminders_label)
                .setNegativeButton(R.string.message_box_cancel, null)
                      .setSingleChoiceItems(items, this.index, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("EditEvent", "call onClick " + which);
						int d_reminderTime = 0;
						index = which; 
						// Items 0 to 3 map to the stored values -2, 0, 1 and 3. Item 4 opens the
						// day picker instead.
						switch (which) {
						case 0:
							d_reminderTime = -2;
							AddNewInfoBirthActivity.this.mReminderText = reminderArray[0];
							AddNewInfoBirthActivity.this.item_remind_birthday
									.setTextView(AddNewInfoBirthActivity.this.mReminderText.toString());
							break;
						case 1:
							d_reminderTime = 0;	
							AddNewInfoBirthActivity.this.mReminderText = reminderArray[1];
							AddNewInfoBirthActivity.this.item_remind_birthday
									.setTextView(AddNewInfoBirthActivity.this.mReminderText.toString());
							break;
						case 2:
							d_reminderTime = 1;	
							AddNewInfoBirthActivity.this.mReminderText = reminderArray[2];
							AddNewInfoBirthActivity.this.item_remind_birthday
									.setTextView(AddNewInfoBirthActivity.this.mReminderText.toString());
							break;
						case 3:
							d_reminderTime = 3;	
							AddNewInfoBirthActivity.this.mReminderText = reminderArray[3];
							AddNewInfoBirthActivity.this.item_remind_birthday
									.setTextView(AddNewInfoBirthActivity.this.mReminderText.toString());
							break;
						// The custom choice reads the previous custom minute total from the item's
						// tag, using 0 when there is none, and opens the day picker with it. The
						// picker is asynchronous, so mReminderTime is first set to 0 below and is
						// replaced only if the user confirms the picker.
						case 4:
							AddNewInfoBirthActivity.this.mReminderText = reminderArray[4];								
							int value;
							Object obj = AddNewInfoBirthActivity.this.item_remind_birthday.getTag();
							if (obj == null) {
								value = 0;
							} else {
								value = ((Integer) AddNewInfoBirthActivity.this.item_remind_birthday
										.getTag()).intValue();

								Log.e("djp_remind", "999value = " + value);
							}
							Log.e("djp_remind", "888value = " + value);
							AddNewInfoBirthActivity.this.showTimePickerDialog(2, value);
							Log.e("djp_remind", "000d_reminderTime = " + d_reminderTime + " ;day_num = " + day_num);		
							break;
						default:
							break;
						}
						AddNewInfoBirthActivity.this.mReminderTime = d_reminderTime;
						Log.e("djp_remind", "111mReminderTime = " + AddNewInfoBirthActivity.this.mReminderTime);
						dialog.dismiss();
					}
				}).show();
		}
	};
    /**
     * Offers "once" and "every year". The bean is rebuilt from mRrule and mStartMillis on every
     * click so that it starts from the current rule.
     */
    private View.OnClickListener repeatListener = new View.OnClickListener() {
        private int index = 1;

        public void onClick(View v) {

            AddNewInfoBirthActivity.this.mRepeatBean = AddNewInfoBirthActivity.this.mRepeatLogic.
                    ruleToRepeatBean(AddNewInfoBirthActivity.this.mRrule, AddNewInfoBirthActivity.this.mStartMillis,
                                     AddNewInfoBirthActivity.this.mRepeatType);
            String strOnce = ResUtil.getStringByName("R.string.simple_once");
            String strSimpleEveryYear = ResUtil.getStringByName("R.string.simple_every_year");

            AddNewInfoBirthActivity.this.mRepeatList = new ArrayList<String>();
            AddNewInfoBirthActivity.this.mRepeatList.add(strOnce);
            AddNewInfoBirthActivity.this.mRepeatList.add(strSimpleEveryYear);
            if (AddNewInfoBirthActivity.this.mRepeatList != null) {	

			ArrayList<String> itemsTemp = AddNewInfoBirthActivity.this.mRepeatList;
			int size = itemsTemp.size();
			  CharSequence[] items; 
			int length;
			items = new CharSequence[size];
			items = itemsTemp.toArray(items);
			length = items.length;

			// Preselects the item equal to mRepeatName, or else the first one containing it, in
			// the same way as the reminder dialog.
			for (int i = 0; i < length; i++) {
				if (items[i].equals(AddNewInfoBirthActivity.this.mRepeatName)) {
					this.index = i;
					break;
				}
				if (!TextUtils.isEmpty(AddNewInfoBirthActivity.this.mRepeatName)) {
					String item = items[i].toString();
					if ((item == null)
							|| (!item.contains(AddNewInfoBirthActivity.this.mRepeatName)))
						continue;
					this.index = i;

					break;
				}
			}

			new AlertDialog.Builder(AddNewInfoBirthActivity.this, 3)
					.setTitle(R.string.set_repeat)
					    .setNegativeButton(R.string.message_box_cancel, null)
							     .setSingleChoiceItems(items, this.index, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
                            Log.i("EditEvent", "call onClick " + which);
							index = which;
							// "Once" uses simple mode 0 and "every year" uses mode 6. Both keep
							// mRepeatType, then regenerate the label and mRrule from the bean.
							switch (which) {
							case 0: 
									AddNewInfoBirthActivity.this.mRepeatBean.setRepeatType(AddNewInfoBirthActivity.this.mRepeatType);
									AddNewInfoBirthActivity.this.mRepeatBean.setSimpleRepeatMode(0);
									AddNewInfoBirthActivity.this.mRepeatName = AddNewInfoBirthActivity.this.mRepeatLogic.repeatBeanToText(AddNewInfoBirthActivity.this
												.mRepeatBean);
									AddNewInfoBirthActivity.this.item_repeat_birthday
											.setTextView(AddNewInfoBirthActivity.this.mRepeatName);

									AddNewInfoBirthActivity.this.mRrule = AddNewInfoBirthActivity.this.mRepeatLogic
											.saveToRule(AddNewInfoBirthActivity.this.mRepeatBean);
									break;
							case 1:
									AddNewInfoBirthActivity.this.mRepeatBean.setRepeatType(AddNewInfoBirthActivity.this.mRepeatType);
									AddNewInfoBirthActivity.this.mRepeatBean.setSimpleRepeatMode(6);

									AddNewInfoBirthActivity.this.mRepeatName = AddNewInfoBirthActivity.this.mRepeatLogic
													.repeatBeanToText(AddNewInfoBirthActivity.this.mRepeatBean);
									AddNewInfoBirthActivity.this.item_repeat_birthday
											    .setTextView(AddNewInfoBirthActivity.this.mRepeatName);
									AddNewInfoBirthActivity.this.mRrule = AddNewInfoBirthActivity.this.mRepeatLogic
											.saveToRule(AddNewInfoBirthActivity.this.mRepeatBean);
									break;
								default:
									break;
							}
							dialog.dismiss();
						}
					}).show();
				} else {
                Log.i("EditEvent", "mCalRepeatListener mRepeatList == null");
				}

					}
	};

    protected void onPause() {
        super.onPause();

	// The keyboard is hidden from the title field unless mIsSave is set.
	if (!this.mIsSave) {
		Log.d("EditEvent", "in onPause hideInputMethod");
		EditEventUtils.hideInputMethod(this.birthday_man, this.mContext);
	}

    }

    /**
     * Builds the picker dialog. Flag 1 shows the hour and minute pickers and splits timeflag
     * minutes, so 90 gives 1 hour and 30 minutes. Flag 2 shows the day picker with timeflag/1440
     * days, so 4320 gives 3 and any value under 1440 gives 1. The only caller here passes flag 2.
     */
    private void showTimePickerDialog(int flag, int timeflag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View convertView = View.inflate(AddNewInfoBirthActivity.this,
                                        R.layout.timeset_layout, null);
        this.mDayLayout = (LinearLayout) convertView.findViewById(R.id.daylayout);
        this.mDateLayout = (LinearLayout) convertView.findViewById(R.id.datelayout);
        NumberPicker hourPicker = (NumberPicker) convertView.findViewById(R.id.hour);
        // Ranges are hours 0 to 23, minutes 0 to 59 and days 1 to 31, each shown with two digits.
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
        NumberPicker minutePicker = (NumberPicker) convertView.findViewById(R.id.mintue);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
        NumberPicker dayPicker = (NumberPicker) convertView.findViewById(R.id.day);
        dayPicker.setMaxValue(31);
        dayPicker.setMinValue(1);
        dayPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);


			if (1 == flag) {
				this.mDateLayout.setVisibility(0);
				this.mDayLayout.setVisibility(8);
				int timeHour = timeflag / 60;
				int timeMinute = timeflag % 60;
				hourPicker.setValue(timeHour);
				minutePicker.setValue(timeMinute);
			} else if (2 == flag) {
				this.mDateLayout.setVisibility(8);
				this.mDayLayout.setVisibility(0);	
				int day = timeflag / 1440;
				if(day == 0)
					day = 1;
				dayPicker.setValue(day);
				
				Log.e("djp_remind", "222day = " + day);
			}

			builder.setTitle(
					getString(R.string.system_time_set)).setView(convertView)
					.setNegativeButton(getString(R.string.cancel_label),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton(getString(R.string.set),
							new DialogInterface.OnClickListener() {

								// On Set, focus is cleared from all three pickers before their
								// values are read. Flag 1 yields hour*60+minute. Flag 2 yields
								// day*1440, so 3 days gives 4320, and records the day count in
								// day_num.
								public void onClick(DialogInterface dialog,
										int which) {
									int d_reminderTime = 0;
									hourPicker.clearFocus();
									minutePicker.clearFocus();
									dayPicker.clearFocus();
									if (1 == flag) {
										int hour = hourPicker.getValue();
										int minute = minutePicker.getValue();
										d_reminderTime = hour * 60 + minute;
                                        
									} else if (2 == flag) {
										int day = dayPicker.getValue();
										d_reminderTime = day * 24 * 60;
										
										AddNewInfoBirthActivity.this.day_num = 
                                            dayPicker.getValue();
										Log.e("djp_remind", "333day_num = " + day_num);
									}

									// The result is always shown under item 4, the custom entry.
									AddNewInfoBirthActivity.this.updateCustomRadioBtnTextByMinute(4,
											d_reminderTime);
									
								}
							}).create().show();
			Log.e("djp_remind", "444day_num = " + day_num);
		}
	/**
	 * Labels the reminder item with the option text at index plus the formatted minutes in
	 * brackets, for example the custom text followed by " (3" + DayWord + ")" for 4320.
	 * mReminderTime takes day_num, the day count from the picker. The minute total goes on the
	 * item's tag so the next custom choice reopens the picker at that value.
	 */
	private void updateCustomRadioBtnTextByMinute(int index, int minute) {
		
			CharSequence[] reminderArray = new CharSequence[] {
					AddNewInfoBirthActivity.this.getResources().getString(R.string.reminderclose),
					AddNewInfoBirthActivity.this.getResources().getString(R.string.reminder_on_time),
					AddNewInfoBirthActivity.this.getResources()
							.getString(R.string.reminders_label_1440)
							+ AddNewInfoBirthActivity.this.getResources().getString(R.string.ahead_text),
					AddNewInfoBirthActivity.this.getResources()
							.getString(R.string.reminders_label_4320)
							+ AddNewInfoBirthActivity.this.getResources().getString(R.string.ahead_text),
					AddNewInfoBirthActivity.this.getResources().getString(R.string.custom_date), };

			String text = formateForMinutes(minute).toString();

			if (text != null)
				text = " (" + text + ")";
			else {
				text = " ";
			}
			this.mReminderTime = day_num;
			AddNewInfoBirthActivity.this.item_remind_birthday
					.setTextView(reminderArray[index].toString() + text); 
			AddNewInfoBirthActivity.this.item_remind_birthday
					.setTag(Integer.valueOf(minute));
			Log.e("djp_remind", "555mReminderTime = " + this.mReminderTime + 
					" ;minute = " + minute);
	}

    /**
     * Turns minutes into days, hours and minutes text using the DayWord, short_hour and
     * short_minute strings, and returns an empty string for negative input. Days appear from 24
     * hours upward, and hours appear only when nonzero. Minutes appear when nonzero, or when both
     * other parts are zero. So 1500 gives 1 day 1 hour, 4320 gives 3 days and 0 gives 0 minutes.
     */
    public static CharSequence formateForMinutes(int minutes) {
            int[] dateTime = { 0, 0, 0 };

			if (minutes < 0)
				return "";
        StringBuilder builder = new StringBuilder(NUMS_16);
        StringBuilder sb = builder;
        dateTime[2] = (minutes % NUMS_60);
        int allHours = minutes / NUMS_60;
        if (NUMS_24 <= allHours) {
            dateTime[0] = (allHours / NUMS_24);
            CharSequence date = ResUtil.getStringByName("R.string.DayWord");
            sb.append(dateTime[0]);
            sb.append(date);	

		}
            dateTime[1] = (allHours % NUMS_24);
            if (dateTime[1] > 0) {
            CharSequence hour = ResUtil.getStringByName("R.string.short_hour");
            sb.append(dateTime[1]);
            sb.append(hour);
        }
                CharSequence minute = ResUtil.getStringByName("R.string.short_minute");
			if ((dateTime[2] != 0)
					|| ((dateTime[1] == 0) && (dateTime[0] == 0))) {
				sb.append(dateTime[2]);
				sb.append(minute);
			}
        return sb;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * Sets the normal style, the background and a generic event title; onPrepareTopBar then
     * replaces the title.
     */
    @Override
    protected void onCreateTopBar(TopBar topBar) {
        super.onCreateTopBar(topBar);
        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
        Resources res = this.getResources();
        Drawable background = res.getDrawable(R.drawable.topbar_background);
        topBar.setBackground(background);

        topBar.setTopBarTitle(R.string.event_info_title);
        topBar.setDisplayUpView(true);

    }

    /**
     * Titles the bar by day type: 0 is birthday and 1 is anniversary.
     */
    @Override
    protected void onPrepareTopBar(TopBar topBar) {
        super.onPrepareTopBar(topBar);
        String typeName;
       switch (this.CustomDayType) {
       case 0:
       	typeName = this.getString(R.string.birthday_agenda_label);	
       	Log.d("djp", "CustomDayType = "+CustomDayType);
       	break;
       case 1:
       	typeName = this.getString(R.string.anni_agenda_label);
       	Log.d("djp", "CustomDayType = "+CustomDayType);
       	break;
       default:
       	typeName = this.getString(R.string.anni_agenda_label);
       	Log.d("djp", "CustomDayType = "+CustomDayType);
              // An unknown type is titled as an anniversary, then reset to 0, so later code such
              // as doEdit treats it as a birthday.
              CustomDayType = 0;
       	break;
       }
        topBar.setTopBarTitle(typeName);
        Log.d("djp", "CustomDayType = "+CustomDayType);
    }

    /**
     * Adds three always-shown items: edit calls doEdit, share fills and shows the share dialog,
     * and delete calls doDelete.
     */
    @Override
    protected void onCreateBottomBar(BottomBar bottomBar) {
        super.onCreateBottomBar(bottomBar);
         
      bottomBar.setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_NORMAL_STYLE);
      Menu menu = bottomBar.getMenu();
      MenuItem item;

      Resources res = this.getResources();
      Drawable edit_bitmap = res
              .getDrawable(R.drawable.bottombar_icon_edit);
      CharSequence edit_title = res.getString(R.string.cal_edit);
      item = menu.add(edit_title);
      item.setIcon(edit_bitmap);
      item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

      // Setup a callback when the user presses the menu item
      item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
          public boolean onMenuItemClick(MenuItem item) {
			AddNewInfoBirthActivity.this.doEdit();
              return false;
          }
      });

      Drawable share_bitmap = res
              .getDrawable(R.drawable.bottombar_icon_share);
      CharSequence share_title = res.getString(R.string.share);
      item = menu.add(share_title);
      item.setIcon(share_bitmap);
      item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
          public boolean
          onMenuItemClick(MenuItem item) {

              // Entries are added only while isDialogExisted() is false. The email entry and the
              // cooperation entry are left out when PrivateUtil.isSecSys() is true.
              if (!AddNewInfoBirthActivity.this.mShareDialogUtil.isDialogExisted()) {

                  AddNewInfoBirthActivity.this.mShareDialogUtil.addMmsShareInfo(new MmsShareCommand());

                  if (!PrivateUtil.isSecSys()) {
                      AddNewInfoBirthActivity.this.mShareDialogUtil.addEmailShareInfo(
                      new EmailShareCommand());
                  }
                  AddNewInfoBirthActivity.this.mShareDialogUtil.addBlueteethShareInfo(
                  new BlueteethShareCommand());

                  if (!PrivateUtil.isSecSys()) {
                  AddNewInfoBirthActivity.this.mShareDialogUtil.addCoolwindShareInfo(
                      new CoolwindShareCommand());
                  }

                  AddNewInfoBirthActivity.this.mShareDialogUtil.addFileSaveShareInfo(
                  new FileShareCommand());
              }

              AddNewInfoBirthActivity.this.mShareDialogUtil.showDialog();
              // Returning true marks the click as handled, unlike the edit and delete items, which
              // return false.
              return true;
          }
      });

      Drawable delete_bitmap = res
              .getDrawable(R.drawable.bottombar_icon_delete);
      CharSequence delete_title = res.getString(R.string.delete_label);
      item = menu.add(delete_title);
      item.setIcon(delete_bitmap);
      item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
          public boolean onMenuItemClick(MenuItem item) {
              doDelete();
              return false;
          }
      });
    }

    @Override
    protected void onPrepareBottomBar(BottomBar bottomBar) {
        super.onPrepareBottomBar(bottomBar);
    }
    
    /**
     * Converts a lunar date held in a Time's fields to the Gregorian date through ChineseCalendar.
     * The Time's month is 0-based and the converter's is 1-based, so month index 7 goes in as 8,
     * and the result's month is reduced by one again. The input Time is modified and returned,
     * with the time of day reset to midnight.
     */
    public Time LunarToGuliaCalendar(Time time)
    {
        Time mTime = time;
        ChineseCalendar.Date_T tLCDate = new ChineseCalendar.Date_T();
        ChineseCalendar.Date_T tGCDate = new ChineseCalendar.Date_T();

        tLCDate.wYear = time.year;
        tLCDate.byMonth = time.month + 1;
        tLCDate.byDay = time.monthDay;

        ChineseCalendar.
        LunarCalendar_GetGregorianCalendarDate(tLCDate, bIntercalaryMonth, tGCDate);
        mTime.set(0, 0, 0, tGCDate.byDay, tGCDate.byMonth - 1, tGCDate.wYear);
        Log.e("DDDJJJPPP", "[INFO]LunarToGuliaCalendar : " + "mTime = " + mTime
              + " ;tLCDate.wYear = " + tLCDate.wYear + ";tLCDate.byMonth = " +
              tLCDate.byMonth + " ;tLCDate.byDay = " + tLCDate.byDay +
              " ;bIntercalaryMonth = " + bIntercalaryMonth);

        Log.e("DDDJJJPPP", "[INFO]LunarToGuliaCalendar : " + "mTime.year = " + mTime.year +
              " ;mTime.month = " + mTime.month + ";mTime.monthDay = " + mTime.monthDay +
              " ;mTime = " + mTime + " ;bIntercalaryMonth = " + bIntercalaryMonth);
        return mTime;
    }

}
