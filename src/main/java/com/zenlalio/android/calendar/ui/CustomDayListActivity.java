/*
 * Shows a list of custom days linked to contacts. Each row shows the contact's display name and a
 * solar or lunar date, and tapping a row opens that contact's detail screen. onCreate sets up the
 * action bar and list and installs a row processor. On each resume the activity reloads every
 * custom day through the custom-day logic, sets the list count and toggles an empty-state line.
 * The customList field feeds both row drawing and click handling by index, so its size must match
 * the count given to the list view.
 */
package com.zenlalio.android.calendar.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miraro.android.base.BaseActivity;
import com.miraro.android.view.list.BaseListView;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.CustomDayBean;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.IContactLogic;
import com.zenlalio.android.calendar.logic.base.ICustomDayLogic;
import com.zenlalio.android.calendar.logic.core.ContactLogicImpl;
import com.zenlalio.android.calendar.logic.core.CustomDayLogicImpl;
import com.zenlalio.android.calendar.utils.lunar.ShowChineseDate;

import java.util.ArrayList;
import java.util.List;

public class CustomDayListActivity extends BaseActivity {

    private static String TAG = "CustomDayListActivity";
    private static final String ACROSS = "-";
    /**
     * Replaced on each reload; row drawing and clicks read it by the adapter position, which stays
     * in range because searchCustomDay sets the list count to its size.
     */
    private List<CustomDayBean> customList;
    private ICustomDayLogic mLogic;
    private IContactLogic mContactLogic;
    private BaseListView mSearchListView;

    /**
     * Passed to setSelection on every resume; it starts at 0 and nothing in this class assigns it.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setActionBarTitleStyle(ActionBarTitleStyle.ACTION_BAR_NORMAL_TITLE_STYLE);
        setActionBarDisplayHomeAsUpEnabled(false);
        setActionBarDisplayShowHomeEnabled(false);
        setActionBarDisplayShowTitleEnabled(true);
        setBodyLayout(R.layout.search_customday);

        mLogic = CustomDayLogicImpl.getInstance(this);
        mContactLogic = ContactLogicImpl.getInstance(this);

        setActionBarTitle(getResources().getString(R.string.cal_customeday_title));

        mSearchListView = (BaseListView) mBodyView.findViewById(R.id.search_customday_list);
        mSearchListView.setRound(false); // set not round
        mSearchListView.setlistItemViewId(R.layout.cal_search_customday_item);
        mSearchListView.setDoubleClick(false);
        mSearchListView.setListItemProcessor(new BaseListView.ListItemProcessor() {

            @Override
            protected void onCreateItemView(int position, View view, ViewGroup parent) {
                // Skips filling the row when there are no custom days.
                if (customList.size() > 0) {
                    TextView title = (TextView) view.findViewById(R.id.festival_title);
                    TextView when = (TextView) view.findViewById(R.id.festival_when);

                    CustomDayBean bean = customList.get(position);
                    long contactID = bean.getContactId();
                    // Comes back as an empty string rather than null when the contact has no
                    // display name, so the title never reads "null".
                    String name = getContactDisplayName(contactID);
                    int year = bean.getCustomYear();
                    int monthtmp = bean.getCustomMonth();
                    int day = bean.getCustomDay();
                    int isLunar = bean.getIsLunarDate();

                    StringBuilder nameBuilder = new StringBuilder();
                    nameBuilder.append(name);

                    StringBuilder dateBuilder = new StringBuilder();
                    // 0 is a solar date, 1 and 2 are lunar dates
                    if (isLunar == 0) {
                        // Solar dates are joined with "-" and have no zero padding, so month 3 and
                        // day 7 show as "3" and "7".
                        dateBuilder.append(year);
                        dateBuilder.append(ACROSS);
                        dateBuilder.append(monthtmp);
                        dateBuilder.append(ACROSS);
                        dateBuilder.append(day);
                    } else if ((1 == isLunar) || (2 == isLunar)) {
                        // The lunar flag is passed through so the formatter can tell the two lunar
                        // kinds apart; any flag other than 0, 1 or 2 leaves the date text empty.
                        dateBuilder.append(ShowChineseDate.getYearMonthDate(year, monthtmp, day,
                                isLunar));
                    }

                    title.setText(nameBuilder.toString());
                    title.setTextColor(Color.BLACK);
                    when.setText(dateBuilder.toString());
                    when.setTextColor(Color.BLACK);
                }
            }

            @Override
            protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (customList.size() > 0) {
                    CustomDayBean bean = customList.get(position);
                    long contactID = bean.getContactId();

                    // Appends the contact id to the Contacts content URI, and ACTION_VIEW opens it
                    // in whichever app handles contact entries.
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume picks up custom days added or removed while another screen was
        // in front.
        searchCustomDay();
        mSearchListView.setSelection(position);
    }

    /**
     * If the query throws, a list loaded earlier is kept, or an empty list is created when none
     * exists, so the size calls below never see null.
     */
    private void searchCustomDay() {
        try {
            customList = mLogic.searchAllCustomDay();
        } catch (CalendarException e) {
            e.printStackTrace();
            if (customList == null) {
                customList = new ArrayList<CustomDayBean>();
            }
        }
        // Both branches give the list view a count equal to the list size.
        if (customList.size() > 0) {
            mSearchListView.setCount(customList.size());
        } else {
            mSearchListView.setCount(0);
        }
        withoutEvent(customList.size());
    }

    /**
     * Maps a null display name to an empty string.
     */
    String getContactDisplayName(long contactId) {
        String contactName = mContactLogic.queryContactDisplayName(contactId);
        if (contactName == null) {
            contactName = "";
        }
        return contactName;
    }

    /**
     * The empty-state line is VISIBLE only when size is 0; otherwise it is GONE, so it takes no
     * space above the list.
     */
    public void withoutEvent(int size) {
        if (size == 0) {
            ((LinearLayout) findViewById(R.id.cal_event_line)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) findViewById(R.id.cal_event_line)).setVisibility(View.GONE);
        }
    }

}
