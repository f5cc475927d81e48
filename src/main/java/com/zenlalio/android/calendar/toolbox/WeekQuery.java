/*
 * Fragment that lets the user pick a date in a lunar-capable picker dialog and then reports that
 * date's year, week of year, weekday name and day of year. The calendar field holds the chosen
 * date and is shared by the date label, the dialog callback and the query handler. It is created
 * only when null, so a recreated view keeps the earlier choice. The date label's text size is
 * adjusted for font scale and for a feature flag.
 */
package com.zenlalio.android.calendar.toolbox;

import android.app.ActivityManagerNative;
import android.app.Fragment;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.miraro.android.view.picker.LunarCalendarPicker;
import com.miraro.android.view.picker.LunarCalendarPickerDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.feature.FeatureConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class WeekQuery extends Fragment {
	private TextView dateBtn, queryValue;
	private Button queryBtn;
	private Calendar calendar;
	private SimpleDateFormat sdf1, sdf2;
	private float fontSize;
	/**
	 * Static, so the last value read is shared by every instance of this fragment.
	 */
	private static int mKEY_TYPE = 0;

	private LunarCalendarPickerDialog mSelectedDateDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRoot = inflater.inflate(R.layout.week_query, container, false);
		sdf1 = new SimpleDateFormat(
				getResources().getString(R.string.format_type1));
		sdf2 = new SimpleDateFormat(
				getResources().getString(R.string.format_type2));
		dateBtn = (TextView) mRoot.findViewById(R.id.dateButton);
		queryBtn = (Button) mRoot.findViewById(R.id.queryweekBtn);
		queryValue = (TextView) mRoot.findViewById(R.id.tvWeekValue);

		if (calendar == null) {
			calendar = Calendar.getInstance(TimeZone.getDefault());
		}
		dateBtn.setText(getResources().getString(R.string.tool_date)
				+ sdf1.format(calendar.getTime()));

		// 字体调整
		try {
			// The font scale is read from the system configuration; if the call fails, the field
			// keeps its previous value, which is 0 on first use.
			fontSize = ActivityManagerNative.getDefault().getConfiguration().fontScale;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Only an exact scale of 1.3 triggers this size.
		if (fontSize == 1.3f) {
			dateBtn.setTextSize(16);
		}
		mKEY_TYPE = FeatureConfig.getIntValue("key_type");
		// Runs after the font-scale check, so a nonzero key type overrides that size with 14.
		if (mKEY_TYPE != 0) {
			dateBtn.setTextSize(14);
		}
		dateBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// A new dialog is built only when none is showing, so repeated taps do not stack
				// dialogs; it opens on the date currently held.
				if (mSelectedDateDialog == null
						|| !mSelectedDateDialog.isShowing()) {
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH);
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					mSelectedDateDialog = new LunarCalendarPickerDialog(
							getActivity(),
							new LunarCalendarPickerDialog.OnDateSetListener() {
								public void onDateSet(
										LunarCalendarPicker view, int year,
										int monthOfYear, int dayOfMonth,
										boolean isYearVisible, boolean isLunar) {
									// The picked values are written straight into calendar, which
									// the query button reads later.
									calendar.set(year, monthOfYear, dayOfMonth);
									dateBtn.setText(getResources().getString(
											R.string.tool_date)
											+ sdf1.format(calendar.getTime()));
								}
							}, year, month, day);
					mSelectedDateDialog.show();
				}
			}
		});
		queryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int year = calendar.get(Calendar.YEAR);
				int weekIndex = calendar.get(Calendar.WEEK_OF_YEAR);
				int weekday = calendar.get(Calendar.DAY_OF_WEEK);
				int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
				// Week correction: the date one week earlier is checked within the same year. If
				// its week number is larger, as when a late-December date is counted as week 1,
				// the week becomes that earlier number plus one; for example 52 becomes 53.
				calendar.add(Calendar.DAY_OF_MONTH, -7);
				if (year == calendar.get(Calendar.YEAR)) {
					if (weekIndex < calendar.get(Calendar.WEEK_OF_YEAR)) {
						weekIndex = calendar.get(Calendar.WEEK_OF_YEAR) + 1;
					}
				}
				// Moves forward by the same seven days, so calendar again holds the chosen date
				// for later queries.
				calendar.add(Calendar.DAY_OF_MONTH, 7);
				String mWeekDayArray[] = getResources().getStringArray(
						R.array.weekdays);
				// DAY_OF_WEEK runs from 1 for Sunday, hence the minus one when indexing the
				// weekday array.
				String mDateString = getString(R.string.query_week_string, year,
						weekIndex, mWeekDayArray[weekday - 1], dayOfYear);

				queryValue.setText(mDateString);
				queryValue.setVisibility(View.VISIBLE);
			}
		});
		return mRoot;
	}
}
