/*
 * Lets the user search calendar instances by keyword within a chosen date range and open a result.
 * onCreate sets the default range from the same day one month earlier to the end of today, and
 * wires the two date buttons and the search box. onResume and the search button run the same
 * sequence: checkTitle escapes and validates the keyword, searchEvents queries IEditEventLogic
 * with a privacy filter, and initListView binds the resulting events list to rows. Tapping a row
 * opens the event by its content URI. onActivityResult relays event or attachment picks from child
 * screens back to this activity's caller and finishes.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.providers.calendar.CalendarContract;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.BaseOnTouchView;
import com.miraro.android.view.CooldroidSearch;
import com.miraro.android.view.CooldroidTextView;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.list.BaseListView;
import android.widget.DatePicker;
import android.app.DatePickerDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.InstancesBean;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.utils.PrivateUtil;

import java.util.ArrayList;

public class LocalSearchEventActivity extends CalendarCommonYLActivity
{

    private BaseListView mSearchListView; // 本地搜索出来的事件列表.
    private CooldroidSearch mTitleEditText; // title搜索框.

    private static final String EVENT_ID = "event_id";
    private static final String EVENT_TITLE = "event_title";
    /**
     * Fragments that searchEvents joins into a parenthesised filter on contactPrivateStatus.
     */
    public static String SYM_AND = " and ";
    public static String SYM_NULL = " is null)";
    public static String SYM_OR = " or ";
    public static String SYM_1 = "=1";
    public static String SYM_0 = "=0";
    public static String SYM_KUOHAO = "(";
    /**
     * Index of December in Time's zero-based months; used when the default start must roll back
     * into the previous year.
     */
    private static final int NUMS_11 = 11;

    private CooldroidTextView mStartDateButton;
    private CooldroidTextView mEndDateButton;

    /**
     * Replaced in checkTitle by a fixed marker string before the keyword is sent to the search.
     */
    private static final String PERCENT = "%";
    private static final int NUM_100 = 100;
    private TopBar mTopBar;
    /**
     * checkTitle cuts the keyword at this character; see the example there.
     */
    private static String SOLIDUS = "/";

    /**
     * the start time.
     */
    private Time mStartTime;

    /**
     * the end time.
     */
    private Time mEndTime;

    /**
     * no title label when title is null.
     */
    private String mNoTitleLabel;

    private int mLineColor;

    TextView resultText;
    LinearLayout searchListLayout;
    // 查询到的日程列表
    ArrayList<InstancesBean> events = new ArrayList<InstancesBean>();
    /**
     * Created during field initialisation with this activity, before onCreate has run.
     */
    private IEditEventLogic logic = EditEventLogicImpl.getInstance(this);
    /**
     * 查询关键字.
     */
    private String mKeyWord = "";
    private static String ATTACH_URI = "attachUri";
    /**
     * Prefixed to every row's title and time text.
     */
    private String mEmptyStr = " ";

    private static final int NUM_19 = 19;
    private static final int NUM_12 = 12;

    @Override
    protected void onCreateTopBar(TopBar topBar)
    {
        super.onCreateTopBar(topBar);
        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
        Drawable myDrawable = getResources().getDrawable(R.drawable.topbar_background);
        topBar.setBackground(myDrawable);
        topBar.setTopBarTitle(R.string.cal_search_title);
        topBar.setDisplayUpView(true);
        mTopBar = topBar;

    }

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        KillSelfReceiver.add();
        View view = setBodyLayout(R.layout.local_search_event);
        // mTopBar is assigned only in onCreateTopBar, so that callback must already have run by
        // this point.
        view.setPadding(0, mTopBar.getHeight(), 0, 0);
        mLineColor = getResources().getColor(R.color.cal_search_result_line);
        resultText = (TextView) findViewById(R.id.result_show);
        searchListLayout = (LinearLayout) findViewById(R.id.search_list_layout);

        mNoTitleLabel = getString(R.string.no_title_label);
        mStartTime = new Time();
        mEndTime = new Time();
        Time date = new Time();
        date.set(System.currentTimeMillis());
        // In month 0 the previous month is month 11 of the previous year, so day 15 of month 0 in
        // year Y gives day 15 of month 11 in Y-1. Otherwise only the month drops by one.
        // Time.set(day, month, year) zeroes the clock fields.
        if (date.month == 0)
        {
            mStartTime.set(date.monthDay, NUMS_11, date.year - 1);
        }
        else
        {
            mStartTime.set(date.monthDay, date.month - 1, date.year);
        }
        // The end is set to 23:59:59 today, so events later today fall inside the range.
        mEndTime.set(59, 59, 23, date.monthDay, date.month, date.year);

        mStartDateButton = (CooldroidTextView) findViewById(R.id.start_date);
        mStartDateButton.setRound(true);
        mStartDateButton.setFixedText(R.string.edit_event_from_label);
        mStartDateButton.setViewPosition(BaseOnTouchView.ViewPosition.FIRST);
        mStartDateButton.setDrawableRight(null);
        mStartDateButton.setIsUseBigFont(true);
        mStartDateButton.setToggleBackground(true);
        mStartDateButton.setOnClickListener(new DateClickListener(mStartTime));
        setDate(mStartDateButton, mStartTime.toMillis(false));

        mEndDateButton = (CooldroidTextView) findViewById(R.id.end_date);
        mEndDateButton.setRound(true);
        mEndDateButton.setFixedText(R.string.edit_event_to_label);
        mEndDateButton.setViewPosition(BaseOnTouchView.ViewPosition.LAST);
        mEndDateButton.setDrawableRight(null);
        mEndDateButton.setIsUseBigFont(true);
        mEndDateButton.setToggleBackground(true);
        mEndDateButton.setOnClickListener(new DateClickListener(mEndTime));
        // This uses the current instant rather than mEndTime, but only the date is formatted, so
        // it shows the same day.
        setDate(mEndDateButton, date.toMillis(false));

        mSearchListView = (BaseListView) findViewById(R.id.search_listview);
        mSearchListView.setRound(false);
        mSearchListView.setlistItemViewId(R.layout.cal_search_result_item);
        mTitleEditText = (CooldroidSearch) findViewById(R.id.search_title);
        mTitleEditText.setRightBtnText(getString(R.string.menu_search));
        mTitleEditText.setHint(getString(R.string.input_keyword));
        mTitleEditText.setMaxLength(500);
        // The search button runs the same steps as onResume. An empty result hides the list layout
        // while the count line still shows zero.
        mTitleEditText.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mKeyWord = mTitleEditText.getSearchText();
                checkTitle();
                searchEvents();
                if (events.size()>0)
                {
                    mSearchListView.setCount(events.size());
                    searchListLayout.setVisibility(View.VISIBLE);
                }
                else 
                {
                    mSearchListView.setCount(0);
                    searchListLayout.setVisibility(View.GONE);
                }
                initListView();
                
                resultText.setText(LocalSearchEventActivity.this
                        .getString(R.string.agenda_select_result, events.size()));
            }
        });
        mTitleEditText.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (!arg1) {
                    hideInputMethod(mTitleEditText);
                }
            }
        });
        Intent intent = getIntent();
        // Search intents prefill the box and keep the keyboard hidden; the query itself runs in
        // onResume, which reads the box text back.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            mKeyWord = intent.getStringExtra(SearchManager.QUERY);
            mTitleEditText.setText(mKeyWord);
            mTitleEditText.getEditText().setSelection(mKeyWord.length());
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The search runs again on every resume, including right after onCreate, so returning from
        // an event view refreshes the results.
        mKeyWord = mTitleEditText.getSearchText();
        checkTitle();
        searchEvents();
        if (events.size()>0)
        {
            mSearchListView.setCount(events.size());
            searchListLayout.setVisibility(View.VISIBLE);
        }
        else 
        {
            mSearchListView.setCount(0);
            searchListLayout.setVisibility(View.GONE);
        }
        initListView();
        
        resultText.setText(this
                .getString(R.string.agenda_select_result, events.size()));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        KillSelfReceiver.dec();
        // Sent on every destroy, after the counter from KillSelfReceiver.add() is decremented.
        sendBroadcast(new Intent("android.intent.action.calendar.KILL_SELF"));
    }

    /**
     * Always returns false.
     */
    public boolean getAllDay()
    {
        return false;

    }

    // setdate of cooldroid
    private void setDate(CooldroidTextView view, long mills)
    {
        // This produces a date with abbreviated weekday and month plus the year, and no time of
        // day.
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
                | DateUtils.FORMAT_SHOW_YEAR;
        flags |= DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY;
        view.setInputText(DateUtils.formatDateTime(this, mills, flags));
    }

    private void checkTitle()
    {
        // A null or empty keyword becomes a fixed placeholder string, so searchEvents always
        // receives a non-empty keyword.
        if (mKeyWord == null || mKeyWord.equals("") || !(mKeyWord.length() > 0))
        {
            mKeyWord = "@&@<>;-+12a";
        }
        // Single quotes are doubled, following the SQL rule for quotes inside a string literal,
        // before the keyword is used in a query.
        mKeyWord = mKeyWord.replaceAll("'", "''");
        if (mKeyWord.contains(PERCENT))
        {
            mKeyWord = mKeyWord.replaceAll(PERCENT, "&&yulongCalendarBaifenhao&&");
        }
        // The first slash after the first character ends the keyword unless it is the last
        // character. For example, "ab/cd" gives msg "b/cd" and postion 1, so the keyword becomes
        // "ab", while "abc/" is kept whole.
        if (mKeyWord.length() > 2) {
            String msg = mKeyWord.substring(1, mKeyWord.length());
            int postion = msg.indexOf(SOLIDUS);
            if (postion != msg.length() - 1 && postion != -1)
            {
                mKeyWord = mKeyWord.substring(0, postion + 1);
            }

        }

        // The dialog only warns about an end date before the start date; both callers still run
        // searchEvents afterward with that range.
        if (mEndTime.toMillis(false) < mStartTime.toMillis(false))
        {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.all_date_select_title)
                    .setMessage(getString(R.string.all_over_end_date_title))
                    .setPositiveButton(R.string.all_cancel_label, null).create();
            if (dialog != null)
            {
                dialog.show();
            }
        }
    }

    /**
     * Holds the same Time object as the activity field, so after a date is picked the next dialog
     * opens on that new date.
     */
    private class DateClickListener implements View.OnClickListener
    {
        private Time mTime;

        public DateClickListener(Time time)
        {
            mTime = time;
        }

        @Override
        public void onClick(View v)
        {
            hideInputMethod(mTitleEditText);
            DatePickerDialog dpd = new DatePickerDialog(LocalSearchEventActivity.this,
                    new DateListener(v), mTime.year, mTime.month, mTime.monthDay);
            dpd.setCanceledOnTouchOutside(true);
            dpd.show();
        }
    }

    private class DateListener implements DatePickerDialog.OnDateSetListener
    {

        View mView;

        public DateListener(View view)
        {
            mView = view;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int monthDay)
        {

            // The target field is chosen by the identity of the clicked view. Picking a start date
            // sets midnight of that day, and picking an end date sets 23:59:59, matching the
            // defaults in onCreate.
            if (mView == mStartDateButton)
            {

                // The start date was changed.
                mStartTime.set(monthDay, month, year);
                setDate(mStartDateButton, mStartTime.toMillis(false));

            }
            else if (mView == mEndDateButton)
            {
                mEndTime.set(59, 59, 23, monthDay, month, year);
                setDate(mEndDateButton, mEndTime.toMillis(false));

            }
        }
    }

    /**
     * 隐藏下拉输入法.
     * 
     * @param focusEditText 需要下拉输入法的原界面.
     */
    public final void hideInputMethod(View focusEditText)
    {

        if (focusEditText != null)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusEditText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 passes an attachment URI through and request 2 passes an event id and title,
        // each under the same extra keys. On RESULT_OK with null data the activity finishes
        // without calling setResult.
        if (requestCode == 1)
        {
            if (Activity.RESULT_OK == resultCode)
            {
                if (data != null)
                {
                    String extra = data.getStringExtra(ATTACH_URI);
                    Intent intent = new Intent();
                    intent.putExtra(ATTACH_URI, extra);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        }
        else if (requestCode == 2)
        {
            if (Activity.RESULT_OK == resultCode)
            {
                if (data != null)
                {
                    Intent intent = new Intent();
                    intent.putExtra(EVENT_ID, data.getLongExtra(EVENT_ID, -1));
                    intent.putExtra(EVENT_TITLE, data.getStringExtra(EVENT_TITLE));
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        }
    }

    /**
     * 初始化BaseListView.
     */
    public void initListView()
    {
        // Rows read from the events list by position, so setCount must match events.size(), as
        // both search paths ensure.
        mSearchListView.setListItemProcessor(new BaseListView.ListItemProcessor()
        {
            @Override
            protected void onCreateItemView(int position, View view, ViewGroup parentView)
            {
                InstancesBean instances = events.get(position);
                /**
                 * 日程标题.
                 */
                String titleString = instances.getTitle();
                // A null or empty title shows mNoTitleLabel instead.
                if (titleString == null || titleString.length() == 0)
                {
                    titleString = mNoTitleLabel;
                }
                TextView viewV = (TextView) view.findViewById(R.id.title);
                viewV.setText(mEmptyStr + titleString);
                viewV.setTextSize(NUM_19);
                viewV.setTextColor(Color.BLACK);

                /**
                 * 日程时间.
                 */
                long mStartMillis = instances.getBegin();
                long mEndMillis = instances.getEnd();
                int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
                // All-day instances are formatted in UTC with no time. Other instances show times,
                // in 24-hour form when the system setting asks for it.
                if (1 == instances.getAllDay())
                {
                    flags |= DateUtils.FORMAT_UTC;
                }
                else
                {
                    flags |= DateUtils.FORMAT_SHOW_TIME;
                }
                if (DateFormat.is24HourFormat(LocalSearchEventActivity.this))
                {
                    flags |= DateUtils.FORMAT_24HOUR;
                }
                String whenString = DateUtils.formatDateRange(LocalSearchEventActivity.this, mStartMillis,
                        mEndMillis, flags);
                TextView viewQ = (TextView) view.findViewById(R.id.when);
                viewQ.setText(mEmptyStr + whenString);
                viewQ.setTextSize(NUM_12);
                viewQ.setTextColor(mLineColor);
                LinearLayout radioButtonLayout = (LinearLayout) view
                        .findViewById(R.id.radio_button_layout);
                radioButtonLayout.setVisibility(android.view.View.GONE);
            }

            @Override
            protected void onListItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                InstancesBean instances = events.get(position);
                long mEventId = instances.getEventId();
                long mStartMillis = instances.getBegin();
                long mEndMillis = instances.getEnd();

                // The event is opened by its id URI, with the instance's begin and end passed as
                // extras.
                Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, mEventId);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra("eventId", mEventId);
                intent.putExtra("beginTime", mStartMillis);
                intent.putExtra("endTime", mEndMillis);
                intent.putExtra("is_start_by_mySelf", true);
                startActivity(intent);
            }

            @Override
            protected View onCreateDisableItemView(int position, View view, ViewGroup parentView)
            {
                return super.onCreateDisableItemView(position, view, parentView);
            }

        });
    }

    /**
     * 搜索相关事件；私密模式下查询条件包含私密日程。
     */
    private void searchEvents()
    {
        String title = "";
        // Private mode matches status 1, 0 or null. Otherwise the filter is
        // "(contactPrivateStatus=0 or contactPrivateStatus is null)", leaving out status 1.
        if (PrivateUtil.isPrivateMode(this))
        {
            title = SYM_KUOHAO + "contactPrivateStatus" + SYM_1 + SYM_OR + "contactPrivateStatus" + SYM_0
                    + SYM_OR + "contactPrivateStatus" + SYM_NULL;
        }
        else
        {
            title = SYM_KUOHAO + "contactPrivateStatus" + SYM_0 + SYM_OR + "contactPrivateStatus"
                    + SYM_NULL;
        }
        if (!mKeyWord.isEmpty())
        {
            // Surrounding spaces are trimmed only here, after checkTitle has already cut or
            // escaped the keyword.
            mKeyWord = mKeyWord.trim();
        }
        // The previous list is replaced outright. The cast requires searchInstances to return an
        // ArrayList.
        events = (ArrayList<InstancesBean>) logic.searchInstances(mStartTime.toMillis(false), mEndTime.toMillis(false),
                mKeyWord, title);
    }
}
