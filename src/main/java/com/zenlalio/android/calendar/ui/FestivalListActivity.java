/*
 * Shows a list of festivals loaded once from the festival logic singleton, formats each row's
 * date, and opens a detail screen when a row is tapped. onCreate sets up the action bar and body
 * layout, reads the selected time from the launching intent, and loads the festival list into
 * mFestivalList. It then configures the list view and its item processor, and sets the row count
 * last. The processor reads rows from mFestivalList by position, so the list must be loaded before
 * setCount tells the view how many rows exist.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.miraro.android.base.BaseActivity;
import com.miraro.android.view.list.BaseListView;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.FestivalBean;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.IFestivalLogic;
import com.zenlalio.android.calendar.logic.core.FestivalLogicImpl;

import java.util.ArrayList;

public class FestivalListActivity extends BaseActivity {
    private static final String TAG = "FestivalListActivity";
    private static String NUM0 = "0";
    private static final int NUM10 = 10;
    /**
     * Starts as an empty list so the row callbacks and setCount have something to read if loading
     * fails; searchFestival replaces it with the list returned by the logic layer.
     */
    private ArrayList<FestivalBean> mFestivalList = new ArrayList<FestivalBean>();
    private BaseListView mSearchListView;
    private long mSelectTimemills;
    private Time mStartTime;
    private Time mEndtartTime;
    private String mLunarMonth;
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        setActionBarTitleStyle(ActionBarTitleStyle.ACTION_BAR_NORMAL_TITLE_STYLE);
        setActionBarDisplayHomeAsUpEnabled(false);
        setActionBarDisplayShowHomeEnabled(false);
        setActionBarDisplayShowTitleEnabled(true);
        setActionBarTitle(getResources().getString(R.string.cal_festival_title));
        
        setBodyLayout(R.layout.search_festival);
        // Holds the lunar month names as one string; a row whose month text occurs anywhere inside
        // it is treated as a lunar date.
        mLunarMonth = getString(R.string.lunar_months);
        
        // Defaults to 0 when the launching intent carries no selected time.
        mSelectTimemills = getIntent()
                .getLongExtra("yulong_select_time", 0);
        mStartTime = new Time();
        mStartTime.set(mSelectTimemills);
        mEndtartTime = mStartTime;
        mEndtartTime.set(mStartTime.monthDay, mStartTime.month, mStartTime.year + 1);
        
        // Loads before the list view is configured; setCount at the end of onCreate is what makes
        // the rows appear.
        searchFestival();
        
        
        
        mSearchListView = (BaseListView) mBodyView
                .findViewById(R.id.search_festival_list);
        mSearchListView.setRound(false);
        mSearchListView.setlistItemViewId(R.layout.cal_search_festival_item);
        mSearchListView.setDoubleClick(false);
        
        mSearchListView.setListItemProcessor(new BaseListView.ListItemProcessor() {
            @Override
            protected void onCreateItemView(final int pPosition,
                    View pItemView, ViewGroup pParent) {
                FestivalBean festivalBean = mFestivalList
                        .get(pPosition);
                
                TextView textView = (TextView) pItemView
                        .findViewById(R.id.festival_title);
                TextView dateView = (TextView) pItemView
                        .findViewById(R.id.festival_when);
                
                textView.setText(festivalBean.getFestivalTitle());
                textView.setTextColor(Color.BLACK);
                
                String tmpMonth = festivalBean.getFestivalMonth();
                String tmpDay = festivalBean.getFestivalDay();
                
                // Lunar months and the LA month show the bean's stored time string unchanged; only
                // the remaining months are reformatted.
                if (mLunarMonth.indexOf(tmpMonth) != -1) {
                    dateView.setText(festivalBean.getFestivalCreatedTime());
                } else if (tmpMonth.equals(getString(R.string.LA))) {
                    dateView.setText(festivalBean.getFestivalCreatedTime());
                } else {
                    // From here the month must be a decimal number, since Integer.valueOf throws
                    // on anything else. Months below 10 get a leading zero, so "3" becomes "03"
                    // followed by the month suffix.
                    if (Integer.valueOf(tmpMonth) < NUM10) {
                        tmpMonth = NUM0 +tmpMonth + getString(R.string.cal_month) ;
                    } else {
                        tmpMonth = tmpMonth + getString(R.string.cal_month) ;
                    }
                    
                    // The day is reformatted only when it ends with the day suffix and starts with
                    // a digit; for example "5" plus the suffix becomes "05" plus the suffix, while
                    // other day strings are shown as they are.
                    int lastIndex = tmpDay.lastIndexOf(getString(R.string.cal_day0));
                    if (lastIndex != -1) {
                        String d = tmpDay.substring(0, lastIndex);
                        if (Character.isDigit(d.charAt(0))) {
                            if (Integer.valueOf(d) < NUM10) {
                                tmpDay = NUM0 + d + getString(R.string.cal_day0);
                            } else {
                                tmpDay = d + getString(R.string.cal_day0);
                            }
                            
                        }
                    }
                    
                    dateView.setText(tmpMonth + tmpDay);
                }
            }
            
            @Override
            protected void onListItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                FestivalBean festivalBean = mFestivalList
                        .get(position);
                // Passes the festival title and its stored time string to FestivalDetailActivity
                // as extras.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName(FestivalListActivity.this, FestivalDetailActivity.class.getName());
                intent.putExtra("festival_title", festivalBean.getFestivalTitle());
                intent.putExtra("festival_time",
                        festivalBean.getFestivalCreatedTime());
                startActivity(intent);
            }
        });
        setCount();
    }
    
    private void searchFestival() {
        IFestivalLogic logic = FestivalLogicImpl.getInstance(this);
        try {
            // On CalendarException the error is only logged, and mFestivalList keeps its previous
            // contents, which start out empty.
            mFestivalList = (ArrayList<FestivalBean>) logic
                    .getTotalFestival();
        } catch (CalendarException e) {
            Log.e(TAG, e.getMessage());
        }
    }
    
    private void setCount() {
        // A null or empty list gives zero rows, so the item processor is never asked for a
        // position.
        if (mFestivalList != null && mFestivalList.size() > 0) {
            mSearchListView.setCount(mFestivalList.size());
        } else {
            mSearchListView.setCount(0);
        }
    }
    
}
