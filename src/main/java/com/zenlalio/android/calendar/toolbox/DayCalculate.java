/*
 * Adds or subtracts a typed number of days from a picked date and shows the resulting date and
 * weekday. Everything is wired in onCreateView. A drop-list sets the direction. The date label
 * opens a lunar calendar picker that writes into the calendar field. The query button reads the
 * count, applies the direction, checks the result against fixed bounds, and then either shows a
 * toast or fills and reveals the two result views.
 */
package com.zenlalio.android.calendar.toolbox;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miraro.android.view.DropListButton;
import com.miraro.android.view.picker.LunarCalendarPicker;
import com.miraro.android.view.picker.LunarCalendarPickerDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.feature.FeatureConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DayCalculate extends Fragment {

	/**
	 * sdf1 formats every date shown here with the format_type1 pattern; sdf2 is built from
	 * format_type3.
	 */
	private SimpleDateFormat sdf1,sdf2;

	private DropListButton directBtn;
	private TextView selectDate;// 计算日期按钮
	
	public EditText daycount;
	private Button queryBtn;// 查询按钮
	private TextView result; // 计算结果的日期
	private TextView resultWeekday; // 计算结果的星期
	private Calendar calendar;
	private int count;// 输入的日期
	/**
	 * Index chosen in the direction drop-list: 0 makes the count subtract, and any other index
	 * adds.
	 */
	private int direction = 0;
	//feature key_type
	private static int mKEY_TYPE = 0;
	/**
	 * Kept so that a tap while the picker is still showing does not open a second dialog.
	 */
	private LunarCalendarPickerDialog mSelectDateDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView = inflater.inflate(R.layout.day_calculate, container,
				false);
		sdf1 = new SimpleDateFormat(getResources().getString(
				R.string.format_type1));
		sdf2 = new SimpleDateFormat(getResources().getString(
				R.string.format_type3));
		directBtn = (DropListButton) fragView.findViewById(R.id.directionBtn);
		final String[] dropText = getResources().getStringArray(
				R.array.direction_label);
		directBtn.setItems(dropText);
		directBtn.setText(dropText[0]);
		directBtn.setDropListWidth((int) getResources().getDimension(
				R.dimen.dropListwidth));
		directBtn.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> ListView, View ItemView,
					int Position, long ItemID) {
				directBtn.setText(dropText[Position]);
				direction = Position;
			}
		});
		selectDate = (TextView) fragView.findViewById(R.id.selectDate);
		// Created only when null, so a date picked earlier in this instance survives a rebuilt
		// view.
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		
		mKEY_TYPE = FeatureConfig.getIntValue("key_type");
        // A nonzero key_type shrinks the label and drop-list text.
        if (mKEY_TYPE != 0) {
            selectDate.setTextSize(16);
            directBtn.setTextSize(16);

        }
		
		
		selectDate.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				int year = calendar.get(Calendar.YEAR);
				int monthOfYear = calendar.get(Calendar.MONTH);
				int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
				if(mSelectDateDialog==null||
						!mSelectDateDialog.isShowing()){
					mSelectDateDialog = new LunarCalendarPickerDialog(getActivity(),
						new LunarCalendarPickerDialog.OnDateSetListener() {
						@Override
	                    public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear,
		                            int dayOfMonth, boolean istrue, boolean isLeap) { 
							calendar.set(year, monthOfYear, dayOfMonth);
							// The label is the tool_date prefix followed by the picked date in
							// format_type1.
							selectDate.setText(getResources().getString(
									R.string.tool_date)
									+ sdf1.format(calendar.getTime()));
									}
								}, year, monthOfYear, dayOfMonth);
					mSelectDateDialog.show();
				}
			}
		});
		selectDate.setText(getResources().getString(R.string.tool_date)
				+ sdf1.format(calendar.getTime()));
		daycount = (EditText) fragView.findViewById(R.id.dayCounts);
        daycount.setHint(R.string.input_tip);
        daycount.setPrivateImeOptions("IME_YLIME_NUMBER");
        daycount.setGravity(Gravity.LEFT| Gravity.CENTER);
        if (mKEY_TYPE != 0) {
            daycount.setTextSize(11);
        }
        // The number input class allows digits only, with no sign.
        daycount.setInputType(InputType.TYPE_CLASS_NUMBER);
        daycount.setImeOptions(EditorInfo.IME_ACTION_DONE);
       
		queryBtn = (Button) fragView.findViewById(R.id.queryBtn);
		result = (TextView) fragView.findViewById(R.id.tvResult);
		resultWeekday = (TextView) fragView.findViewById(R.id.weekResult);
		queryBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					String editValue = daycount.getText().toString().trim();
					// An empty field counts as zero, so the result equals the picked date.
					if (TextUtils.isEmpty(editValue)) {
						count = 0;
					}else{
						count = Integer.parseInt(editValue);
					}
					
				} catch (NumberFormatException e) {
					Log.e(Consts.TAG, e.getMessage());
				}
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
		        if (imm.isActive()) {
		            imm.hideSoftInputFromWindow(daycount.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		        }

				Log.v(Consts.TAG, "count:" + count);
				Calendar resultCal = Calendar.getInstance();
				// The field's date is copied so that adding days leaves the picked date unchanged.
				resultCal.setTimeInMillis(calendar.getTimeInMillis());
				// Example: direction 0 with input 10 gives -10, a date ten days earlier; direction
				// 1 gives ten days later. Calendar.add rolls across month and year ends.
				count = direction == 0 ? -count : count;
				resultCal.add(Calendar.DATE, count);
				long c = resultCal.getTimeInMillis();
				// Bounds of the supported result date range
				Calendar calendar = Calendar.getInstance();
				// Calendar months count from 0, so 1 is February and 11 is December. Hour, minute,
				// second and millisecond stay those of the current moment.
				calendar.set(1950, 1, 17);
				long minCal = calendar.getTimeInMillis();
				calendar.set(2037, 11, 31);
				long maxCal = calendar.getTimeInMillis();
				// A result outside the bounds only shows the tool_tip toast, and earlier results
				// stay as they were.
				if (c > maxCal || c < minCal) {
					Toast.makeText(getActivity(), R.string.tool_tip,
							Toast.LENGTH_SHORT).show();
				} else {
					int date = resultCal.get(Calendar.DATE);
					SimpleDateFormat fResultDate = new SimpleDateFormat(getResources().getString(
							R.string.format_type1));
					result.setText(fResultDate.format(resultCal.getTime()));
					// "EEEE" gives the full weekday name in the default locale.
					SimpleDateFormat fResultWeek = new SimpleDateFormat("EEEE");
					resultWeekday.setText(fResultWeek.format(resultCal.getTime()));
					// The result views are revealed only after a query within the bounds.
					result.setVisibility(View.VISIBLE);
					resultWeekday.setVisibility(View.VISIBLE);

				}
			}
		});
		return fragView;
	}
}
