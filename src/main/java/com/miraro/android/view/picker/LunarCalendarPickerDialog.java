package com.miraro.android.view.picker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.miraro.android.utils.LogUtil;
import com.miraro.android.view.DividerLinearLayout;
import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.R;

/**
 * Date picker dialog with OK and Cancel buttons, optionally a time picker and a custom view. The
 * title is either a plain title or a CalendarDialogTitle with up to two checkboxes, chosen by a
 * CALENDAR_STYLE_ value. Only OK reports back: it calls OnDateSetListener or OnDateTimeSetListener
 * with solar values.
 */
public class LunarCalendarPickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener, LunarCalendarPicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {

	private static final String TAG = "LunarCalendarPickerDialog";

	public interface OnDateSetListener {
		/**
		 * @param view
		 *            The view associated with this listener.
		 * @param year
		 *            The year of the solar calendar
		 * @param monthOfYear
		 *            The month that was set (0-11) for compatibility with
		 *            {@link Calendar}.
		 * @param dayOfMonth
		 *            The day of the month (1-31)
		 * @param yearVisibility
		 *            Specify the year's value visible to user or not.
		 * @param isLunar
		 *            Specify current is lunar calendar or not
		 */
		void onDateSet(LunarCalendarPicker view, int year, int monthOfYear,
				int dayOfMonth, boolean yearVisibility, boolean isLunar);
	}

	private LunarCalendarPicker mLunarPicker = null;

	private OnDateSetListener mDateSetCallBack = null;

	/**
	 * Before this is called, the dataset has already been updated with the solar date, a 0-11
	 * month and the hour and minute.
	 */
	public interface OnDateTimeSetListener {
		/**
		 * @param picker
		 *            The DatePiker associated with this listener.
		 * @param timePicker
		 *            The TimePiker associated with this listener.
		 * @param dataset
		 *            contains date&time's value.
		 */
		void onDateTimeSet(LunarCalendarPicker picker, TimePicker timePicker,
				PickerDataSet dataset);
	}

	private OnDateTimeSetListener mDateTimeSetCallBack = null;
	private TimePicker mTimePicker = null;
	private PickerDataSet mDataSet = null;

	private int mStyle = CALENDAR_STYLE_NORMAL;

	private CalendarDialogTitle mCalendarDlgTitle = null;

	/**
	 * Bit flags: YEAR=1, LUNAR=2, ALLDAY=4. The combined styles are ORs, so YEAR_AND_LUNAR=3 and
	 * LUNAR_AND_ALLDAY=6. Switches match exact values, so any other combination falls to the
	 * default branch.
	 */
	public static final int CALENDAR_STYLE_NORMAL = 0;
	public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR = 1;
	public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR = 1 << 1;
	public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR = (CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR | CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR);
	public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY = 1 << 2;
	public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY = (CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR | CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY);

	/**
	 * @param context
	 *            The context the dialog is to run in.
	 * @param callBack
	 *            How the parent is notified that the date is set.
	 * @param year
	 *            The initial year
	 * @param monthOfYear
	 *            The initial month of the year
	 * @param dayOfMonth
	 *            The initial day of the month
	 */
	public LunarCalendarPickerDialog(Context context,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		this(context, callBack, year, monthOfYear, dayOfMonth, false);
	}

	/**
	 * @param context
	 *            The context the dialog is to run in.
	 * @param callBack
	 *            How the parent is notified that the date is set.
	 * @param year
	 *            The initial year
	 * @param monthOfYear
	 *            The initial month of the year,according to
	 *            {@link Calendar.MONTH}
	 * @param dayOfMonth
	 *            The initial day of the month
	 * @param isLunar
	 *            initial lunar or solar calendar.
	 */
	public LunarCalendarPickerDialog(Context context,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, boolean isLunar) {
		// Theme 3 keeps the picker's default text colour; the other themes below switch it to
		// white.
		this(context, 3, callBack, year, monthOfYear, dayOfMonth,
				isLunar);
	}

	/**
	 * @param context
	 *            The context the dialog is to run in.
	 * @param theme
	 *            the theme to apply to this dialog
	 * @param callBack
	 *            How the parent is notified that the date is set.
	 * @param year
	 *            The initial year
	 * @param monthOfYear
	 *            The initial month of the year,according to
	 *            {@link Calendar.MONTH}
	 * @param dayOfMonth
	 *            The initial day of the month
	 * 
	 */
	public LunarCalendarPickerDialog(Context context, int theme,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		this(context, theme, callBack, year, monthOfYear, dayOfMonth, false);
	}

	/**
	 * @param context
	 *            The context the dialog is to run in.
	 * @param theme
	 *            the theme to apply to this dialog
	 * @param callBack
	 *            How the parent is notified that the date is set.
	 * @param year
	 *            The initial year
	 * @param monthOfYear
	 *            The initial month of the year,according to
	 *            {@link Calendar.MONTH}
	 * @param dayOfMonth
	 *            The initial day of the month
	 * @param isLunar
	 *            initial lunar or solar calendar
	 * 
	 */
	public LunarCalendarPickerDialog(Context context, int theme,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, boolean isLunar) {
		super(context, theme);

		/*
		 * Button ok,cancel
		 */
		mDateSetCallBack = callBack;
		setIcon(0);
		setButton(DialogInterface.BUTTON_POSITIVE, context
				.getText(R.string.button_ok_text), this);
		// Cancel has no listener, so it dismisses without calling any callback.
		setButton(DialogInterface.BUTTON_NEGATIVE, context
				.getText(R.string.button_cancel_text),
				(DialogInterface.OnClickListener) null);
		/*
		 * Calendar Picker
		 */
		mLunarPicker = new LunarCalendarPicker(context);

		// export this padding tag
		mLunarPicker.setPadding(5, 5, 5, 5);

		setView(mLunarPicker);
		mLunarPicker.init(year, monthOfYear, dayOfMonth, isLunar, this);

		// show week info in Alert Dialog.
		mLunarPicker.setWeekInfoVisiblity(true);

		// In this constructor only theme 3 keeps the default colour. The checkbox-style
		// constructors also exempt theme 0.
		if (theme != 3) {
			mLunarPicker.setTextColor(Color.WHITE);
		}
	}

	/**
	 * @param context
	 *            The context the dialog is to run in.
	 * @param theme
	 *            the theme to apply to this dialog
	 * @param callBack
	 *            How the parent is notified that the date is set.
	 * @param year
	 *            The initial year
	 * @param monthOfYear
	 *            The initial month of the year,according to
	 *            {@link Calendar.MONTH}
	 * @param dayOfMonth
	 *            The initial day of the month
	 * @param isLunar
	 *            initial lunar or solar calendar
	 * @param isYearVisible
	 *            the visibility stated of type year
	 * @param style
	 *            The checkbox style
	 */
	public LunarCalendarPickerDialog(Context context, int theme,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, boolean isLunar, boolean isYearVisible, int style) {

		super(context, theme);

		/*
		 * Button ok,cancel
		 */
		mDateSetCallBack = callBack;
		mStyle = style;

		setIcon(0);
		setButton(DialogInterface.BUTTON_POSITIVE, context
				.getText(R.string.button_ok_text), this);
		setButton(DialogInterface.BUTTON_NEGATIVE, context
				.getText(R.string.button_cancel_text),
				(DialogInterface.OnClickListener) null);
		/*
		 * Calendar Picker
		 */
		mLunarPicker = new LunarCalendarPicker(context);

		// export this padding tag
		mLunarPicker.setPadding(5, 5, 5, 5);

		setView(mLunarPicker);
		mLunarPicker.init(year, monthOfYear, dayOfMonth, isLunar, this);

		// show week info in Alert Dialog.
		mLunarPicker.setWeekInfoVisiblity(true);

		if (theme != 0 && theme != 3) {
			mLunarPicker.setTextColor(Color.WHITE);
		}

		// The year checkbox in the title is initialised from this same flag, so the picker and the
		// checkbox start in step.
		if (!isYearVisible) {
			mLunarPicker
					.setYearPickerVisibility(LunarCalendarPicker.GONE);
		} else {
			mLunarPicker
					.setYearPickerVisibility(LunarCalendarPicker.VISIBLE);
		}

		// only add check box to title
		if (style != CALENDAR_STYLE_NORMAL) {
			// The lunar toggle moves into the title, so the picker's own checkbox is hidden. This
			// happens before the switch, even for an unknown style.
			mLunarPicker
					.setLunarCheckBoxVisibility(LunarCalendarPicker.GONE);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mCalendarDlgTitle = (CalendarDialogTitle) inflater.inflate(
					R.layout.calendar_dialog_title_layout, null, false);
			mCalendarDlgTitle.setIconVisible(View.GONE);
			mCalendarDlgTitle.setTitle(R.string.date_picker_dialog_title);

			switch (style) {
			case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY:
			case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY:
				// This constructor builds no time picker, so the all-day styles have nothing to
				// hide or show.
				throw new RuntimeException(
						"the style that CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY or CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY can't be supported! please used LunarCalendarPickerDialog(Context, int, OnDateTimeSetListener, PickerDataSet, int) for the style");

			case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR:
				mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
				mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
				mCalendarDlgTitle.setLeftCheckBoxChecked(isYearVisible);
				mCalendarDlgTitle
						.setLeftCheckBoxString(R.string.date_picker_year_checkbox_text);
				mCalendarDlgTitle
						.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);
				break;

			case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR: {
				mCalendarDlgTitle.setLeftCheckBoxVisible(View.GONE);

				// The lunar checkbox is offered only for CN and TW locales. Elsewhere it stays
				// hidden and the picker keeps the initial isLunar.
				if (isUsingChineseLocal()) {
					mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
					mCalendarDlgTitle.setRightCheckBoxChecked(isLunar);
					mCalendarDlgTitle
							.setRightCheckBoxString(R.string.date_picker_lunar_checkbox_text);
					mCalendarDlgTitle
							.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
				} else {
					mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
				}
			}
				break;

			case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR:
				mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
				mCalendarDlgTitle.setLeftCheckBoxChecked(isYearVisible);
				mCalendarDlgTitle
						.setLeftCheckBoxString(R.string.date_picker_year_checkbox_text);
				mCalendarDlgTitle
						.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);

				if (isUsingChineseLocal()) {
					mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
					mCalendarDlgTitle.setRightCheckBoxChecked(isLunar);
					mCalendarDlgTitle
							.setRightCheckBoxString(R.string.date_picker_lunar_checkbox_text);
					mCalendarDlgTitle
							.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
				} else {
					mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
				}
				break;

			default:
				// An unrecognised style falls back to normal behaviour. setCustomTitle below then
				// receives null.
				mStyle = CALENDAR_STYLE_NORMAL;
				mCalendarDlgTitle = null;
				break;
			// end switch(style)
			}

			setCustomTitle(mCalendarDlgTitle);
		} else {
			setTitle(R.string.date_picker_dialog_title);
		}
	}

	/**
	 * Add support custom view, input method's title.
	 * 
	 * @param context
	 *            The context the dialog is to run in.
	 * @param theme
	 *            the theme to apply to this dialog.
	 * @param callBack
	 *            How the parent is notified that the date is set.
	 * @param dataset
	 *            Contains date&time's info, child-widget visibility.
	 * @param style
	 *            The checkbox style
	 * @param customView
	 *            Any custom view
	 * 
	 */
	public LunarCalendarPickerDialog(Context context, int theme,
			OnDateTimeSetListener callBack, PickerDataSet dataset, int style,
			View customView) {
		super(context, theme);

		// A null dataset is rejected at once, before any field is set.
		if (dataset == null) {
			throw new RuntimeException(
					"CP_Common in LunarCalendarPickerDialog(), PickerDataSet is null");
		}

		mDataSet = dataset;
		mDateTimeSetCallBack = callBack;
		mStyle = style;

		/*
		 * Button ok,cancel
		 */
		setIcon(0);
		setButton(DialogInterface.BUTTON_POSITIVE, context
				.getText(R.string.button_ok_text), this);
		setButton(DialogInterface.BUTTON_NEGATIVE, context
				.getText(R.string.button_cancel_text),
				(DialogInterface.OnClickListener) null);

		/*
		 * date_visible, time_visible from dataset
		 */
		boolean bisDateVisible = dataset.getDateVisible();
		boolean bisTimeVisible = dataset.getTimeVisible();

		// append the style
		bisTimeVisible |= ((mStyle & CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY) != 0);

		DividerLinearLayout viewTimePicker = null;

		/*
		 * determine is or not add custom view?
		 */
		ViewGroup viewParent = null;
		// With a custom view, a vertical container is the root. The pickers and the custom view
		// are stacked in it.
		if (customView != null) {
			DividerLinearLayout vParent = new DividerLinearLayout(context);
			vParent.setOrientation(LinearLayout.VERTICAL);
			viewParent = vParent;
		}

		/*
		 * if date timer both visible, add a divider between them
		 */
		if (bisDateVisible && bisTimeVisible) {
			viewTimePicker = new DividerLinearLayout(context);
			viewTimePicker.setOrientation(LinearLayout.HORIZONTAL);
			viewTimePicker.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
			viewTimePicker.setDividerDrawable(context.getResources()
					.getDrawable(
							R.drawable.yl_title_btn_divider_vertical));
			viewTimePicker.setGravity(Gravity.CENTER);
			if (viewParent != null) {
				viewParent.addView(viewTimePicker);
			} else {
				viewParent = viewTimePicker;
			}
		}

		/*
		 * Calendar Picker
		 */
		if (bisDateVisible) {
			boolean isYearVisible = dataset.getYearVisible();
			int iYear = dataset.getYear();
			int iMonthOfYear = dataset.getMonth();
			int iDayOfMonth = dataset.getDay();
			boolean isLunar = dataset.getLunar();
			mLunarPicker = new LunarCalendarPicker(context);

			// export this padding tag
			mLunarPicker.setPadding(5, 5, 5, 5);
			mLunarPicker.init(iYear, iMonthOfYear, iDayOfMonth, isLunar, this);

			// show week info in Alert Dialog.
			mLunarPicker.setWeekInfoVisiblity(true);

			if (theme != 0 && theme != 3) {
				mLunarPicker.setTextColor(Color.WHITE);
			}

			if (!isYearVisible) {
				mLunarPicker
						.setYearPickerVisibility(LunarCalendarPicker.GONE);
			} else {
				mLunarPicker
						.setYearPickerVisibility(LunarCalendarPicker.VISIBLE);
			}

			// only add check box to title
			if (style != CALENDAR_STYLE_NORMAL) {
				mLunarPicker
						.setLunarCheckBoxVisibility(LunarCalendarPicker.GONE);

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mCalendarDlgTitle = (CalendarDialogTitle) inflater.inflate(
						R.layout.calendar_dialog_title_layout, null, false);

				mCalendarDlgTitle.setIconVisible(View.GONE);
				mCalendarDlgTitle.setTitle(R.string.date_picker_dialog_title);

				// Read again from the dataset, because bisTimeVisible may have been forced true by
				// an all-day style. All-day starts checked exactly when time is hidden.
				boolean isTimeVisible = dataset.getTimeVisible();

				switch (style) {
				case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR:
					mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
					mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
					mCalendarDlgTitle.setLeftCheckBoxChecked(isYearVisible);
					mCalendarDlgTitle
							.setLeftCheckBoxString(R.string.date_picker_year_checkbox_text);
					mCalendarDlgTitle
							.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);
					break;

				case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY:
					mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
					mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
					mCalendarDlgTitle.setLeftCheckBoxChecked(!isTimeVisible);
					mCalendarDlgTitle
							.setLeftCheckBoxString(R.string.date_picker_allday_checkbox_text);
					mCalendarDlgTitle
							.setLeftCheckBoxCheckedChangeLisener(mAllDayCheckBoxDefaultListener);
					break;

				case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR: {
					mCalendarDlgTitle.setLeftCheckBoxVisible(View.GONE);

					if (isUsingChineseLocal()) {
						mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
						mCalendarDlgTitle.setRightCheckBoxChecked(isLunar);
						mCalendarDlgTitle
								.setRightCheckBoxString(R.string.date_picker_lunar_checkbox_text);
						mCalendarDlgTitle
								.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
					} else {
						mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
					}
				}
					break;

				case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR:
					mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
					mCalendarDlgTitle.setLeftCheckBoxChecked(isYearVisible);
					mCalendarDlgTitle
							.setLeftCheckBoxString(R.string.date_picker_year_checkbox_text);
					mCalendarDlgTitle
							.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);

					if (isUsingChineseLocal()) {
						mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
						mCalendarDlgTitle.setRightCheckBoxChecked(isLunar);
						mCalendarDlgTitle
								.setRightCheckBoxString(R.string.date_picker_lunar_checkbox_text);
						mCalendarDlgTitle
								.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
					} else {
						mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
					}
					break;

				// In this style the sides are swapped: lunar on the left (CN and TW only) and
				// all-day always on the right.
				case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY:
					if (isUsingChineseLocal()) {
						mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
						mCalendarDlgTitle.setLeftCheckBoxChecked(isLunar);
						mCalendarDlgTitle
								.setLeftCheckBoxString(R.string.date_picker_lunar_checkbox_text);
						mCalendarDlgTitle
								.setLeftCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
					} else {
						mCalendarDlgTitle.setLeftCheckBoxVisible(View.GONE);
					}

					mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
					mCalendarDlgTitle.setRightCheckBoxChecked(!isTimeVisible);
					mCalendarDlgTitle
							.setRightCheckBoxString(R.string.date_picker_allday_checkbox_text);
					mCalendarDlgTitle
							.setRightCheckBoxCheckedChangeLisener(mAllDayCheckBoxDefaultListener);

					break;

				default:
					// Resetting mStyle here lets the default title further down be applied.
					mStyle = CALENDAR_STYLE_NORMAL;
					mCalendarDlgTitle = null;
					break;
				// end switch(style)
				}

				// With a checkbox style but no date picker, no custom title is made. mStyle also
				// stays non-normal, so neither title is set.
				setCustomTitle(mCalendarDlgTitle);
			}

			// The picker goes into the innermost container that exists. If none exists, it becomes
			// the root view.
			if (viewTimePicker != null) {
				viewTimePicker.addView(mLunarPicker);
			} else if (viewParent != null) {
				viewParent.addView(mLunarPicker);
			} else {
				viewParent = mLunarPicker;
			}

		}

		/*
		 * Time Picker
		 */
		if (bisTimeVisible) {
			int iHour = dataset.getHour();
			int iMinute = dataset.getMinute();
			boolean is24hour = dataset.getHourStyle();

			mTimePicker = new TimePicker(context);
			mTimePicker.setIs24HourView(is24hour);
			mTimePicker.setCurrentHour(iHour);
			mTimePicker.setCurrentMinute(iMinute);

			mTimePicker.setOnTimeChangedListener(this);

			if (viewTimePicker != null) {
				viewTimePicker.addView(mTimePicker);
			} else if (viewParent != null) {
				viewParent.addView(mTimePicker);
			} else {
				viewParent = mTimePicker;
			}
			// The dataset's own flag decides the initial visibility, not the style-forced one.
			if (!dataset.getTimeVisible()) {
				mTimePicker.setVisibility(View.GONE);
			}
		}

		/*
		 * custom view
		 */
		if (customView != null) {
			// viewParent cannot be null here, because a non-null customView created the root
			// container above.
			viewParent.addView(customView);
		}

		// default title when no checkbox style is used
		if (mStyle == CALENDAR_STYLE_NORMAL) {
			setTitle(R.string.date_picker_dialog_title);
		}

		// If neither picker is visible and there is no custom view, viewParent is still null here.
		setView(viewParent);
	}

	/*
	 * Specify this title for this DatePickerDialog.
	 * 
	 */
	@Override
	public void setTitle(CharSequence title) {

		// With a checkbox style, the text goes into the custom title. It is dropped when no custom
		// title was built.
		if (mStyle == CALENDAR_STYLE_NORMAL) {
			super.setTitle(title);
		} else {
			if (mCalendarDlgTitle != null) {
				mCalendarDlgTitle.setTitle(title);
			}
		}
	}

	/**
	 * Set a listener to be invoked when the lower-right's checkboxes in title
	 * are checked.
	 * 
	 * @param whichCheckBox
	 *            which checkboxes in title, like, LunarCalendarPickerDialog.
	 *            CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR
	 * @param listener
	 *            the listener callback when Checked state change of those
	 *            checkbox.
	 */
	public void setCheckBoxOnCheckedChangeListener(int whichCheckBox,
			CompoundButton.OnCheckedChangeListener listener) {

		// Only the single flags are accepted. Combined values such as YEAR_AND_LUNAR match no case
		// and are ignored.
		switch (whichCheckBox) {
		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY:
			mAllDayCheckBoxUserListener = listener;
			break;

		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR:
			mLunarCheckboxUserListener = listener;
			break;

		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR:
			mYearCheckboxUserListener = listener;
			break;
		// end switch (whichCheckBox)
		}
	}

	private CompoundButton.OnCheckedChangeListener mYearCheckboxUserListener = null;
	/**
	 * The default listener acts first, toggling the year picker. Only then does it forward to the
	 * user's listener.
	 */
	private CompoundButton.OnCheckedChangeListener mYearCheckboxDefaultListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mLunarPicker
					.setYearPickerVisibility(isChecked ? View.VISIBLE
							: View.GONE);

			if (mYearCheckboxUserListener != null) {
				mYearCheckboxUserListener.onCheckedChanged(buttonView,
						isChecked);
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener mLunarCheckboxUserListener = null;
	private CompoundButton.OnCheckedChangeListener mLunarCheckboxDefaultListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// Switches the picker between lunar and solar display before the dataset and the user
			// listener are told.
			mLunarPicker.lunarCalendarConvert(isChecked);

			// sync isLunar
			if (mDataSet != null) {
				mDataSet.setLunar(isChecked);
			}

			if (mLunarCheckboxUserListener != null) {
				mLunarCheckboxUserListener.onCheckedChanged(buttonView,
						isChecked);
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener mAllDayCheckBoxUserListener = null;
	private CompoundButton.OnCheckedChangeListener mAllDayCheckBoxDefaultListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checked means all day: the time picker is hidden and the dataset's time visibility
			// is cleared.
			if (mTimePicker != null) {
				mTimePicker.setVisibility(isChecked ? View.GONE : View.VISIBLE);
				if (mDataSet != null) {
					mDataSet.setTimeVisible(!isChecked);
				}
			}

			// call back, let developer do something more
			if (mAllDayCheckBoxUserListener != null) {
				mAllDayCheckBoxUserListener.onCheckedChanged(buttonView,
						isChecked);
			}
		}
	};

	/**
	 * Only the OK button is wired to this method. Cancel has a null listener.
	 */
	public void onClick(DialogInterface dialog, int which) {

		/*
		 * The following code, update the unRead input text in Editable.
		 */
		if (mLunarPicker != null) {
			// Must run before any getter below, so that text still being typed in the pickers is
			// included in the values read.
			mLunarPicker.completeLunarPickersInputText();
		}

		if (mTimePicker != null) {
			mTimePicker.completeTimePickersInputText();
		}

		// Set only by the date-only constructors, which always create mLunarPicker, so it is
		// non-null here.
		if (mDateSetCallBack != null) {
			mLunarPicker.clearFocus();

			int iYear = mLunarPicker.getYear();
			int iMonth = mLunarPicker.getMonth();
			int iDay = mLunarPicker.getDayOfMonth();

			// The callback always receives a solar date. If the conversion fails, the error is
			// logged and the lunar year, month and day are passed on unchanged.
			if (mLunarPicker.isLunarCalendar()) {
				ChineseCalendar.Date_T des = new ChineseCalendar.Date_T();
				ChineseCalendar.Date_T src = new ChineseCalendar.Date_T();
				src.wYear = iYear;
				src.byMonth = iMonth;
				src.byDay = iDay;

				if (ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(src, des) == 0) {
					iYear = des.wYear;
					iMonth = des.byMonth;
					iDay = des.byDay;
				}else {
					LogUtil.e(TAG, "ChineseCalendar.LunarCalendar_GetGregorianCalendarDate() failed!");
				}
			}

			boolean bisYearVisible;
			boolean bisLunar;

			// In the date-only styles, the left checkbox holds the year and the right checkbox
			// holds the lunar state. A value whose checkbox is not shown is read from the picker.
			if (mCalendarDlgTitle != null) {
				bisYearVisible = (mStyle & CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR) != 0 ? mCalendarDlgTitle
						.isLeftCheckBoxChecked()
						: mLunarPicker.getYearPickerVisibility() == View.VISIBLE;
				bisLunar = ((mStyle & CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR) != 0 && isUsingChineseLocal()) ? mCalendarDlgTitle
						.isRightCheckBoxChecked()
						: mLunarPicker.isLunarCalendar();
			} else {
				bisYearVisible = mLunarPicker.getYearPickerVisibility() == View.VISIBLE ? true
						: false;
				bisLunar = mLunarPicker.isLunarCalendar();
			}

			// update to solar calendar value.
			mDateSetCallBack.onDateSet(mLunarPicker, iYear, iMonth - 1, iDay,
					bisYearVisible, bisLunar);
		}

		// mDataSet is set only by the dataset constructor, so this path never runs for the
		// date-only constructors.
		if (mDateTimeSetCallBack != null && mDataSet != null) {

			if (mLunarPicker != null) {
				int iYear = mLunarPicker.getYear();
				int iMonth = mLunarPicker.getMonth();
				int iDay = mLunarPicker.getDayOfMonth();

				if (mLunarPicker.isLunarCalendar()) {
					ChineseCalendar.Date_T des = new ChineseCalendar.Date_T();
					ChineseCalendar.Date_T src = new ChineseCalendar.Date_T();
					src.wYear = iYear;
					src.byMonth = iMonth;
					src.byDay = iDay;

					if (ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(src, des) == 0) {
						iYear = des.wYear;
						iMonth = des.byMonth;
						iDay = des.byDay;
					} else {
						LogUtil.e(TAG, "ChineseCalendar.LunarCalendar_GetGregorianCalendarDate() failed!");
					}
				}
				mDataSet.setYear(iYear);
				// Stored one less than the picker's month, matching the 0-11 range used by
				// onDateSet.
				mDataSet.setMonth(iMonth - 1);
				mDataSet.setDay(iDay);

				// Year visibility is written back only for styles that have a year checkbox. The
				// lunar flag is kept in sync by the lunar checkbox listener instead.
				switch (mStyle) {
				case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR:
				case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR:
					mDataSet.setYearVisible(mCalendarDlgTitle
							.isLeftCheckBoxChecked());
					break;
				}
			}

			// Always update the time info, no matter the lunar picker is
			// visible or not.
			if (mTimePicker != null) {
				mDataSet.setHour(mTimePicker.getCurrentHour());
				mDataSet.setMinute(mTimePicker.getCurrentMinute());
			}

			// update to solar calendar value.
			mDateTimeSetCallBack.onDateTimeSet(mLunarPicker, mTimePicker,
					mDataSet);
		}
	}

	public void onDateChanged(LunarCalendarPicker view, int year,
			int monthOfYear, int dayOfMonth, boolean isLunar) {

		// other style will update the DatePickerDialog's title.
		if (mStyle == CALENDAR_STYLE_NORMAL) {
			updateTitle();
		}
	}

	/**
	 * update title info.
	 */
	private void updateTitle() {
		// update date info if visible
		String day = null;

		// Only visible pickers contribute to the title. Date and time are joined by a space. If
		// neither is visible, the title is set to null.
		if (mLunarPicker != null
				&& mLunarPicker.getVisibility() == View.VISIBLE) {
			day = mLunarPicker.getCurrentDateString();
		}

		// update time info if visible
		if (mTimePicker != null
				&& mTimePicker.getVisibility() == View.VISIBLE) {
			if (day == null) {
				day = mTimePicker.getCurrentTimeString();
			} else {
				day = day + " " + mTimePicker.getCurrentTimeString();
			}
		}

		setTitle(day);
	}

	public void onTimeChanged(TimePicker view, int hourOfDay, int minute,
			boolean bisAm) {

		if (mStyle == CALENDAR_STYLE_NORMAL) {
			updateTitle();
		}
	}

	/**
	 * Validate the context's country and local.
	 * 
	 * @return true id china, else false.
	 */
	private boolean isUsingChineseLocal() {
		String country = getContext().getResources().getConfiguration().locale
				.getCountry();

		// Only the locale's country code is checked, not its language.
		return ("CN".equals(country) || "TW".equals(country));
	}

}
