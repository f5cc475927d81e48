/*
 * Adds or edits one birthday or anniversary. It writes two records: a row in the contacts-reminder
 * provider and an all-day event in the calendar Events table. With a data Uri the screen is in
 * edit mode: a worker thread reads the stored row and its linked event into the activity's fields,
 * then posts a message so the handler fills the views on the thread that owns them. Without a Uri
 * the views start from the current time. The date picker, reminder dialog, repeat dialog and
 * contact picker all change shared fields such as mStartTime, mIsLunarEvent, mRrule, repeatMode
 * and mReminderTime, which save() reads. For lunar dates the code moves between lunar and
 * Gregorian fields with the ChineseCalendar helpers, and keeps the lunar date in mStartTime.
 */
package com.zenlalio.android.calendar.ui;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.providers.calendar.CalendarContract;
import com.miraro.android.common.view.BottomBar;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.picker.LunarCalendarPicker;
import com.miraro.android.view.picker.LunarCalendarPickerDialog;
import com.miraro.android.view.picker.NumberPicker;
import com.miraro.android.view.picker.PickerDataSet;
import com.miraro.android.view.picker.TimePicker;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.CustomDayReminderBean;
import com.zenlalio.android.calendar.bean.EditEventSetTimeInfoBean;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.RepeatBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.calendar.icalendar.CalendarExport;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.ICustomDayLogic;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.base.ILunarRepeat;
import com.zenlalio.android.calendar.logic.base.IRepeatLogic;
import com.zenlalio.android.calendar.logic.core.CustomDayLogicImpl;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.logic.core.LunarRepeatImpl;
import com.zenlalio.android.calendar.logic.core.RepeatLogicImpl;
import com.zenlalio.android.calendar.utils.LocalBehaviorReport;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;
import com.zenlalio.android.calendar.view.MyTextImageItem;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsDetail;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Screen for one birthday (CustomDayType 0) or anniversary (CustomDayType 1). Its two
 * DialogInterface callbacks have empty bodies; the dialogs built here pass their own listeners or
 * null.
 */
public class AddNewBirthdayActivity extends CalendarCommonYLActivity implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener {

    /**
     * Intent extra holding the contact id. onCreate reads it with a default of -1, and the result
     * intents write the same key as a literal string.
     */
    private static final String ID_BIRTH = "contact_id_birth";

    /**
     * Initial capacity of the StringBuilder in formateForMinutes.
     */
    private static final int NUMS_16 = 16;

    /**
     * Hours per day, used by formateForMinutes to split an hour count into days and leftover
     * hours.
     */
    private static final int NUMS_24 = 24;

    private static final int NUMS_30 = 30;

    /**
     * Initial capacity of the date text builder in setDateTime.
     */
    private static final int NUMS_60 = 60;

    /**
     * Name or title field. Its trimmed text becomes the event title. Its raw text, or a no-title
     * label when it is empty, becomes the reminder row's display_name.
     */
    public EditText birthday_man;

    public ImageButton img_addnewbirthman;

    /**
     * Date row; DateClickListener opens its picker only when the clicked view is this layout.
     */
    private RelativeLayout BirthdayTimeLayout = null;

    Context mContext;

    /**
     * 0 for a birthday, 1 for an anniversary, read from the BIRTHORCUSTOM extra. It picks the init
     * method, the event type (8 or 9) and the row's data2 column. onPrepareTopBar turns any other
     * value into 0.
     */
    public int CustomDayType;

    public TextView start_date_birth;

    public TextView start_time_birth;

    /**
     * Data Uri of the launching intent. When it is non-null the screen is in edit mode: onCreate
     * starts the database query, and saving updates the existing reminder row and event instead of
     * inserting new ones.
     */
    private Uri mUri;

    /**
     * Description field. It is made visible for anniversaries and saved to data14 and to the event
     * description.
     */
    private EditText edv_tips_birth;;

    /**
     * Reminder row. Its tag holds the minute count of the last custom reminder, so the day picker
     * reopens at that value.
     */
    private MyTextImageItem item_remind_birthday;

    public boolean ischecked = true;

    private CheckBox checkbox_oldremind;

    /**
     * Title passed by the caller. It is shown in edit mode and compared with the current name by
     * isDateChanged.
     */
    private String title_birthandanni;

    /**
     * Contact id from the intent. It filters the reminder table query and is returned in the
     * result intent.
     */
    private long id_birthday;

    /**
     * Request code for the contact picker started by mContactSelectedClick.
     */
    private static final int MMS_REQUEST = 21;

    private MyTextImageItem item_repeat_birthday;

    /**
     * Raw contact id of a contact chosen in the picker; -1 means none was chosen. While it is -1,
     * the update path leaves raw_contact_id as stored.
     */
    private long contacts_Raw_ID = -1;

    private Button mShowMoreInforBtn = null;

    private final List<View> mAddMoreItemList = new ArrayList<View>();

    /**
     * Intent extra key for CustomDayType.
     */
    public final String BIRTHORCUSTOM = "birthday_or_anni";

    private static String exportFilePath;

    /**
     * Never reassigned in this class, so every saved event is all-day.
     */
    private boolean mIsAllDay = true;

    /**
     * Days of advance notice stored in data8: -2 for no reminder, 0 for on the day, 1 or 3 days
     * ahead, or the custom day count from the picker. onCreate sets it to 0 to match the default
     * on-time label.
     */
    private int mReminderTime = -1;

    private final int ID = 1;

    /**
     * Base for the contact id given to a new entry; see saveCustomDayBean.
     */
    private long ID_NUM1000 = 1000;

    /**
     * Columns read from the reminder table. data4, data5 and data6 are the year, 1-based month and
     * day; data7 is the lunar flag, data8 the reminder days and data14 the description.
     * insertBirthday and makeContentValues write the same columns back.
     */
    private static final String[] BIRTH_PROJECTION = new String[] { "_id", // 0
            "data4", // 1
            "data5", // 2
            "data6", // 3
            "data14", // 4
            "data8", // 5
            "data7", // 6
            "repeatMode" // 7
    };

    /**
     * Id of the calendar event linked to the contact, found by the query thread. It names the row
     * that save() updates and stays -1 if no event was found.
     */
    private long mEventId = -1;

    /**
     * _id of the reminder row read in edit mode; insertBirthday updates the row with this id.
     */
    private int id_BirthdaysKey = -1;

    /**
     * Set only by the handler after the query thread finishes, so the init methods fill the views
     * from stored values.
     */
    private boolean mIsEdit = false;

    /**
     * Text of the current repeat rule. It is shown on the repeat row and matched against the
     * dialog choices to preselect one.
     */
    private String mRepeatName = null;

    /**
     * Start of the event in millis. It begins at the current time and is rewritten by the date
     * listener, setDateTime and getContentValuesFromUi.
     */
    private long mStartMillis = -1;

    /**
     * Shared start time. DateClickListener keeps a reference to this same object, and the query
     * thread, setDateTime, the date listener and getContentValuesFromUi all change it in place.
     * For a lunar event the code treats its year, month and day as the lunar date.
     */
    private Time mStartTime = null;

    private long mEndMillis = -1;

    /**
     * End time for the recurrence rule; save() sets it to one day after the start.
     */
    private Time mEndTime = null;

    /**
     * 1 when the date is lunar, 0 when Gregorian; the date picker's lunar switch sets it.
     */
    private int mIsLunarEvent = 0;

    /**
     * Label of the current reminder choice; remindlistener uses it to preselect an option.
     */
    private CharSequence mReminderText = "";

    private int mLastTime = 0;

    private RepeatBean mRepeatBean = null;

    private IRepeatLogic mRepeatLogic = null;

    private ILunarRepeat mLunarRepeatLogic = null;

    /**
     * Repeat type passed to the rule logic. It is 0 until a lunar yearly repeat is chosen in
     * repeatListener, which sets it to 4.
     */
    private int mRepeatType = 0;

    /**
     * Recurrence rule string. It is read from the linked event in edit mode and rebuilt from
     * mRepeatBean by initUpdateRepeatView and repeatListener.
     */
    private String mRrule = null;

    private String mRdate = null;

    private boolean mIsSave = false;

    private String mTimezone;

    /**
     * Contact picker settings and result. onActivityResult replaces it with the returned object,
     * and its list is cleared before each new pick.
     */
    private CPRecipientsResult mSendMMSResult = null;

    /**
     * Save prompt shown on Back when isDateChanged reports edits.
     */
    private AlertDialog mIsSaveDialog = null;

    private CalendarExport mCalendarExport = null;

    private IEditEventLogic mEditEventLogic = null;

    private EventsBean mEventBean = null;

    private Runnable mUpdateTZ = null;

    private String mDescription = "";

    /**
     * Day count chosen in the custom reminder picker; it is copied into mReminderTime.
     */
    public int day_num = 0;

    /**
     * Message code the query thread sends when it has finished reading.
     */
    private final int EDIT_RETUEN_BIRTHINFO = 10010;

    private ShareDialogUtil mShareDialogUtil;

    private boolean isBeginClicked = false;

    private ArrayList<String> mRepeatList;

    /**
     * Set by any dialog choice, chosen contact or picked date; it makes isDateChanged return true.
     */
    private boolean mIsDateChanged = false;

    /**
     * Whether Gregorian dates show the year. The picker's checkbox toggles it and setDateTime
     * reads it.
     */
    private boolean isYearVisible = false;

    private LinearLayout mDateLayout;

    private LinearLayout mDayLayout;

    /**
     * Set by setDateTime from the month text of a converted date, and passed to the
     * lunar-to-Gregorian conversion.
     */
    boolean bIntercalaryMonth = false;// 农历闰月！

    /**
     * Labels for the repeat dialog: index 0 is once and index 1 is yearly. The yearly label gets
     * the lunar prefix for lunar dates.
     */
    String strOnce = ResUtil.getStringByName("R.string.simple_once");

    String strSimpleEveryYear = ResUtil.getStringByName("R.string.simple_every_year");

    String strNongLiText = ResUtil.getStringByName("R.string.nong_li") + strSimpleEveryYear;

    /**
     * 0 for a one-time entry, 1 for yearly. It is saved to the repeatMode column and, together
     * with mRrule, decides which branch initUpdateRepeatView takes.
     */
    private int repeatMode = 0;

    private String TAG = "AddNewBirthday #";

    /**
     * Start millis built from the stored date in edit mode; it stays -1 if no row was read.
     */
    public long returnStartTime = -1;

    /**
     * Created with the activity object, so its messages are handled on that thread, and the query
     * thread can hand view updates over to it.
     */
    private MyHandler mHandler = new MyHandler();

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EDIT_RETUEN_BIRTHINFO:// 编辑模式
                    // Must be set before the init call so that the call takes its edit branch.
                    mIsEdit = true;
                    if (1 == CustomDayType) {
                        initAnniDayView();
                    } else {
                        initBirthdayView();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mUri = intent.getData();
        mContext = AddNewBirthdayActivity.this;
        setBodyLayout(R.layout.addnewplan_birthday);
        FrameLayout layout = (FrameLayout) this.findViewById(R.id.layout_add_newplan_birth);

        // The screen closes at once when the event logic is not available, before any listener is
        // attached.
        mEditEventLogic = EditEventLogicImpl.getInstance(mContext);
        mLunarRepeatLogic = new LunarRepeatImpl();
        if (null == mEditEventLogic) {
            Log.e("EditEvent", "mEditEventLogic is " + mEditEventLogic);
            this.finish();
            return;
        }
        mIsSave = false;
        // Time zone used for date formatting and for lunar conversion.
        mTimezone = com.zenlalio.android.calendar.ui.utils.Utils.getTimeZone(this, mUpdateTZ);

        Log.i("EditEvent", "in oncreate begin mTimezone = " + mTimezone);
        // A new entry starts at the current time.
        mStartMillis = System.currentTimeMillis();
        mStartTime = new Time();
        mEndTime = new Time();
        mStartTime.set(mStartMillis);
        mRepeatLogic = new RepeatLogicImpl();

        birthday_man = (EditText) findViewById(R.id.edv_birth);
        img_addnewbirthman = (ImageButton) findViewById(R.id.img_addnewbirthman);
        img_addnewbirthman.setOnClickListener(mContactSelectedClick);
        BirthdayTimeLayout = (RelativeLayout) findViewById(R.id.item_time_birthday);
        // The listener holds mStartTime itself, so it always opens on the latest start date.
        BirthdayTimeLayout.setOnClickListener(new DateClickListener(mStartTime));

        start_date_birth = (TextView) findViewById(R.id.start_date_birth);

        item_remind_birthday = (MyTextImageItem) findViewById(R.id.item_remind_birthday);
        // Defaults to 0, reminding on the day, which matches the label set on the next lines.
        mReminderTime = Integer.parseInt("0");
        mReminderText = this.getResources().getString(R.string.reminder_on_time);
        item_remind_birthday.setTextView(mReminderText.toString());
        item_remind_birthday.setTextSummaryView(R.string.reminders_label);
        item_remind_birthday.setOnClickListener(remindlistener);

        checkbox_oldremind = (CheckBox) findViewById(R.id.checkbox_oldremind);

        item_repeat_birthday = (MyTextImageItem) findViewById(R.id.item_repeat_birthday);
        item_repeat_birthday.setTextSummaryView(R.string.repeats_label);
        item_repeat_birthday.setOnClickListener(repeatListener);

        edv_tips_birth = (EditText) findViewById(R.id.edv_tips_birth);
        /**
         * 参数 name为用于查找整型值的键名 defaultValue为默认返回的整型值 此方法为查找与给定键名相关联的整型值，如果没有找到就返回默认值
         */
        CustomDayType = intent.getIntExtra(BIRTHORCUSTOM, 0);
        id_birthday = intent.getLongExtra(ID_BIRTH, -1);
        title_birthandanni = intent.getStringExtra("birthday_title");
        Log.e("[djp]test ", "CustomDayType = " + CustomDayType + " ;id_birthday = " + id_birthday
                + " ;title_birthandanni = " + title_birthandanni);
        // CustomDayType=0:birthday
        // CustomDayType=1:anniversary
        if (mUri != null) {
            // Edit mode: the stored row is read on a worker thread and mHandler fills the views
            // afterwards, so they show defaults until then.
            Thread queryDBThread = new Thread(new queryDBRunable());
            queryDBThread.start();
        } else {
            // New entry: the views are set up at once from the current time.
            if (1 == CustomDayType) {
                initAnniDayView();
            } else {
                initBirthdayView();
            }
        }
        mShareDialogUtil = new ShareDialogUtil(this);
        // Built once here and shown from onKeyUp. OK saves and, only if save() succeeds, returns
        // the title and contact id to the caller and closes; on failure the screen stays open.
        // Cancel closes without saving.
        mIsSaveDialog = new AlertDialog.Builder(this).setTitle(R.string.event_dialog_save_title)
                .setMessage(R.string.event_dialog_mass).setPositiveButton(R.string.message_box_ok, // 确定按钮
                        new android.content.DialogInterface.OnClickListener() { // 增加确定按钮触发事件
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (AddNewBirthdayActivity.this.save()) {
                                    // The result intent names the reminder table and the info
                                    // screen, and always sends birthday_or_anni 0.
                                    Uri uri = CoolPadCalendar.ContactsReminder.CONTENT_URI;
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.setClass(mContext, AddNewInfoBirthActivity.class);
                                    intent.putExtra("birthday_title", birthday_man.getText().toString());
                                    intent.putExtra("contact_id_birth", id_birthday);
                                    intent.putExtra("birthday_or_anni", 0);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    AddNewBirthdayActivity.this.finish();
                                }
                            }
                        }).setNegativeButton(R.string.message_box_cancel, // 取消按钮
                        new android.content.DialogInterface.OnClickListener() { // 设置取消按钮的触发事件
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        }).create();

        // Contact picker settings: at most one selection, with the recipient list starting empty.
        mSendMMSResult = new CPRecipientsResult();
        mSendMMSResult.setMaxSelCount(1);
        mSendMMSResult.setSelectType(1);
        mSendMMSResult.setRecipientsList(new ArrayList<CPRecipientsDetail>(20));

        invalidateTopBar();
        invalidateBottomBar();
    }

    /**
     * Reads the reminder rows whose contact_id equals id_birthday and copies their fields into the
     * activity. With several rows the last one wins. It always ends by posting
     * EDIT_RETUEN_BIRTHINFO, even when nothing matched.
     */
    class queryDBRunable implements Runnable {
        @Override
        public synchronized void run() {
            Time T_returnStartTime = new Time();
            Log.e("[djp]test ", "mUri: " + mUri.toString());
            if (mUri != null) {
                ContentResolver contentResolver = getContentResolver();
                // The selection is built from a long value, so it holds only digits and an
                // optional sign.
                Cursor cursor = contentResolver.query(mUri, BIRTH_PROJECTION, " contact_id=" + id_birthday, null, null);

                Log.e("[djp]test", "count=" + cursor.getCount());
                // With no rows the cursor counts as after the last row, so the loop is skipped and
                // returnStartTime stays -1.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id_birth = cursor.getInt(cursor.getColumnIndex("_id"));
                    int returnYear = cursor.getInt(cursor.getColumnIndex("data4"));
                    int returnMonth = cursor.getInt(cursor.getColumnIndex("data5"));
                    int returnDay = cursor.getInt(cursor.getColumnIndex("data6"));
                    mIsLunarEvent = cursor.getInt(cursor.getColumnIndex("data7"));
                    mDescription = cursor.getString(cursor.getColumnIndex("data14"));
                    id_BirthdaysKey = id_birth;
                    mReminderTime = cursor.getInt(cursor.getColumnIndex("data8"));
                    mReminderText = EditEventUtils.getBirthdayReminderString(mReminderTime, mContext);

                    // The stored month is 1-based and the Time month is 0-based: year 1990, month
                    // 3, day 15 becomes monthDay 15, month 2, year 1990, at midnight.
                    T_returnStartTime.set(0, 0, 0, returnDay, returnMonth - 1, returnYear);
                    T_returnStartTime.normalize(true);

                    returnStartTime = T_returnStartTime.toMillis(true);
                    // This writes the shared start time from the worker thread, before the handler
                    // message is posted.
                    mStartTime.set(returnStartTime);

                    Log.e("[djp]DB ", "id_birth: " + id_birth);
                    Log.e("[djp]DB ", "returnYear: " + returnYear);
                    Log.e("[djp]DB ", "returnMonth: " + returnMonth);
                    Log.e("[djp]DB ", "returnDay: " + returnDay);
                    Log.e("[djp]DB ", "mReminderTime: " + mReminderTime + ";mReminderText = "
                            + String.valueOf(mReminderText));

                    // The linked event supplies the repeat rule and the id that save() updates.
                    mEventBean = mEditEventLogic.getBirthdayEventsByContactName(id_birthday);
                    if (mEventBean != null) {
                        mRrule = mEventBean.getRrule();
                    }
                    repeatMode = cursor.getInt(cursor.getColumnIndex("repeatMode"));

                    if (mEventBean == null) {
                        Log.e(TAG, "[queryDBRunable] mEventBean = NULL!");
                    } else {
                        mEventId = mEventBean.getId();
                    }

                    Log.e("[djp]DB ", "[Events:]mEventBean =  " + String.valueOf(mEventBean) + " ;title_birthandanni = "
                            + title_birthandanni + " ;mEventId = " + mEventId);
                    cursor.moveToNext();
                }

                if (null != cursor) {
                    cursor.close();
                    cursor = null;
                }
            }
            Message.obtain(mHandler, EDIT_RETUEN_BIRTHINFO).sendToTarget();
        }
    }

    /**
     * Edit mode shows the stored name, date, reminder and repeat. A new birthday only needs the
     * repeat label for the current time.
     */
    public void initBirthdayView() {
        if (mIsEdit == true) {
            birthday_man.setText(title_birthandanni);
            setDateTime(start_date_birth, null, returnStartTime);
            item_remind_birthday.setTextView(mReminderText.toString());
            initUpdateRepeatView(returnStartTime);
        } else {
            initUpdateRepeatView(mStartMillis);
        }
    }

    /**
     * Works like initBirthdayView and also shows the description field. A new anniversary shows a
     * hint and placeholder date text instead of a date.
     */
    public void initAnniDayView() {
        if (mIsEdit == true) {
            birthday_man.setText(title_birthandanni);
            setDateTime(start_date_birth, null, returnStartTime);
            item_remind_birthday.setTextView(mReminderText.toString());
            edv_tips_birth.setVisibility(View.VISIBLE);
            edv_tips_birth.setText(mDescription);
            initUpdateRepeatView(returnStartTime);
        } else {
            birthday_man.setHint(R.string.what_label);
            edv_tips_birth.setVisibility(View.VISIBLE);
            start_date_birth.setText(R.string.anni_agenda_label);
            initUpdateRepeatView(mStartMillis);
        }
    }

    /**
     * Derives the repeat label for the given start and rebuilds mRepeatBean and mRrule. With no
     * stored repeat, the label comes straight from the rule text. Otherwise the rule becomes a
     * yearly bean: lunar (mode 8, type 4) for a lunar date outside an English locale, else
     * Gregorian (mode 6).
     */
    public void initUpdateRepeatView(long startTime) {
        // 本地判断当前环境类型是否为英文；
        Locale locale = Locale.getDefault();
        boolean bEnglish = Locale.ENGLISH.getLanguage().equalsIgnoreCase(locale.getLanguage());

        if ((0 == repeatMode) && (mRrule == null || TextUtils.isEmpty(mRrule))) {// 未设置重复规则
            mRepeatName = mRepeatLogic.ruleToText(mRrule, mRepeatType, startTime);
            item_repeat_birthday.setTextView(mRepeatName);
        } else {
            // 如果是农历且非英文环境
            if ((1 == mIsLunarEvent) && (!bEnglish)) {
                // The start's fields hold the lunar date, so they are converted to the Gregorian
                // date before the bean is built.
                Time time_Lunar = new Time(mTimezone);
                time_Lunar.set(startTime);
                Time time1_Julia = new Time(mTimezone);
                // LunarToGuliaCalendar changes time_Lunar in place and returns it, so both
                // variables refer to the same object here.
                time1_Julia = LunarToGuliaCalendar(time_Lunar);
                time1_Julia.normalize(true);
                long timetemp_long = time1_Julia.toMillis(true);
                // 显示农历重复规则措施：首先将RRule转成对应的RepeatBean(公历)
                mRepeatBean = mRepeatLogic.ruleToRepeatBean(mRrule, timetemp_long, mRepeatType);
                // 然后将RepeatBean的模式改为农历
                mRepeatBean.setRepeatType(4);// 每年
                mRepeatBean.setSimpleRepeatMode(8);// 农历
                // Only the bean carries type 4; the mRepeatType field keeps its value.
                mRepeatName = mRepeatLogic.repeatBeanToText(mRepeatBean);
                item_repeat_birthday.setTextView(mRepeatName);
                // 然后由于RepeatBean的模式发生改变，故需要将其保存进Rule
                mRrule = mRepeatLogic.saveToRule(mRepeatBean);
            } else {
                // A Gregorian date, or any date in an English locale, repeats yearly from the
                // given start.
                mRepeatBean = mRepeatLogic.ruleToRepeatBean(mRrule, startTime, mRepeatType);
                mRepeatBean.setRepeatType(mRepeatType);
                mRepeatBean.setSimpleRepeatMode(6);// 公历每年
                mRepeatName = mRepeatLogic.repeatBeanToText(mRepeatBean);
                item_repeat_birthday.setTextView(mRepeatName);
                mRrule = mRepeatLogic.saveToRule(mRepeatBean);
            }
        }
    }

    /**
     * Writes the start date text into startTimetext. Gregorian dates use DateUtils and include the
     * year only when isYearVisible is set. Lunar dates in edit mode are spelled from the stored
     * lunar month and day. In a new entry the Gregorian millis are converted to lunar, and
     * mStartTime and mStartMillis are rewritten to that lunar date.
     */
    private void setDateTime(TextView startTimetext, TextView startReminderText, long millis) {
        StringBuilder dateTimeString = new StringBuilder(NUMS_60);
        int flags;
        // The default time zone is process-wide, so it is switched to mTimezone inside a lock on
        // TimeZone.class while DateUtils formats. setDefault(null) then makes the next lookup use
        // the system zone again.
        synchronized (TimeZone.class) {
            TimeZone.setDefault(TimeZone.getTimeZone(mTimezone));
            if (mIsLunarEvent == 0) {// 公历
                if (isYearVisible) {
                    flags = 0;
                    dateTimeString.delete(0, dateTimeString.length());
                    flags |= DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
                    dateTimeString.append(DateUtils.formatDateTime(this, millis, flags));
                } else {
                    flags = 0;
                    dateTimeString.delete(0, dateTimeString.length());
                    flags |= DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE;
                    dateTimeString.append(DateUtils.formatDateTime(this, millis, flags));
                }
            }
            TimeZone.setDefault(null);
        }
        if (1 == mIsLunarEvent) {// 农历
            // Edit mode: the Time fields already hold the lunar month and day. Month m takes one
            // character at offset 2m of lunar_months, and day d takes two characters at offset
            // 2(d-1) of Lunar_DayName. For example, month index 2 and day 15 read offset 4 and
            // offsets 28 to 29.
            if (mUri != null) {
                // 编辑模式：按农历月、日名称拼接显示
                StringBuilder date = new StringBuilder();
                Time time = new Time(mTimezone);
                time.set(millis);
                int startMonth = time.month * 2;
                int startDay = (time.monthDay - 1) * 2;
                CharSequence strMonth = "0";
                CharSequence strDay = "0";
                if (startMonth >= 0) {
                    strMonth = getString(R.string.lunar_months).subSequence(startMonth, startMonth + 1);
                }
                if (startDay >= 0) {
                    strDay = getString(R.string.Lunar_DayName).subSequence(startDay, startDay + 2);
                }
                // Both parts go into the lunar birthday format string.
                date.append(getString(R.string.reciprocal_birthday_lunar_birth, strMonth, strDay));
                dateTimeString = date;
                Log.e("DDDJJJPPP", "555...startMonth = " + startMonth + ";startDay = " + startDay + ";strMonth = "
                        + strMonth + " ;strDay =" + strDay + " ;dateTimeString = " + dateTimeString);
                mStartTime.set(millis);
                Log.e("DDDJJJPPP", "666...mStartTime = " + mStartTime + ";mStartTime.year = " + mStartTime.year
                        + ";mStartTime.month = " + mStartTime.month + " ;mStartTime.monthDay =" + mStartTime.monthDay);
            } else {
                // New entry: the Gregorian millis are converted to the lunar date, which is shown
                // as the month text, the month word and the day text.
                ChineseCalendar.Lunar_Date_T lunarDate = new ChineseCalendar.Lunar_Date_T();
                ChineseCalendar.Lunar_GetLunarDate(millis, mTimezone, false, lunarDate);
                // A year of 0 or less means no lunar date was produced. The Gregorian date with
                // its year is shown instead, and the start is left unchanged.
                if (lunarDate.wNian > 0) {
                    dateTimeString.append(lunarDate.szYueText);
                    dateTimeString.append(getResources().getString(R.string.Yue));
                    dateTimeString.append(lunarDate.szRiText);
                    Log.e(TAG, "[djp]222dateTimeString = " + dateTimeString);
                    Time time = new Time(mTimezone);
                    // The lunar date is stored as plain Time fields at midnight: lunar month 8,
                    // day 15 becomes Time month 7, monthDay 15. Saving then writes the lunar year,
                    // month and day.
                    time.set(0, 0, 0, lunarDate.wRi, lunarDate.wYue - 1, lunarDate.wNian);
                    time.normalize(true);
                    mStartMillis = time.toMillis(true);
                    mStartTime.set(mStartMillis);
                    Log.e(TAG, "[DJP]3333333...lunarDate.wNian = " + lunarDate.wNian + ";lunarDate.wYue = "
                            + lunarDate.wYue + ";lunarDate.wRi = " + lunarDate.wRi + " ;mStartMillis =" + mStartMillis);
                    // 月份文字中含“闰”则为闰月
                    bIntercalaryMonth = lunarDate.szYueText.indexOf(ResUtil.getStringByName("R.string.run")) >= 0;
                } else {
                    flags = 0;
                    dateTimeString.delete(0, dateTimeString.length());
                    flags |= DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
                    dateTimeString.append(DateUtils.formatDateTime(this, millis, flags));
                    Log.e(TAG, "[djp]333dateTimeString = " + dateTimeString);
                }
            }
        }
        dateTimeString.trimToSize();
        startTimetext.setText(dateTimeString);
        Log.e(TAG, "[djp]444dateTimeString = " + dateTimeString);
    }

    private EditEventSetTimeInfoBean confirmInfoBean() {
        EditEventSetTimeInfoBean bean = new EditEventSetTimeInfoBean();
        Time time = new Time(mTimezone);
        time.set(mStartMillis);
        time.normalize(true);
        bean.setYear(time.year);
        bean.setMonth(time.month + 1);
        bean.setDay(time.monthDay);
        bean.setHour(time.hour);
        bean.setMinute(time.minute);
        bean.setAlldayFlag(mIsAllDay);
        bean.setLunarFlag(mIsLunarEvent == 1);
        return bean;
    }

    private int convertReminderTime(int reminderTime, int type) {
        if (type == 0) {
            if (reminderTime == -1) {
                reminderTime = -2;
            }
        } else if (reminderTime == -2) {
            reminderTime = -1;
        }
        return reminderTime;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful contact pick is handled; a cancelled pick changes nothing.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case MMS_REQUEST:
                    updateSendView(data, 1);
                    break;
                default:
                    Log.e("EditEvent", "Activity Result requestCode error with value " + requestCode);
            }
        }
    }

    /**
     * Applies the contact picker result. An empty list leaves contacts_Raw_ID at -1, and more than
     * one choice only shows a warning. A single choice whose content type is not 3 and whose name
     * is non-empty fills the name field and the raw contact id.
     */
    private void updateSendView(Intent data, int type) {
        // Cleared first so that an empty or rejected pick does not keep an earlier contact.
        contacts_Raw_ID = -1;
        mSendMMSResult = (CPRecipientsResult) data.getExtras().getSerializable("CPRecipientsResult");
        List<CPRecipientsDetail> selectRecordList = mSendMMSResult.getRecipientsList();
        if (null == selectRecordList || 0 == selectRecordList.size()) {
            Log.i("EditEvent", "selectRecordList is null");
            return;
        }
        int size = selectRecordList.size();
        Log.i("EditEvent", "updateSendView selectRecordList.size: " + selectRecordList.size());
        if (size > 1) {
            // 如果记录大于1个，则弹出对话框进行警示
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.app_label)
                    .setMessage(R.string.event_people_more_than1).setPositiveButton(R.string.message_box_yes, null)
                    .create();
            if (null != dialog) {
                dialog.show();
                dialog = null;
            }
        } else {
            String name = null;
            for (CPRecipientsDetail recipient : selectRecordList) {
                if ((3 != recipient.getContentType()) && (!TextUtils.isEmpty(recipient.getName()))) {
                    recipient.getContent();
                    name = recipient.getName();
                    birthday_man.setText(name);
                    contacts_Raw_ID = recipient.getId();
                }
            }
            // This counts as a change even when the only recipient was skipped.
            mIsDateChanged = true;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * Empties the shared recipient list and opens the contact picker. The choice comes back
     * through onActivityResult with MMS_REQUEST.
     */
    private View.OnClickListener mContactSelectedClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 清空已选人员列表
            mSendMMSResult.getRecipientsList().clear();
            Intent intent = new Intent("com.zenlalio.android.contacts.action.SELECTMULTICONTACTS_NEW");
            startActivityForResult(intent, MMS_REQUEST);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard of the name field when the screen is paused, unless mIsSave is
        // set.
        if (!mIsSave) { // 如果是点保存按钮，不执行隐藏输入法操作
            Log.d("EditEvent", "in onPause hideInputMethod");
            EditEventUtils.hideInputMethod(birthday_man, mContext);
        }
    }

    private View.OnClickListener oldremindLister = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            checkbox_oldremind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                    if (ischecked) {
                        mIsLunarEvent = 1;
                    } else if (!ischecked) {
                        mIsLunarEvent = 0;
                    }
                }
            });
        }
    };

    /**
     * Shows five reminder choices whose order must match the switch below. The index survives
     * between clicks in this listener object and marks the preselected choice.
     */
    private View.OnClickListener remindlistener = new View.OnClickListener() {

        private int index = 1;

        @Override
        public void onClick(View v) {
            CharSequence[] reminderArray = {
                    AddNewBirthdayActivity.this.getResources().getString(R.string.reminderclose),
                    AddNewBirthdayActivity.this.getResources().getString(R.string.reminder_on_time),
                    AddNewBirthdayActivity.this.getResources().getString(R.string.reminders_label_1440)
                            + AddNewBirthdayActivity.this.getResources().getString(R.string.ahead_text),
                    AddNewBirthdayActivity.this.getResources().getString(R.string.reminders_label_4320)
                            + AddNewBirthdayActivity.this.getResources().getString(R.string.ahead_text),
                    AddNewBirthdayActivity.this.getResources().getString(R.string.custom_date) };

            CharSequence[] items = reminderArray;
            // 判断得到的字符串中是否有括号" ("
            String tempReminder = mReminderText.toString();
            // A label with a bracketed suffix is cut to the part before the first bracket, so "X
            // (Y)" is matched as "X". mReminderText keeps the shortened text.
            if (tempReminder.contains("(")) {
                String[] temp_reminder = tempReminder.split("\\(");
                mReminderText = temp_reminder[0].trim();
            }

            // 得到时间集合（字符串型）的长度
            int size = items.length;
            // An exact match wins first, then the first option containing the label. If none
            // matches, the previous index stays selected.
            for (int i = 0; i < size; i++) {
                if (items[i].equals(mReminderText.toString())) {
                    index = i;
                    break;
                } else {// 需分析去除"(***)"后，与原字符串对比
                    if (!TextUtils.isEmpty(mReminderText.toString())) {
                        String item = items[i].toString();
                        if (null != item ? item.contains(mReminderText.toString()) : false) {
                            index = i;
                            break;
                        }
                    }
                }
            }

            new AlertDialog.Builder(AddNewBirthdayActivity.this, 3)
                    .setTitle(R.string.reminders_label).setNegativeButton(R.string.message_box_cancel, null)
                    .setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.i("EditEvent", "call onClick " + which);
                            // Days ahead to save as data8; see mReminderTime.
                            int d_reminderTime = 0;
                            mIsDateChanged = true;
                            index = which;
                            switch (which) {
                                case 0:
                                    d_reminderTime = -2; // 不提醒
                                    mReminderText = reminderArray[0];
                                    item_remind_birthday.setTextView(mReminderText.toString());
                                    break;
                                case 1:
                                    d_reminderTime = 0; // 当天提醒
                                    mReminderText = reminderArray[1];
                                    item_remind_birthday.setTextView(mReminderText.toString());
                                    break;
                                case 2:
                                    d_reminderTime = 1; // 提前一天提醒
                                    mReminderText = reminderArray[2];
                                    item_remind_birthday.setTextView(mReminderText.toString());
                                    break;
                                case 3:
                                    d_reminderTime = 3;// 提前三天提醒
                                    mReminderText = reminderArray[3];
                                    item_remind_birthday.setTextView(mReminderText.toString());
                                    break;
                                // d_reminderTime keeps the current mReminderTime, which is written
                                // back below at once. Only the picker's Set button later replaces it
                                // with the chosen day count, so cancelling the picker leaves the
                                // previous value.
                                case 4:// 自定义时间
                                    d_reminderTime = mReminderTime;
                                    mReminderText = reminderArray[4];
                                    // The tag holds the minutes of the last custom choice. Without
                                    // one the picker starts at 0 minutes, which it shows as 1 day.
                                    Object obj = item_remind_birthday.getTag();
                                    int value;
                                    if (obj == null) {
                                        value = 0;
                                    } else {
                                        value = (Integer) item_remind_birthday.getTag();
                                        Log.e("djp_remind", "999value = " + value);
                                    }
                                    Log.e("djp_remind", "888value = " + value);
                                    // Opens the picker in day mode.
                                    showTimePickerDialog(2, value);

                                    Log.e("djp_remind", "000d_reminderTime = " + d_reminderTime + " ;day_num = "
                                            + day_num);
                                    break;
                                default:
                                    break;
                            }
                            // Written for every choice, including the custom one.
                            mReminderTime = d_reminderTime; // 用提醒的时刻保存到数据库！
                            Log.e("djp_remind", "111mReminderTime = " + mReminderTime);
                            dialog.dismiss();
                        }
                    }).show();
        }
    };

    /**
     * Offers once or yearly. bEnglish is computed when the listener is created with the activity,
     * not on each click.
     */
    private View.OnClickListener repeatListener = new View.OnClickListener() {

        private int index = 1;

        Locale locale = Locale.getDefault();

        boolean bEnglish = Locale.ENGLISH.getLanguage().equalsIgnoreCase(locale.getLanguage());

        @Override
        public void onClick(View v) {
            // In edit mode the rule is built from the start read from the database.
            if (mUri != null) {
                mStartMillis = returnStartTime;
            }
            // Rebuilt from the current rule before each dialog, so both choices start from it.
            mRepeatBean = mRepeatLogic.ruleToRepeatBean(mRrule, mStartMillis, mRepeatType);
            mRepeatList = new ArrayList<String>();
            mRepeatList.add(strOnce);
            // 农历且非英文环境时显示农历每年
            if (!bEnglish && 1 == mIsLunarEvent) {
                mRepeatList.add(strNongLiText);
            } else {
                mRepeatList.add(strSimpleEveryYear);
            }
            if (mRepeatList != null) {
                ArrayList<String> itemsTemp = mRepeatList;
                int size = itemsTemp.size();
                CharSequence[] items = new CharSequence[size];
                CharSequence[] items1 = itemsTemp.toArray(items);
                // Preselects the same way as the reminder dialog: exact text first, else the first
                // choice containing mRepeatName.
                for (int i = 0; i < size; i++) {
                    if (items1[i].equals(mRepeatName)) {
                        index = i;
                        break;
                    } else {
                        if (!TextUtils.isEmpty(mRepeatName)) {
                            String item = items1[i].toString();
                            if (null != item ? item.contains(mRepeatName) : false) {
                                index = i;
                                break;
                            }
                        }
                    }
                }

                new AlertDialog.Builder(AddNewBirthdayActivity.this, 3)
                        .setTitle(R.string.set_repeat).setNegativeButton(R.string.message_box_cancel, null)
                        .setSingleChoiceItems(items1, index, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mIsDateChanged = true;
                                Log.i("EditEvent", "call onClick " + which);
                                index = which;
                                switch (which) {
                                    // Once: simple mode 0 for the rule, and repeatMode 0 for the
                                    // reminder row.
                                    case 0:// 一次
                                        mRepeatBean.setRepeatType(mRepeatType);
                                        mRepeatBean.setSimpleRepeatMode(0);
                                        mRepeatName = mRepeatLogic.repeatBeanToText(mRepeatBean);
                                        item_repeat_birthday.setTextView(mRepeatName);
                                        mRrule = mRepeatLogic.saveToRule(mRepeatBean);
                                        repeatMode = 0;
                                        break;
                                    case 1:// 每年
                                        // Lunar yearly: the lunar start is converted to its
                                        // Gregorian date for the rule. The bean then gets type 4
                                        // and lunar mode 8, and mRepeatType is set to 4 as well.
                                        if (1 == mIsLunarEvent) {
                                            Time time_Lunar = new Time();
                                            time_Lunar.set(mStartMillis);
                                            Time time1_Julia = LunarToGuliaCalendar(time_Lunar);
                                            time1_Julia.normalize(true);
                                            long timetemp_long = time1_Julia.toMillis(true);
                                            mRepeatBean = mRepeatLogic.ruleToRepeatBean(mRrule, timetemp_long,
                                                    mRepeatType);
                                            mRepeatType = 4;
                                            mIsLunarEvent = 1;
                                            mRepeatBean.setRepeatType(mRepeatType);
                                            mRepeatBean.setSimpleRepeatMode(8);// 农历
                                            mRepeatName = mRepeatLogic.repeatBeanToText(mRepeatBean);
                                            item_repeat_birthday.setTextView(mRepeatName);
                                            mRrule = mRepeatLogic.saveToRule(mRepeatBean);
                                        } else {
                                            // Gregorian yearly keeps the current mRepeatType with
                                            // mode 6.
                                            mRepeatBean.setRepeatType(mRepeatType);
                                            mRepeatBean.setSimpleRepeatMode(6);// 公历每年
                                            mRepeatName = mRepeatLogic.repeatBeanToText(mRepeatBean);
                                            item_repeat_birthday.setTextView(mRepeatName);
                                            mRrule = mRepeatLogic.saveToRule(mRepeatBean);
                                        }
                                        // Both yearly branches store repeatMode 1.
                                        repeatMode = 1;
                                        break;
                                    default:
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).show();
                return;
            }
            Log.i("EditEvent", "mCalRepeatListener mRepeatList == null");
        }
    };

    /**
     * Shows hour and minute pickers for type 1, or a day picker for type 2, seeded from time in
     * minutes. On Set the choice is turned back into minutes and passed to
     * updateCustomRadioBtnTextByMinute; Cancel does nothing.
     */
    private void showTimePickerDialog(int type, int time) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View timeSetView = View.inflate(this, R.layout.timeset_layout, null);
        mDayLayout = (LinearLayout) timeSetView.findViewById(R.id.daylayout);
        mDateLayout = (LinearLayout) timeSetView.findViewById(R.id.datelayout);

        NumberPicker hourPicker = (NumberPicker) timeSetView.findViewById(R.id.hour);
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);

        NumberPicker minutePicker = (NumberPicker) timeSetView.findViewById(R.id.mintue);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);

        NumberPicker dayPicker = (NumberPicker) timeSetView.findViewById(R.id.day);
        dayPicker.setMaxValue(31);
        dayPicker.setMinValue(1);
        dayPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
        if (1 == type) {
            mDateLayout.setVisibility(View.VISIBLE);
            mDayLayout.setVisibility(View.GONE);
            // Type 1: 90 minutes seeds 1 hour and 30 minutes.
            int hour = time / 60;
            int minute = time % 60;
            hourPicker.setValue(hour);
            minutePicker.setValue(minute);
        } else if (2 == type) {
            mDateLayout.setVisibility(View.GONE);
            mDayLayout.setVisibility(View.VISIBLE);
            // Type 2 uses 1440 minutes per day, rounded down: 4320 gives 3. Anything under 1440
            // gives 0, which becomes 1 because the picker's minimum is 1.
            int day = time / (24 * 60);
            day = day == 0 ? 1 : day;
            dayPicker.setValue(day);
            Log.e("djp_remind", "222day = " + day);
        }

        builder.setTitle(getString(R.string.system_time_set)).setView(timeSetView)
                .setNegativeButton(getString(R.string.cancel_label), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).setPositiveButton(getString(R.string.set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        int minute = 0;
                        hourPicker.clearFocus();
                        minutePicker.clearFocus();
                        dayPicker.clearFocus();
                        if (1 == type) {
                            int hour = hourPicker.getValue();
                            // Type 1: 2 hours and 15 minutes give 135.
                            minute = hour * 60 + minutePicker.getValue();
                        } else if (2 == type) {
                            // Type 2: 2 days give 2880 minutes, and the day count itself goes to
                            // day_num.
                            minute = dayPicker.getValue() * 24 * 60;
                            day_num = dayPicker.getValue();
                            Log.e("djp_remind", "333day_num = " + day_num);
                        }
                        updateCustomRadioBtnTextByMinute(4, minute);
                    }
                }).create().show();
        // show() returns at once, so day_num here still holds its value from before this dialog.
        Log.e("djp_remind", "444day_num = " + day_num);

    }

    /**
     * Sets mReminderTime to the day count. It labels the reminder row with the custom option plus
     * the formatted time in brackets; 2880 minutes gives the label followed by "(2" and the day
     * word. The minutes go into the row's tag for the next time the picker opens.
     */
    private void updateCustomRadioBtnTextByMinute(int index, int minute) {
        CharSequence[] reminderArray = { getResources().getString(R.string.reminderclose),
                getResources().getString(R.string.reminder_on_time),
                getResources().getString(R.string.reminders_label_1440)
                        + getResources().getString(R.string.ahead_text),
                getResources().getString(R.string.reminders_label_4320)
                        + getResources().getString(R.string.ahead_text),
                getResources().getString(R.string.custom_date) };
        CharSequence mTimeStr = formateForMinutes(minute);
        CharSequence text = mTimeStr.toString();
        if (text != null) {
            text = " (" + text + ")";
        } else {
            text = " ";
        }
        mReminderTime = day_num;
        item_remind_birthday.setTextView(reminderArray[index].toString() + text);
        item_remind_birthday.setTag(minute);
        Log.e("djp_remind", "555mReminderTime = " + mReminderTime + " ;minute = " + minute);
    }

    /**
     * Formats a minute count as days, hours and minutes with localized unit words, leaving out
     * zero parts. Negative input gives an empty string. For 1530: 30 minutes and 25 hours, so 1
     * day, 1 hour and 30 minutes.
     */
    public static CharSequence formateForMinutes(int minutes) {
        int[] dateTime = new int[3];
        CharSequence dayString;
        if (minutes < 0) {
            return "";
        } else {
            dayString = new StringBuilder(NUMS_16);
            dateTime[2] = minutes % 60;
            int allHours = minutes / 60;
            if (NUMS_24 <= allHours) {
                dateTime[0] = allHours / NUMS_24;
                CharSequence date = ResUtil.getStringByName("R.string.DayWord");
                ((StringBuilder) dayString).append(dateTime[0]);
                ((StringBuilder) dayString).append(date);
            }
            dateTime[1] = allHours % NUMS_24;
            if (dateTime[1] > 0) {
                CharSequence hour = ResUtil.getStringByName("R.string.short_hour");
                ((StringBuilder) dayString).append(dateTime[1]);
                ((StringBuilder) dayString).append(hour);
            }
            CharSequence minute = ResUtil.getStringByName("R.string.short_minute");
            // Minutes appear when they are non-zero or when all other parts are zero: 0 gives "0"
            // and the minute word, 1440 gives only the day part, and 60 gives only the hour part.
            if ((dateTime[2] != 0) || (0 == dateTime[1]) && (0 == dateTime[0])) {
                ((StringBuilder) dayString).append(dateTime[2]);
                ((StringBuilder) dayString).append(minute);
            }
        }
        return dayString;
    }

    /**
     * Titles the bar by entry type and wires its buttons. Action 0 saves and, on success, returns
     * the same result as the save prompt; any other action closes without saving.
     */
    @Override
    protected void onPrepareTopBar(TopBar topBar) {
        super.onPrepareTopBar(topBar);
        String typeName = "";
        switch (CustomDayType) { // 根据CustomDayType的类型对标题栏的进行改变！
            case 0:
                typeName = getString(R.string.birthday_agenda_label);
                Log.d("djp", "CustomDayType = " + CustomDayType);
                break;
            case 1:
                typeName = getString(R.string.anni_agenda_label);
                Log.d("djp", "CustomDayType = " + CustomDayType);
                break;
            // An unknown type shows the anniversary title and is then treated as a birthday.
            default:
                typeName = getString(R.string.anni_agenda_label);
                Log.d("djp", "CustomDayType = " + CustomDayType);
                CustomDayType = 0;
                break;
        }
        topBar.setTopBarTitle(typeName);
        Log.d("djp", "CustomDayType = " + CustomDayType);
        topBar.setButtonStyleClickListener(new TopBar.ButtonStyleClickListener() {
            @Override
            public void onClick(View view, int action) {
                if (action == 0) {
                    // On a failed save the screen stays open.
                    if (save()) {
                        Uri uri = CoolPadCalendar.ContactsReminder.CONTENT_URI;
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setClass(mContext, AddNewInfoBirthActivity.class);
                        intent.putExtra("birthday_title", birthday_man.getText().toString());
                        intent.putExtra("contact_id_birth", id_birthday);
                        intent.putExtra("birthday_or_anni", 0);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onPrepareBottomBar(BottomBar bottomBar) {
        super.onPrepareBottomBar(bottomBar);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed: it asks about saving if anything changed, otherwise it closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDateChanged()) {
                // 如果标志位发生变化，则弹出对话框提示
                mIsSaveDialog.show();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * True once mIsDateChanged is set. Otherwise the name counts as changed when it differs from
     * the caller's title. Without a title extra the comparison is against null, which
     * String.equals treats as unequal, so a new entry always reports a change.
     */
    private boolean isDateChanged() {
        final boolean isNameChanged = mIsDateChanged ? mIsDateChanged : !birthday_man.getText().toString()
                .equals(title_birthandanni);
        return isNameChanged;
    }

    /**
     * Collects the screen state into a reminder bean. The Time month is 0-based, so one is added,
     * and an empty name becomes the no-title label. Updates carry no contact id or type, because
     * insertBirthday leaves those columns of the existing row as they are. New entries get a free
     * contact id and the CustomDayType.
     */
    public CustomDayReminderBean saveCustomDayBean() {
        mDescription = edv_tips_birth.getText().toString();
        ICustomDayLogic customDayLogic = CustomDayLogicImpl.getInstance(AddNewBirthdayActivity.this);
        CustomDayReminderBean bean = new CustomDayReminderBean();

        String title_birthman = birthday_man.getText().toString();
        if (TextUtils.isEmpty(title_birthman)) {
            title_birthman = getString(R.string.no_title_label);
        }

        if (mUri != null) {// 更新
            bean.setContactName(title_birthman);
            Log.e("jixiang", "11count:" + customDayLogic.getCount());
            bean.setCustomYear(mStartTime.year);
            bean.setCustomMonth(mStartTime.month + 1);
            bean.setCustomDay(mStartTime.monthDay);
            bean.setIsLunarDate(mIsLunarEvent);
            bean.setAheadOfDay("" + mReminderTime);
            bean.setCustomDescription(mDescription);
            bean.setRepeatMode(repeatMode);
            // The raw contact id is set only when a contact was chosen.
            if (-1 != contacts_Raw_ID) {
                bean.setContactRawID(contacts_Raw_ID);
            }
            Log.e("djp", "11mReminderTime:" + mReminderTime);
        } else {// 添加
            bean.setContactName(title_birthman);
            Log.e("jixiang", "22count:" + customDayLogic.getAllBirthdayCount());
            // New entries get contact id 1000 plus the current birthday count; for example, 5
            // existing entries give 1005. If that id is already taken, the next free one is used.
            bean.setContactID(findFreeContactId(ID_NUM1000 + customDayLogic.getAllBirthdayCount()));
            bean.setCustomType(CustomDayType);
            bean.setCustomYear(mStartTime.year);
            bean.setCustomMonth(mStartTime.month + 1);
            bean.setCustomDay(mStartTime.monthDay);
            bean.setIsLunarDate(mIsLunarEvent);
            bean.setAheadOfDay("" + mReminderTime);
            bean.setCustomDescription(mDescription);
            bean.setRepeatMode(repeatMode);
            if (-1 != contacts_Raw_ID) {
                bean.setContactRawID(contacts_Raw_ID);
            }
            Log.e("djp", "22mReminderTime:" + mReminderTime);
        }

        return bean;
    }

    /**
     * Starting at the given id, queries the reminder table for a row with that contact_id and
     * returns the first id without one; if 1005 and 1006 are taken, it returns 1007. A null cursor
     * ends the search with the current id.
     */
    private long findFreeContactId(long contactId) {
        ContentResolver cr = getContentResolver();
        while (true) {
            Cursor cursor = cr.query(CoolPadCalendar.ContactsReminder.CONTENT_URI, new String[] { "_id" },
                    "contact_id=?", new String[] { String.valueOf(contactId) }, null);
            if (cursor == null) {
                return contactId;
            }
            boolean used = cursor.getCount() > 0;
            cursor.close();
            if (!used) {
                return contactId;
            }
            contactId++;
        }
    }

    /**
     * 功能描述:新添加的生日第一次需要添加事件,也可以该接口
     * */
    private synchronized boolean save() {
        // 增加描述
        CustomDayReminderBean bean;
        // Saves in two steps: first the reminder row through insertBirthday, then the calendar
        // event as one batch handed to mEditEventLogic. getContentValuesFromUi runs before the
        // recurrence rule is added because it moves mStartTime to midnight UTC, which the rule
        // then uses. Returns false only when the batch throws CalendarException.
        ContentValues values;

        mDescription = edv_tips_birth.getText().toString();
        // 保存到Events中！

        bean = saveCustomDayBean();
        insertBirthday(bean);

        Log.e("[djp]", "111 bean = " + bean + " ;bean.getContactID() = " + bean.getContactID() + " ;id = "
                + bean.getId());

        values = getContentValuesFromUi();
        Log.e("[djp]", "222 values.size() = " + values.size());

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(40);
        int eventIdIndex = -1;

        // New entry: the event is linked to the reminder row through contactId, and _sync_id gets
        // a string built from the current time and a random number.
        if (mUri == null) {
            // Events表对应字段contactId
            values.put("contactId", bean.getContactID());
            // 对应字段_sync_id是兼容其他软件的一个字段！
            values.put("_sync_id", "" + System.currentTimeMillis() + Math.random());
            // Only Gregorian new entries get a recurrence rule here; a lunar new entry is inserted
            // without one.
            if (!((1 == mIsLunarEvent))) {// 公历
                // 86400000 ms is one day, so the end is the next midnight UTC; the rule is built
                // from this UTC start and end.
                mEndTime.set(mStartTime.toMillis(true) + 86400000L);
                EditEventUtils.addRecurrenceRule(values, mRrule, mRepeatType, mIsAllDay, mEndTime, mStartTime);
            }
            // Position of the insert in ops; as the first operation it is 0.
            eventIdIndex = ops.size();
            ContentProviderOperation.Builder b = ContentProviderOperation
                    .newInsert(CalendarContract.Events.CONTENT_URI).withValues(values);
            ops.add(b.build());

            Log.e("[djp]", "333 values.size() = " + values.size() + " ;mRrule = " + mRrule + " ;mRepeatType = "
                    + mRepeatType + " ;mStartTime = " + mStartTime);
            Log.e("[djp]", "444 ops.size() = " + ops.size());

        } else {
            // Edit mode updates the event found by the query thread and always adds the recurrence
            // rule.
            Uri uri_EventsId = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, mEventId);
            mEndTime.set(mStartTime.toMillis(true) + 86400000L);
            EditEventUtils.addRecurrenceRule(values, mRrule, mRepeatType, mIsAllDay, mEndTime, mStartTime);
            // 编辑已保存事件信息内容

            ops.add(ContentProviderOperation.newUpdate(uri_EventsId).withValues(values).build());
        }
        Log.e("[djp]", "555 ops.size() = " + ops.size() + " ;eventIdIndex = " + eventIdIndex);

        boolean newEvent = eventIdIndex != -1 ? true : false;
        if (newEvent || (mUri == null)) {

        }
        try {
            mEditEventLogic.addEvents(ops);
            Log.e("[djp]", "777 ;ops = " + ops.size());

        } catch (CalendarException e3) {
            e3.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Writes the bean to the reminder table. Edit mode updates the row whose _id is
     * id_BirthdaysKey and leaves contact_id and data2 unchanged. A new entry is inserted through
     * the custom-day logic. A null bean does nothing.
     */
    public void insertBirthday(CustomDayReminderBean bean) {
        if (bean == null) {
            return;
        }
        ICustomDayLogic customDayLogic = CustomDayLogicImpl.getInstance(AddNewBirthdayActivity.this);
        String name = bean.getContactName();
        long contactId = bean.getContactID();

        long year = bean.getCustomYear();
        long month = bean.getCustomMonth();
        long day = bean.getCustomDay();
        int isLunarDate = bean.getIsLunarDate();
        String aheadOfDay = bean.getAheadOfDay();
        int customType = bean.getCustomType();
        String description = bean.getCustomDescription();
        long contactRawID = bean.getContactRawID();
        int repeatmode = bean.getRepeatMode();

        if (mUri != null) {// 更新联系人提醒对应表信息
            ContentResolver cr = mContext.getContentResolver();
            ContentValues cv = new ContentValues();
            cv.put("display_name", name);
            cv.put("data4", year);
            cv.put("data5", month);
            cv.put("data6", day);
            cv.put("data7", isLunarDate);
            cv.put("data8", aheadOfDay);

            cv.put("data14", description);
            cv.put("repeatMode", repeatmode);

            // raw_contact_id changes only when a contact was chosen.
            if (-1 != contactRawID) {
                cv.put("raw_contact_id", contactRawID);
            }
            Uri uri = ContentUris.withAppendedId(CoolPadCalendar.ContactsReminder.CONTENT_URI, id_BirthdaysKey);
            cr.update(uri, cv, null, null);
        }

        else {
            ContentValues values = makeContentValues(name, contactId, year, month, day, isLunarDate, aheadOfDay,
                    customType, description, contactRawID, repeatmode);
            customDayLogic.insertBirthday(values);
        }
    }

    /**
     * Maps bean fields to reminder columns for an insert, with the type in data2. raw_contact_id
     * is written even when it is -1.
     */
    public static ContentValues makeContentValues(String name, long contactId, long year, long month, long day,
            int isLunarDate, String aheadOfDay, int customDayType, String description, long contactrawID, int repeat) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("contact_id", contactId);
        values.put("data4", year);
        values.put("data5", month);
        values.put("data6", day);
        values.put("data7", isLunarDate);
        values.put("data8", aheadOfDay);
        values.put("data2", customDayType);
        values.put("data14", description);
        values.put("raw_contact_id", contactrawID);
        values.put("repeatMode", repeat);
        return values;
    }

    /**
     * Builds the Events values: calendar 1, UTC, all-day, no alarm, and event type 8 for a
     * birthday or 9 for an anniversary. Along the way it changes mStartTime, mEndTime,
     * mStartMillis and mEndMillis.
     */
    private ContentValues getContentValuesFromUi() {
        String title = birthday_man.getText().toString();
        boolean mIsAllDay = this.mIsAllDay;
        ContentValues values = new ContentValues();
        int calendarId = 1;
        values.put("calendar_id", calendarId);
        values.put("eventTimezone", "UTC");
        final String myTitle = title.trim();
        values.put("title", myTitle);
        values.put("allDay", 1);
        mStartTime.hour = 0;
        mStartTime.minute = 0;
        mStartTime.second = 0;
        // Changing only the zone field keeps the date fields and makes normalize read them as UTC.
        // The start becomes midnight UTC of the same calendar date, for example 15 March 00:00
        // UTC.
        mStartTime.timezone = "UTC";
        mStartMillis = mStartTime.normalize(true);

        mEndTime.hour = 0;
        mEndTime.minute = 0;
        mEndTime.second = 0;
        // The end is the day after mEndTime's own date. mEndTime may not have been set yet for a
        // new entry, so the check below raises it to the start plus one day.
        mEndTime.monthDay += 1;
        mEndTime.timezone = "UTC";
        mEndMillis = mEndTime.normalize(true);
        // 对于该方案，由于是全天事件，所以结束时间一定要比开始时间多一天！
        if (mEndMillis < (mStartMillis + 86400000L)) {
            mEndMillis = mStartMillis + 86400000L;
        }

        values.put("dtstart", mStartMillis);
        values.put("dtend", mEndMillis);
        values.put("description", mDescription);
        values.put("hasAlarm", 0);
        values.put("isLunarEvent", mIsLunarEvent);
        // 增加RepeatType
        values.put("repeatType", mRepeatType);
        if (1 == CustomDayType) {
            values.put("eventType", 9);// 纪念日
        } else {
            values.put("eventType", 8);// 生日
        }
        Log.e("[djp]", new StringBuilder().append("222 in getContentValuesFromUi mRepeatType = ").append(mRepeatType)
                .toString());
        Log.e("[djp]",
                new StringBuilder().append("222 in getContentValuesFromUi Events.TITLE = ").append(values.get("title"))
                        .toString());
        return values;
    }

    /**
     * Reads the Time's year, 0-based month and day as a lunar date and converts them to the
     * Gregorian date using bIntercalaryMonth. It writes that date at midnight back into the same
     * Time and returns it; callers normalize. Callers that must keep the lunar fields pass a copy.
     */
    public Time LunarToGuliaCalendar(Time time) {

        Time mTime = time;

        com.miraro.android.view.picker.ChineseCalendar.Date_T tLCDate = new com.miraro.android.view.picker.ChineseCalendar.Date_T();
        com.miraro.android.view.picker.ChineseCalendar.Date_T tGCDate = new com.miraro.android.view.picker.ChineseCalendar.Date_T();
        // The conversion uses 1-based months, and the result is turned back to a 0-based month
        // below.
        tLCDate.wYear = time.year;
        tLCDate.byMonth = time.month + 1;
        tLCDate.byDay = time.monthDay;
        com.miraro.android.view.picker.ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(tLCDate,
                bIntercalaryMonth, tGCDate);

        mTime.set(0, 0, 0, tGCDate.byDay, tGCDate.byMonth - 1, tGCDate.wYear);

        Log.e("DDDJJJPPP", "LunarToGuliaCalendar : mTime = " + mTime + " ;tLCDate.wYear = " + tLCDate.wYear
                + ";tLCDate.byMonth = " + tLCDate.byMonth + " ;tLCDate.byDay = " + tLCDate.byDay
                + " ;bIntercalaryMonth = " + bIntercalaryMonth);
        Log.e("DDDJJJPPP", "LunarToGuliaCalendar : mTime.year = " + mTime.year + " ;mTime.month = " + mTime.month
                + ";mTime.monthDay = " + mTime.monthDay + " ;mTime = " + mTime + " ;bIntercalaryMonth = "
                + bIntercalaryMonth);
        return mTime;
    }

    /**
     * Opens the lunar/Gregorian date picker for the date row, seeded from mStartTime, and hands
     * the picked date to LunarDateListener.
     */
    private class DateClickListener implements View.OnClickListener {

        private boolean isLunar;

        private Time mTime;

        // 时间点击事件
        public DateClickListener(Time time) {

            mTime = time;
            Log.e("DDDJJJPPP", "111..DateClickListener : mIsLunarEvent = " + mIsLunarEvent);
        }

        @Override
        public void onClick(View v) {
            int mode = 3;
            if (v == BirthdayTimeLayout) {
                LocalBehaviorReport.behaviorReport_1(getApplicationContext(),
                        "AddNewBirthdayActivity:mStartDateTimeLayout", "Click");

                Time pickerTime = mTime;
                if (mIsLunarEvent == 1) {
                    // mTime is mStartTime (see the constructor call in onCreate), so for a lunar
                    // event a copy is converted to the Gregorian date before the picker opens.
                    // The picker is then seeded with Gregorian fields.
                    pickerTime = LunarToGuliaCalendar(new Time(mTime));
                }

                isLunar = (1 == mIsLunarEvent) ? true : false;
                final PickerDataSet pickerDataset = new PickerDataSet();
                // The time is hidden, so LunarDateListener sets the start to midnight.
                pickerDataset.setTimeVisible(false);
                pickerDataset.setLunar(isLunar);// 初始化公历是否选中！
                pickerDataset.setYear(pickerTime.year);// 初始化年
                pickerDataset.setMonth(pickerTime.month);// 初始化月
                pickerDataset.setDay(pickerTime.monthDay);// 初始化日！
                pickerDataset.setHour(pickerTime.hour);// 初始化时
                pickerDataset.setMinute(pickerTime.minute);// 初始化分！
                pickerDataset.setYearVisible(isYearVisible);// 年显示初始状态

                Log.e("DDDJJJPPP", "333..DateClickListener : mTime = " + mTime + " ;mTime.year = " + mTime.year
                        + ";mTime.month = " + mTime.month + " ;mTime.monthDay = " + mTime.monthDay);

                LunarCalendarPickerDialog lunarDpd_start = new LunarCalendarPickerDialog(
                        AddNewBirthdayActivity.this, mode, new LunarDateListener(BirthdayTimeLayout), pickerDataset, 3, null);
                lunarDpd_start.setCanceledOnTouchOutside(true);

                // The year checkbox updates isYearVisible, which setDateTime reads on the next
                // date change.
                CompoundButton.OnCheckedChangeListener mBirthYearCheckListener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton checkbox, boolean ischecked) {
                        LocalBehaviorReport.behaviorReport_1(getApplicationContext(), "AddNewBirthdayActivity:AllDay",
                                "Click");
                        if (ischecked) {
                            isYearVisible = true;
                            pickerDataset.setYearVisible(isYearVisible);
                            Log.i(TAG, "in allday ischecked" + mLastTime + "," + mReminderTime);
                        } else if (!ischecked) {
                            isYearVisible = false;
                            pickerDataset.setYearVisible(isYearVisible);
                            Log.i(TAG, "in allday unchecked" + mLastTime + "," + mReminderTime);
                        }
                    }
                };

                lunarDpd_start.setCheckBoxOnCheckedChangeListener(1, mBirthYearCheckListener);
                // 准备工作已经完成!设置基本信息
                lunarDpd_start.setCanceledOnTouchOutside(true);// 点击边缘时可取消！
                lunarDpd_start.show();// 显示出来
            }
        }
    }

    /**
     * Applies a picked date. It follows the picker's lunar switch, writes the date at midnight
     * into mStartTime, then refreshes the date text and the repeat label.
     */
    private class LunarDateListener implements LunarCalendarPickerDialog.OnDateTimeSetListener {
        View mView;

        public LunarDateListener(View view) {
            mView = view;
        }

        @Override
        public void onDateTimeSet(LunarCalendarPicker view, TimePicker timePicker, PickerDataSet data) {
            mIsDateChanged = true;

            int isLunar = data.getLunar() ? 1 : 0;
            Log.d("EditEvent", "onDateSet isLunar = " + isLunar);
            int year = data.getYear();
            int month = data.getMonth();
            int monthDay = data.getDay();
            int hour = data.getHour();
            int minute = data.getMinute();

            Log.e("DDDJJJPPP", "444..DateClickListener : year = " + year + " ;month = " + month + ";monthDay = "
                    + monthDay + " ;hour = " + hour + " ;minute = " + minute + ";mIsLunarEvent = " + mIsLunarEvent);

            Log.e("[DJP]111111", "onDateSet: " + year + "-" + (month + 1) + "-" + monthDay + " " + hour + ":" + minute);
            if (mIsLunarEvent != isLunar) {
                mIsLunarEvent = isLunar;
            }

            // Alias of mStartTime, so these writes change the shared start directly.
            Time startTime = mStartTime;
            startTime.year = year;
            startTime.month = month;
            startTime.monthDay = monthDay;
            if (data.getTimeVisible()) {
                startTime.hour = hour;
                startTime.minute = minute;
            } else {
                startTime.hour = 0;
                startTime.minute = 0;
            }
            startTime.second = 0;
            long startMillis = startTime.normalize(true);

            // Gregorian dates, and lunar dates in a new entry, keep the picked millis; setDateTime
            // converts a lunar new entry afterwards. A lunar date in edit mode is converted here:
            // its lunar year, month and day are stored in mStartTime, as setDateTime expects in
            // edit mode.
            if (mUri == null || (!(mIsLunarEvent == 1))) {
                mStartMillis = startMillis;
                mStartTime.set(mStartMillis);
                Log.e("DJP", "mStartMillis === " + mStartMillis);
            } else {
                mStartMillis = startMillis;
                ChineseCalendar.Lunar_Date_T lunarDate = new ChineseCalendar.Lunar_Date_T();
                ChineseCalendar.Lunar_GetLunarDate(mStartMillis, mTimezone, false, lunarDate);
                // 获取转换后的农历日期已经拿到，直接赋值即可
                mStartTime.set(0, 0, 0, lunarDate.wRi, lunarDate.wYue - 1, lunarDate.wNian);
                mStartTime.normalize(true);
                mStartMillis = mStartTime.toMillis(true);
            }

            // setDateTime may rewrite mStartMillis, so the repeat label is built after it from the
            // updated value.
            setDateTime(start_date_birth, null, mStartMillis);
            initUpdateRepeatView(mStartMillis);
        }
    }
}
