/*
 * Hosts a seven-day calendar view inside a ViewSwitcher and offers a popup menu leading to search,
 * batch delete, reciprocal and toolbox screens. onCreate resolves the home time zone and the
 * starting day from the launching intent. onCreateView then inflates the layout and installs this
 * fragment as the switcher's factory, so makeView builds each WeekView seeded with that day.
 * onResume pushes the stored detailed-view preference into both switcher children and refreshes
 * the calendar count, while onPause copies the visible view's selected time back into
 * mSelectedDay. showMenu toggles the popup and registers and dispatches its items by numeric id.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.zenlalio.android.calendar.view.PopupMenu;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.toolbox.ToolBoxActivity;
import com.zenlalio.android.calendar.ui.base.CalendarPreferenceActivity;
import com.zenlalio.android.calendar.utils.LocalBehaviorReport;

import java.util.Locale;

public class WeekFragment extends CalendarFragment implements ViewSwitcher.ViewFactory
{



    private View mWeekView;

    private Button mCalTodayButton;

    /**
     * Shared by every WeekView the factory creates, so both switcher children carry the same id.
     */
    private static final int VIEW_ID = 1;

    /**
     * Number of rows reported for the events table, refreshed on each resume; it stays zero when
     * no table info is returned.
     */
    private int mCalendarCount = 0;

    /**
     * Non-null only while a popup built by showMenu may still be on screen; showMenu clears it
     * after dismissing.
     */
    private PopupMenu popMenu = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        mWeekView = inflater.inflate(R.layout.week_activity, container, false);

        // setFactory makes the ViewSwitcher call makeView twice right away, one child to display
        // and one spare, so getCurrentView below already returns a view.
        mViewSwitcher = (ViewSwitcher) mWeekView.findViewById(R.id.switcher);
        mViewSwitcher.setFactory(this);
        mViewSwitcher.getCurrentView().requestFocus();

        mProgressBar = (ProgressBar) mWeekView.findViewById(R.id.progress_circular);

        return mWeekView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        mActivity = getActivity();
        super.onCreate(savedInstanceState);

        // The home time zone is resolved first because timeFromIntent interprets the intent's time
        // in it.
        mHomeTimezone = com.zenlalio.android.calendar.ui.utils.Utils.getTimeZone(mActivity, null);
        // This must be set here because onCreate runs before onCreateView, and the factory call
        // made there reads mSelectedDay in makeView.
        mSelectedDay = com.zenlalio.android.calendar.ui.utils.Utils.timeFromIntent(this.getActivity().getIntent(),
                mHomeTimezone);
    }

    public View makeView()
    {
        WeekView weekView = new WeekView(this);

        weekView.setId(VIEW_ID);
        weekView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

        // Each new view starts on the day chosen in onCreate or saved by the latest onPause.
        weekView.setSelectedDay(mSelectedDay);

        return weekView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        CalendarView currentView = (CalendarView) mViewSwitcher.getCurrentView();
        CalendarView nextView = (CalendarView) mViewSwitcher.getNextView();

        Context context = mActivity;

        SharedPreferences prefs = CalendarPreferenceActivity
                .getSharedPreferences(context);

        String detailedView = prefs.getString(
                "preferredDetailedView",
                CalendarPreferenceActivity.DEFAULT_DETAILED_VIEW);

        // Both children get the same mode, so flipping to the spare view does not change how days
        // are detailed.
        currentView.setDetailedView(detailedView);
        nextView.setDetailedView(detailedView);

        IEditEventLogic mEditEventLogicImpl = EditEventLogicImpl
                .getInstance(mActivity);

        // getEventsTableInfo with -1L is queried twice; a null result leaves the count at zero
        // instead of calling getCount on it.
        if (mEditEventLogicImpl.getEventsTableInfo(-1L) == null)
        {
            mCalendarCount = 0;
        } else
        {
            mCalendarCount = mEditEventLogicImpl.getEventsTableInfo(-1L)
                    .getCount();
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();

        CalendarView view = (CalendarView) mViewSwitcher.getCurrentView();
        // Saves the visible view's selection so that views created later by makeView start on the
        // same day.
        mSelectedDay = view.getSelectedTime();
    }

    @Override
    public View getBodyViewOfActivity()
    {
        // Returns the root inflated in onCreateView, that is mWeekView once the view exists.
        return getView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    public void showMenu(View v)
    {
        // Acts as a toggle: a call while the popup is showing dismisses it and drops the
        // reference, and any other call builds a fresh popup anchored to v.
        if (popMenu != null && popMenu.isShowing())
        {
            popMenu.dismiss();
            popMenu = null;
        } else
        {
            popMenu = new PopupMenu(getActivity());
            popMenu.setView(v);
            popMenu.setWindowsMenu(true);
            popMenu.setArrowOrientation(com.miraro.android.view.MenuHelper.ArrowOrientation.Right_Up);
            popMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener()
            {
                @Override
                public boolean onMenuItemSelected(MenuItem parentItem,
                        MenuItem childItem)
                {


                    // The ids match those added in registerMenu: 12 search, 13 batch delete, 18
                    // reciprocal, 19 toolbox. Each case logs a behavior report before starting its
                    // screen, and any other id falls through untouched.
                    switch (parentItem.getItemId())
                    {
                        case 19:
                        {
                            LocalBehaviorReport.behaviorReport_1(getActivity()
                                    .getApplicationContext(),
                                    "WeekFragment:MENU_SEARCH_TOOLS", "click");
                            Intent intent = new Intent(getActivity(),
                                    ToolBoxActivity.class);
                            startActivity(intent);
                            break;
                        }
                        case 13:
                        {
                            LocalBehaviorReport.behaviorReport_1(getActivity()
                                    .getApplicationContext(),
                                    "WeekFragment:MENU_BATCH_DELETE", "click");
                            Intent intent = new Intent(Intent.ACTION_VIEW);

                            intent.setClassName(getActivity(),
                                    BatchDeleteActivity.class.getName());
                            intent.putExtra("keyword", "0");
                            startActivity(intent);
                            break;
                        }
                        case 12:
                        {
                            LocalBehaviorReport.behaviorReport_1(getActivity()
                                    .getApplicationContext(),
                                    "WeekFragment:MENU_SEARCH", "click");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setClassName(getActivity(),
                                    SearchEventActivity.class.getName());
                            startActivity(intent);
                            break;
                        }
                        case 18:
                        {
                            LocalBehaviorReport
                                    .behaviorReport_1(
                                            getActivity().getApplicationContext(),
                                            "WeekFragment:MENU_SEARCH_RECIPROCAL",
                                            "click");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The reciprocal screen receives the current selected time from
                            // getSelectedTime as an extra.
                            intent.putExtra(
                                    "yulong_select_time",
                                    getSelectedTime());
                            intent.setClassName(getActivity(),
                                    ReciprocalActivity.class.getName());
                            startActivity(intent);
                            break;
                        }
                    }
                    // The superclass result is returned for every item, including those a case
                    // above has already handled.
                    return super.onMenuItemSelected(parentItem, childItem);
                }

                @Override
                public void registerMenu(Menu menu)
                {
                    menu.add(0, 12, 0, R.string.menu_search);
                    menu.add(0, 13, 0,
                            R.string.menu_batch_delete);

                    Locale defaultlocale = Locale.getDefault();

                    // The reciprocal entry is only offered for Chinese locales
                    if (Locale.CHINESE.getLanguage().equalsIgnoreCase(
                            defaultlocale.getLanguage())
                            || Locale.TAIWAN.getLanguage().equalsIgnoreCase(
                                    defaultlocale.getLanguage()))
                    {
                        menu.add(0, 18, 0,
                                R.string.reciprocal_title);
                    }
                    // Added after the optional locale-dependent entry, so this fragment
                    // contributes three or four items before super.registerMenu runs.
                    menu.add(0, 19, 0, R.string.toolbox);
                    super.registerMenu(menu);
                }
            });

            popMenu.show();
        }
    }

}
