/*
 * Shows the menu that opens after a day is picked in a month view. onCreate reads the day's begin
 * and end times, festival list, solar term, event count and festival result bean from the
 * launching intent. It fills the festival, solar-term, lunar almanac, agenda and new-event rows,
 * and hides the festival and solar-term rows when there is no data for them. onClick and onKeyUp
 * then send the user on to other screens, using the fields that onCreate stored, so those fields
 * must be filled before any click arrives.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miraro.android.base.BaseActivity;
import com.miraro.android.view.BaseOnTouchView;
import com.miraro.android.view.CooldroidTextView;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.FestivalBean;
import com.zenlalio.android.calendar.bean.FestivalResultBean;
import com.zenlalio.android.calendar.toolbox.AlmanacActivity;
import com.zenlalio.android.calendar.utils.almance.ShowChineseCalendar;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 月视图选择某一日期后，弹出的选择视图，包括查看全天事件，新建事件，或查看其他的节假日。
 *
 */
public class MenuInfoActivity extends BaseActivity implements View.OnClickListener{
    public static final String DATE_FORMAT_SHORT = "yyyy-MM-dd";
    /**
     * Exclusive bounds for the date check in onCreate: only years 1902 through 2037 keep the
     * screen open.
     */
    private static final int MAX_YEARS = 2038;
    private static final int MIN_YEARS = 1901;
    /**
     * Lower bound for showing lunar text; together with MAX_YEARS it allows 1950 through 2038
     * inclusive.
     */
    private static final int MIN_LU_YEARS = 1950;
    /**
     * Extra key used both to read the solar term from the incoming intent and to pass it on to the
     * solar-term screen.
     */
    private static String SOLAR_TERM_KEY = "solar_term_key";
    private static String FESTIVAL_TITLE = "festival_title";
    private static String FESTIVAL_TIME = "festival_time";
    /**
     * Extra key used both to read resultBean and to forward it to the festival list.
     */
    private static String YULONG_FESTIVAL = "yulong_festival";
    private static String YULONG_SELECTED_TIME = "yulong_selected_time";
    private static String ENTER = "\n";

    /**
     * Day's event count from the "day_event_count" extra; it is 0 when the extra is missing.
     */
    public int iEventNum;
    private long startMillis;
    /**
     * Midnight of the selected day in the device's default zone. It is built from the year, month
     * and day of startMillis and is passed to the almanac screen.
     */
    private long startMillisTemp;
    private long endMillis;
    /**
     * Read under "yulong_selected_time" but forwarded under "yulong_select_time".
     */
    private long selectTime;

    private CooldroidTextView mAgendaTextView;
    private CooldroidTextView mNewEventTextView;
    private CooldroidTextView mSolarTermTextView;
    private CooldroidTextView mFestivaDay2TextView;
    private CooldroidTextView mFestivalDay1TextView;
    private TextView mLunarInfoView;
    private FestivalBean festivalBean;
    private FestivalBean festivalBean1;
    private LinearLayout mFestivalDayLine1;
    private LinearLayout mFestivalDayLine2;
    private LinearLayout mSolarTermLine;

    private String mSolarTerm;
    private StringBuffer lunarStringBuffer = new StringBuffer();

    private ArrayList festList;
    private Locale locale;
    private FestivalResultBean resultBean;
    /**
     * Longest text kept per lunar line before getLessThanLengthString adds "...".
     */
    private static final int MAX_STRING_LENGTH = 15;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 选择某一天后弹出的视图。
        setBodyLayout(R.layout.cal_menu_info);
        setMenuButtonVisible(false);

        Intent intent = getIntent();
        startMillis = intent.getLongExtra("beginTime", 0);
        endMillis = intent.getLongExtra("endTime", 0);

        // Reads the day fields in the calendar's own time zone, so the chosen date does not shift
        // when the device zone differs.
        Time startTime = new Time();
        startTime.timezone = com.zenlalio.android.calendar.ui.utils.Utils.getTimeZone(this, null);
        startTime.set(startMillis);
        Time startTimetemp = new Time();
        startTimetemp.set(startTime.monthDay, startTime.month, startTime.year);
        startMillisTemp = startTimetemp.toMillis(false);
        // format3339(true) writes only the date part, so the title reads like 2024-05-01 with no
        // time.
        setTitle(startTimetemp.format3339(true));

        locale = Locale.getDefault();
        final Time starTime = new Time(com.zenlalio.android.calendar.ui.utils.Utils.getTimeZone(this, null));
        starTime.set(startMillis);
        int sYear = starTime.year;
        // Time.month counts from 0, while ShowChineseCalendar takes months counted from 1, so
        // January becomes 1.
        int sMonth = starTime.month + 1;
        int sDay = starTime.monthDay;
        // 超出支持的年份范围时关闭界面。
        if (sYear >= MAX_YEARS || sYear <= MIN_YEARS) {
            finish();
        }

        // 获得时间的数据。
        mSolarTerm = intent.getStringExtra(SOLAR_TERM_KEY);
        // Null when the extra is missing; the check below treats null the same as an empty list.
        festList = intent.getParcelableArrayListExtra("festival_day_key");
        resultBean = (FestivalResultBean) intent.getSerializableExtra(YULONG_FESTIVAL);
        selectTime = intent.getLongExtra(YULONG_SELECTED_TIME, 0);
        iEventNum = intent.getIntExtra("day_event_count", 0);

        mFestivalDayLine1 = (LinearLayout) findViewById(R.id.festival_line1);
        mFestivalDayLine2 = (LinearLayout) findViewById(R.id.festival_line2);

        mFestivalDay1TextView = (CooldroidTextView)findViewById(R.id.festival_day1);
        mFestivalDay1TextView.setOnClickListener(this);
        mFestivalDay1TextView.setToggleBackground(true);
        mFestivaDay2TextView = (CooldroidTextView)findViewById(R.id.festival_day2);
        mFestivaDay2TextView.setOnClickListener(this);
        mFestivaDay2TextView.setToggleBackground(true);
        mSolarTermLine = (LinearLayout) findViewById(R.id.solar_line);
        // 农历信息。
        mLunarInfoView = (TextView) findViewById(R.id.lundar_info);
        mLunarInfoView.setOnClickListener(this);

        lunarStringBuffer = new StringBuffer();

        mSolarTermTextView = (CooldroidTextView)findViewById(R.id.solar_term_day);
        mSolarTermTextView.setOnClickListener(this);
        mSolarTermTextView.setToggleBackground(true);

        // With one entry only the first row shows; with two, both rows show, each rounded as a
        // single item. With a null or empty list, both rows are hidden.
        if (festList != null && festList.size() > 0) {
            if (festList.size() == 1) {
                mFestivalDayLine2.setVisibility(View.GONE);
                festivalBean = (FestivalBean) festList.get(0);
                mFestivalDay1TextView.setRound(true);
                mFestivalDay1TextView.setFixedText(festivalBean.getFestivalTitle());
                mFestivalDay1TextView.setViewPosition(BaseOnTouchView.ViewPosition.ONLY);
            } else if (festList.size() == 2) {
                festivalBean = (FestivalBean) festList.get(0);
                mFestivalDay1TextView.setRound(true);
                mFestivalDay1TextView.setFixedText(festivalBean.getFestivalTitle());
                mFestivalDay1TextView.setViewPosition(BaseOnTouchView.ViewPosition.ONLY);
                festivalBean1 = (FestivalBean) festList.get(1);
                mFestivaDay2TextView.setRound(true);
                mFestivaDay2TextView.setFixedText(festivalBean1.getFestivalTitle());
                mFestivaDay2TextView.setViewPosition(BaseOnTouchView.ViewPosition.ONLY);
            }
        } else {
            mFestivalDayLine1.setVisibility(View.GONE);
            mFestivalDayLine2.setVisibility(View.GONE);
        }

        // A null or empty solar term hides the whole solar-term row.
        if (mSolarTerm != null && mSolarTerm.length() > 0) {
            mSolarTermTextView.setRound(true);
            mSolarTermTextView.setFixedText(mSolarTerm);
            mSolarTermTextView.setViewPosition(BaseOnTouchView.ViewPosition.ONLY);
        } else {
            mSolarTermLine.setVisibility(View.GONE);
        }

        String contentWuXingYear = ShowChineseCalendar.showWuXingYear(this, sYear, sMonth, sDay).toString();
        String avoidString = getString(R.string.cal_avoid_text);

        // 如果是中文环境并在１９５０　至２０３８年之间才显示农历的信息。
        if (Locale.CHINESE.getLanguage().equalsIgnoreCase(locale.getLanguage())
                && sYear >= MIN_LU_YEARS && sYear <= MAX_YEARS) {
            mLunarInfoView.setVisibility(View.VISIBLE);
            // 第一行，时间，纳音，岁次
            lunarStringBuffer.append(getLessThanLengthString(contentWuXingYear));

            // 获得宜及忌的信息，如果信息点用回车来分隔。
            String contentYiJi = ShowChineseCalendar.showYiJi(this, sYear, sMonth, sDay).toString();
            // 如果有忌出现则显示如果空行并显示忌。
            int index = contentYiJi.indexOf(avoidString);
            // Splits the good and bad lists at the avoid label. If the label starts at index 10,
            // characters 0 to 9 form the second line and the label onward forms the third, and
            // each line is cut to 15 characters.
            if (index != -1) {
                String shouldTempString = contentYiJi.substring(0, index);
                String avoidTempString = contentYiJi.substring(index, contentYiJi.length());
                lunarStringBuffer.append(ENTER + getLessThanLengthString(shouldTempString) + ENTER
                        + getLessThanLengthString(avoidTempString));
            } else {
                // With no avoid label, the whole text goes on one line under the year line.
                lunarStringBuffer.append(ENTER + getLessThanLengthString(contentYiJi));
            }

            mLunarInfoView.setText(lunarStringBuffer.toString());
            mLunarInfoView.setTextColor(Color.BLACK);
        }

        mAgendaTextView = (CooldroidTextView)findViewById(R.id.to_agenda_list);
        mAgendaTextView.setRound(true);
        mAgendaTextView.setFixedText(R.string.show_agenda_view);
        mAgendaTextView.setViewPosition(BaseOnTouchView.ViewPosition.ONLY);
        mAgendaTextView.setOnClickListener(this);
        mAgendaTextView.setToggleBackground(true);

        mNewEventTextView = (CooldroidTextView)findViewById(R.id.to_new_event);
        mNewEventTextView.setRound(true);
        mNewEventTextView.setFixedText(R.string.cal_new);
        mNewEventTextView.setViewPosition(BaseOnTouchView.ViewPosition.ONLY);
        mNewEventTextView.setToggleBackground(true);
        mNewEventTextView.setOnClickListener(this);
    }

    /**
     * 如果字符串长度大于15的截取15字符后，添加...显示，否则直接显示。
     */
    private String getLessThanLengthString(String str) {
        // Null or empty input gives "". A 20-character string becomes its first 15 characters plus
        // "...", 18 in all. A string of exactly 15 characters comes back unchanged.
        String result = str;
        if (result == null || result.length() == 0) {
            result = "";
        } else if (MAX_STRING_LENGTH < result.length()) {
            result = result.substring(0, MAX_STRING_LENGTH);
            result += "...";
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 获得开始点和结束点的时间字符串
    private String getDate(long millis) {
        // Formats the date with its year in the device's locale, with no time of day.
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
        return DateUtils.formatDateTime(this, millis, flags);
    }

    @Override
    public void onClick(View v) {
        if (v == mNewEventTextView) {
            // When MenuHelper reports that the event limit is reached, a dialog is shown instead
            // of the editor.
            if (MenuHelper.isMaxCount(this)) {
                MenuHelper.showOverCountDialog(this);
            } else {
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setClassName(this, EditEventActivity.class.getName());

                // The editor gets the same begin and end times this screen received, so a new
                // event defaults to the selected day.
                intent1.putExtra("beginTime", startMillis);
                intent1.putExtra("endTime", endMillis);
                startActivity(intent1);
            }
        } else if (v == mAgendaTextView) {
            String yulongFestival = YULONG_FESTIVAL;
            String selectTimeKey = "yulong_select_time";
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setClassName(this, FestivalListActivity.class.getName());

            // The bean is added only when it is non-null. The selected time is always sent, and it
            // is 0 when it was missing here.
            if (resultBean != null) {
                intent2.putExtra(yulongFestival, resultBean);
            }
            intent2.putExtra(selectTimeKey, selectTime);

            // 去显示某一个区域内的事件安排。
            startActivityForResult(intent2, 0);
        } else if (v == mSolarTermTextView) {
            // Passes the solar-term name unchanged under the key it was read with.
            Intent intent3 = new Intent(Intent.ACTION_VIEW);
            intent3.setClassName(this, SolarTermActivity.class.getName());

            intent3.putExtra(SOLAR_TERM_KEY, mSolarTerm);
            startActivity(intent3);
        } else if (v == mLunarInfoView) {
            // Uses the midnight value, not the raw begin time, to open the almanac for the
            // selected day.
            com.zenlalio.android.calendar.ui.utils.Utils.startActivity(this, AlmanacActivity.class.getName(),
                    startMillisTemp);
        } else if (v == mFestivalDay1TextView) {
            // The first festival's title and created time are sent under FESTIVAL_TITLE and
            // FESTIVAL_TIME.
            Intent intent4 = new Intent(Intent.ACTION_VIEW);
            intent4.setClassName(this, FestivalDetailActivity.class.getName());

            intent4.putExtra(FESTIVAL_TITLE, festivalBean.getFestivalTitle());
            intent4.putExtra(FESTIVAL_TIME, festivalBean.getFestivalCreatedTime());
            startActivity(intent4);
        } else if (v == mFestivaDay2TextView) {
            // Same as the first festival row, but uses festivalBean1, which is set only when the
            // list had exactly two entries.
            Intent intent5 = new Intent(Intent.ACTION_VIEW);
            intent5.setClassName(this, FestivalDetailActivity.class.getName());

            intent5.putExtra(FESTIVAL_TITLE, festivalBean1.getFestivalTitle());
            intent5.putExtra(FESTIVAL_TIME, festivalBean1.getFestivalCreatedTime());
            startActivity(intent5);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handled keys return true so they do not also reach the default handling; every other key
        // goes to the superclass.
        boolean retValue = true;
        // 确定键打开黄历，删除键直接退出界面。
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
             // The centre key opens the same almanac screen as tapping the lunar text.
             com.zenlalio.android.calendar.ui.utils.Utils.startActivity(this, AlmanacActivity.class.getName(),
             startMillisTemp);
        } else if (KeyEvent.KEYCODE_DEL == keyCode) {
            finish();
        } else {
            retValue = super.onKeyUp(keyCode, event);
        }
        return retValue;
    }
}
