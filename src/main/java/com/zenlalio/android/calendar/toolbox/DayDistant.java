/*
 * Counts the whole days between two dates that the user picks. Each of the two date labels opens a
 * lunar-capable date picker. Picking a date updates the label's Calendar and its Julian day
 * number. The query button checks that the end is not before the start, then shows end minus start
 * as large red text. The span bounds on that text come from offsets that onResume sets for the
 * locale.
 */
package com.zenlalio.android.calendar.toolbox;

import android.app.ActivityManagerNative;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.miraro.android.view.picker.LunarCalendarPicker;
import com.miraro.android.view.picker.LunarCalendarPickerDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.feature.FeatureConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DayDistant extends Fragment {
	public static final String TAG = "toolbox";
	private Button query;
	private TextView value;
	private TextView startButton, endButton;
	/**
	 * The selected dates are kept across view re-creation because onCreateView only builds them
	 * when null; start and end hold their Julian day numbers and must be recomputed whenever the
	 * matching Calendar changes.
	 */
	private Calendar startcalendar, endcalendar;
	private int start, end;
	private SimpleDateFormat sdf;
	private float fontSize;
	private LunarCalendarPickerDialog mStartDateSelectDialog = null;
	private LunarCalendarPickerDialog mEndDateSelectDialog = null;
	private Locale mLocale;
	/**
	 * Number of characters trimmed from each end of the result text before styling, so only the
	 * middle part gets the large red span; set in onResume, before any query click can use them.
	 */
	private int leftOffset = 0;
	private int rightOffset = 0;
	private static int mKEY_TYPE = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView=inflater.inflate(R.layout.day_distant, container, false);

		// The date pattern comes from a string resource, so the label format follows the app's
		// resources.
		sdf = new SimpleDateFormat(getResources().getString(
				R.string.format_type1));
		value = (TextView) fragView.findViewById(R.id.tvValue);
		startButton = (TextView) fragView.findViewById(R.id.startDate);
		endButton = (TextView) fragView.findViewById(R.id.endDate);
		query = (Button) fragView.findViewById(R.id.queryButton);
		
		// Only fill in "today" when no date is held yet, so a date the user already picked
		// survives the fragment's view being rebuilt.
		if(startcalendar == null){
			startcalendar = Calendar.getInstance();
		}
		if(endcalendar == null){
			endcalendar = Calendar.getInstance();
		}
		
		startButton.setText(getResources().getString(R.string.tool_from_date_text)
						+ sdf.format(startcalendar.getTime()));

		// If the configuration call fails, fontSize keeps its earlier value (0 on first creation),
		// so the large-font branch below is skipped.
		try {
			fontSize = ActivityManagerNative.getDefault().getConfiguration().fontScale;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Only the exact 1.30 font scale shrinks the labels to 16; any other scale leaves the
		// layout sizes.
		if (fontSize == 1.30f) {
			startButton.setTextSize((float) 16.0);
			endButton.setTextSize((float) 16.0);
		}

		// Runs after the font-scale check, so a non-zero key type always wins and sets 14.
		mKEY_TYPE = FeatureConfig.getIntValue("key_type");
		if (mKEY_TYPE != 0) {
			startButton.setTextSize((float) 14.0);
			endButton.setTextSize((float) 14.0);
		}

		// Julian day numbers make end - start a plain day count, e.g. days 2460000 and 2460010
		// give 10.
		start = Time.getJulianDay(startcalendar.getTimeInMillis(),
				new Time().gmtoff);
		startButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//为空或未显示时，则show
						if((mStartDateSelectDialog == null) || (!mStartDateSelectDialog.isShowing())){
							int year = startcalendar.get(Calendar.YEAR);
							int month = startcalendar.get(Calendar.MONTH);
							int day = startcalendar.get(Calendar.DAY_OF_MONTH);
							Log.v(TAG, "year:" + year + "month:" + month + "day:"
									+ day);
							// A new dialog is built only when none exists or the last one is
							// closed, so repeated taps don't stack pickers; it opens on the
							// currently held date.
							mStartDateSelectDialog = new LunarCalendarPickerDialog(
									getActivity(),new LunarCalendarPickerDialog.OnDateSetListener() {
								
								@Override
								public void onDateSet(LunarCalendarPicker view, int year, int month,
										int day, boolean chinese, boolean isLeapMonth) {
									
									// set() changes only the date fields and keeps the time of day
									// from before, and start is recomputed here so the query uses
									// the new day.
									startcalendar.set(year, month, day);
									Time time = new Time();
									start = Time.getJulianDay(
											startcalendar.getTimeInMillis(), time.gmtoff);
									startButton.setText(getResources().getString(R.string.tool_from_date_text)
											+ sdf.format(startcalendar.getTime()));
								}
							}, year, month, day);
							
							mStartDateSelectDialog.show();
						}
					}
				});
		endButton.setText(getResources().getString(R.string.tool_to_date_text)
				+ sdf.format(endcalendar.getTime()));

		end = Time.getJulianDay(endcalendar.getTimeInMillis(),
				new Time().gmtoff);
		endButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//为空或未显示时，则show
						if((mEndDateSelectDialog == null) || (!mEndDateSelectDialog.isShowing())){
							int year = endcalendar.get(Calendar.YEAR);
							int month = endcalendar.get(Calendar.MONTH);
							int day = endcalendar.get(Calendar.DAY_OF_MONTH);
							Log.v(TAG, "year:" + year + "month:" + month + "day:"
									+ day);
							mEndDateSelectDialog = new LunarCalendarPickerDialog(
									getActivity(), new LunarCalendarPickerDialog.OnDateSetListener() {
									
									@Override
									public void onDateSet(LunarCalendarPicker view, int year,
											int month, int day, boolean chinese, boolean isLeapMonth) {

										// Same as the start picker: refresh the held date, its
										// Julian day number and the label together.
										endcalendar.set(year, month, day);
										Time time = new Time();
										end = Time.getJulianDay(
												endcalendar.getTimeInMillis(), time.gmtoff);
										endButton.setText(getResources().getString(R.string.tool_to_date_text)
												+ sdf.format(endcalendar.getTime()));
									}
							}, year, month, day);
							
							mEndDateSelectDialog.show();
						}
					}
				});

		query.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The order check compares full timestamps, while the number shown below comes
				// from Julian days.
				if (endcalendar.getTimeInMillis() < startcalendar
						.getTimeInMillis()) {
					Toast.makeText(getActivity(),
							R.string.all_over_end_date_title, Toast.LENGTH_SHORT)
							.show();
				} else {

					Resources resouces = DayDistant.this.getResources();
					StringBuilder builder = new StringBuilder(resouces.getString(R.string.distance));
					builder.append(" ");
					// The difference is never negative here, because the earlier branch rejects an
					// end before the start.
					builder.append(end - start);
					builder.append(" "
							+ resouces.getString(R.string.DayWord));
					Spannable word = new SpannableString(builder.toString());
					// With rightOffset 5 and a 12-character string, the span covers characters 0
					// to 7; both spans use the same bounds.
					word.setSpan(new AbsoluteSizeSpan(80), leftOffset,
							builder.length() - rightOffset, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					word.setSpan(new ForegroundColorSpan(Color.parseColor("#e9422a")),
							leftOffset, builder.length() - rightOffset, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					value.setText(word);
					value.setVisibility(View.VISIBLE);
				}
			}
		});

		return fragView;
	}

	@Override
	public void onResume() {
		// Chinese-language locales use offsets 2 and 1, and all others use 0 and 5; the values are
		// read on each resume so a language change takes effect.
		mLocale = Locale.getDefault();
		if (!(mLocale.getLanguage().equalsIgnoreCase(Locale.CHINESE.getLanguage())
				|| mLocale.getLanguage().equalsIgnoreCase(Locale.TAIWAN.getLanguage()))) {
			leftOffset = 0;
			rightOffset = 5;
		} else {
			leftOffset = 2;
			rightOffset = 1;
		}
		super.onResume();
	}
}
