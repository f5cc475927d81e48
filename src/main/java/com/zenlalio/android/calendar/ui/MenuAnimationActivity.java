/*
 * Builds the calendar's main screen from the shared slide-menu singletons. onCreate clears the
 * slide back stack, gets the slide menu view from SlideMenuUtils, and wires the action bar, the
 * top-bar buttons and the menu entries to it before handling the starting intent. Every view
 * change goes through SlideMenuUtils.switchViewByFlag with a view flag and a start time, followed
 * by setSlideMenuBtnFocous with the same flag so the highlighted entry matches what is shown.
 * Start times come from the intent's beginTime or from the day selected in CalendarItemCache.
 * onNewIntent repeats the intent handling for a running screen, the back key goes to the slide
 * back stack, and the menu key goes to the fragment in calendar_view.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.cache.CalendarItemCache;
import com.zenlalio.android.calendar.httpservice.HttpService;
import com.zenlalio.android.calendar.ui.base.CalendarApplication;
import com.zenlalio.android.calendar.ui.base.CalendarPreferenceActivity;

import java.util.Arrays;

/**
 * Main screen: the slide menu with the day, week, month, year and agenda views, and the calendar
 * action bar above them. The view shown is chosen by the flags of SlideMenuUtils.
 */
public class MenuAnimationActivity extends Activity {

    /**
     * The action whose intent carries the fragment_type, beginTime and endTime extras for the view
     * to open.
     */
    private static final String ACTION_SWITCH_VIEW = "android.intent.action.switchfragmentview";

    /**
     * The action whose whole intent is passed on to AgendaListFragment.
     */
    private static final String ACTION_AGENDA_LIST = "yulong.intent.action.agendaList.VIEW";

    private SlideMenuUtils mSlideMenuUtils;

    private SlideMenuView mSlideMenuView;

    /**
     * Set while an import is running, so that the month view refreshes once, when the imported
     * events arrive.
     */
    private boolean mImportEventFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set, so it comes first,
        // even before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // A new main screen starts with a new back stack.
        SlideBackStack.getInstance().clearBackStack();
        // SlideMenuUtils is a singleton; addMenuView has to run before getSlideMenuView, which
        // returns the view built from this layout.
        mSlideMenuUtils = SlideMenuUtils.getInstance();
        mSlideMenuUtils.addMenuView(this, R.layout.slidingmenumain);
        mSlideMenuView = mSlideMenuUtils.getSlideMenuView();
        setContentView(mSlideMenuView);

        // initTopBar and initMenuButtons look up views inside mSlideMenuView, so they need
        // setContentView first; handleIntent comes last, after the menu entries have been handed
        // to SlideMenuUtils.
        initTopBar();
        initMenuButtons();
        handleIntent(getIntent());
        // The holiday (and banner) service: it reads the stored rest days into the table the month
        // view marks and fetches the year's from the server.
        startService(new Intent(this, HttpService.class));
    }

    /**
     * Puts a main-view CalendarActionBar into topbar_date_select and hands its today frame and
     * today image, the menu button and the year button to the slide menu view and SlideMenuUtils;
     * the solar and lunar dates share one listener that opens the date dialog.
     */
    private void initTopBar() {
        CalendarActionBar actionBar = new CalendarActionBar(this,
                CalendarActionBar.CALENDAR_MAIN_VIEW_BAR, CalendarActionBarCallBack.getInstance());
        LinearLayout dateSelect = (LinearLayout) findViewById(R.id.topbar_date_select);
        dateSelect.addView(actionBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSlideMenuView.setTopbarDateSelect(dateSelect);
        mSlideMenuView.setTodayBtn((FrameLayout) actionBar.findViewById(R.id.today_frame));
        mSlideMenuUtils.setTodayBtn((ImageView) actionBar.findViewById(R.id.todayImage));

        View.OnClickListener dateListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarActionBarCallBack.getInstance().showDateDialog();
            }
        };
        actionBar.findViewById(R.id.solardate).setOnClickListener(dateListener);
        actionBar.findViewById(R.id.lunardate).setOnClickListener(dateListener);

        ImageView menuBtn = (ImageView) findViewById(R.id.topbar_menu_btn);
        mSlideMenuView.setMenuBtn(menuBtn);
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlideMenuView.doOpenCalendarView();
            }
        });
        ImageView yearBtn = (ImageView) findViewById(R.id.topbar_year_btn);
        mSlideMenuView.setYearBtn(yearBtn);
        yearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year button passes 0 as the end time, unlike the menu entries, which pass
                // begin plus one minute.
                mSlideMenuUtils.switchViewByFlag(SlideMenuUtils.YEAR_FLAGMENT, getSelectedMillis(), 0);
                mSlideMenuUtils.setSlideMenuBtnFocous(SlideMenuUtils.YEAR_FLAGMENT);
            }
        });
    }

    /**
     * Each slide menu entry is wired by menuButton with its view flag, and the TextView it returns
     * is registered with SlideMenuUtils through the matching setter.
     */
    private void initMenuButtons() {
        mSlideMenuUtils.setMenuViewDayBtn(menuButton(R.id.slide_menu_day, SlideMenuUtils.DAY_FLAGMENT));
        mSlideMenuUtils.setMenuViewWeekBtn(menuButton(R.id.slide_menu_week, SlideMenuUtils.WEEK_FLAGMENT));
        mSlideMenuUtils.setMenuViewMonthBtn(menuButton(R.id.slide_menu_month, SlideMenuUtils.MONTH_FLAGMENT));
        mSlideMenuUtils.setMenuViewYearBtn(menuButton(R.id.slide_menu_year, SlideMenuUtils.YEAR_FLAGMENT));
        mSlideMenuUtils.setMenuViewListBtn(menuButton(R.id.slide_menu_agenda, SlideMenuUtils.AGENDLIST_FLAGMENT));
    }

    /**
     * A slide menu entry switches to its view for the day selected in the month view (today when
     * none is).
     */
    private TextView menuButton(int id, final int flag) {
        TextView button = (TextView) mSlideMenuView.getMenuView().findViewById(id);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long begin = getSelectedMillis();
                // The end is one minute after the begin: a begin of 1,000,000 ms gives an end of
                // 1,060,000 ms.
                mSlideMenuUtils.switchViewByFlag(flag, begin, begin + DateUtils.MINUTE_IN_MILLIS);
                mSlideMenuUtils.setSlideMenuBtnFocous(flag);
            }
        });
        return button;
    }

    private long getSelectedMillis() {
        Time selected = CalendarItemCache.getInstance().getSeletedTime();
        // toMillis(true) lets Time work out daylight saving itself instead of trusting its isDst
        // field.
        return selected != null ? selected.toMillis(true) : System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent, so later calls see this one
        // and not the intent that first started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * The launcher's forward, the unlock action and any other start open the start view of the
     * settings (the month by default) at beginTime (today without it); the switch action opens the view of its fragment_type; the agenda
     * action hands its intent to the agenda list.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        int flag = SlideMenuUtils.MONTH_FLAGMENT;
        // beginTime defaults to now; the agenda branch reads its own data from the intent and does
        // not use it.
        long begin = intent.getLongExtra("beginTime", System.currentTimeMillis());
        if (ACTION_AGENDA_LIST.equals(action)) {
            flag = SlideMenuUtils.AGENDLIST_FLAGMENT;
            // The agenda list bypasses switchViewByFlag: it pushes its flag with zero times onto
            // the back stack and replaces the calendar view itself, under the agenda tag.
            mSlideMenuUtils.addToBackStack(false, flag, 0, 0);
            mSlideMenuView.replaceCalendarView(new AgendaListFragment(intent),
                    SlideMenuUtils.TAG_AGENDLIST_FLAGMENT, flag);
        } else if (ACTION_SWITCH_VIEW.equals(action)) {
            // fragment_type is used as a flag as it stands, falling back to the month; endTime
            // falls back to 0.
            flag = intent.getIntExtra("fragment_type", SlideMenuUtils.MONTH_FLAGMENT);
            mSlideMenuUtils.switchViewByFlag(flag, begin, intent.getLongExtra("endTime", 0));
        } else {
            // The start view chosen in the settings, by its index in ACTIVITY_NAMES (= its flag).
            String startView = CalendarPreferenceActivity.getSharedPreferences(this).getString(
                    CalendarPreferenceActivity.KEY_START_VIEW, CalendarPreferenceActivity.DEFAULT_START_VIEW);
            // indexOf gives -1 when the stored name is not in ACTIVITY_NAMES; max replaces that,
            // and any other index below MONTH_FLAGMENT, with the month flag.
            flag = Math.max(SlideMenuUtils.MONTH_FLAGMENT,
                    Arrays.asList(CalendarApplication.ACTIVITY_NAMES).indexOf(startView));
            mSlideMenuUtils.switchViewByFlag(flag, begin, 0);
        }
        // All three branches end here, so the focused menu entry always matches the flag just
        // chosen.
        mSlideMenuUtils.setSlideMenuBtnFocous(flag);
    }

    /**
     * The menu key opens the popup menu of the month, week or day view under the action bar's
     * menu button.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key is consumed even when the fragment in calendar_view is none of these three,
        // so it never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.calendar_view);
            View anchor = findViewById(R.id.layout_menu);
            if (fragment instanceof MonthFragment) {
                ((MonthFragment) fragment).showMenu(anchor);
            } else if (fragment instanceof WeekFragment) {
                ((WeekFragment) fragment).showMenu(anchor);
            } else if (fragment instanceof DayInformationFragment) {
                ((DayInformationFragment) fragment).showMenu(anchor);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the screen closes is left entirely to
        // dealwithSlideBackStack.
        mSlideMenuUtils.dealwithSlideBackStack();
    }

    public boolean getImportEventFlag() {
        return mImportEventFlag;
    }

    public void setImportEventFlag(boolean importEventFlag) {
        mImportEventFlag = importEventFlag;
    }
}
