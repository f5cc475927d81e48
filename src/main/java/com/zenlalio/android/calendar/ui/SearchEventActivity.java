/*
 * Lets the user enter a keyword and pick a start and end date, then opens SearchResultActivity
 * with the keyword and the range in milliseconds. onCreate sets the default range from one month
 * ago to 23:59:59 today. It links the date views to a picker whose listener writes back into the
 * shared Time fields and redraws them through setDate. It also loads the keyword history from
 * shared preferences into the dropdown of a second text field. The startSearchActivity flag keeps
 * repeated taps from starting more than one search, and it is cleared in onStop or when the range
 * is invalid. When the activity is launched with a search type of 1 or 2, the results come back
 * through onActivityResult and are passed on to this activity's caller.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import com.miraro.android.common.view.BottomBar;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.common.view.TopBar.TopBarStyle;
import com.miraro.android.view.BaseOnTouchView;
import com.miraro.android.view.CooldroidSearch;
import com.miraro.android.view.CooldroidTextView;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.picker.LunarCalendarPicker;
import com.miraro.android.view.picker.LunarCalendarPickerDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.ui.utils.Utils;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

/**
 * Activity for searching events by keyword and date range.
 */
public class SearchEventActivity extends CalendarCommonYLActivity implements
		OnClickListener {

	/**
	 * Keyword source for search(); its right-hand button runs the search.
	 */
	private CooldroidSearch mTitleEditText;
	/**
	 * Keyword field with the history dropdown; its text is what the search button records in
	 * Search_History.
	 */
	private AutoCompleteTextView mTitleEditText_2;
	// 查询开始时间
	private Time mStartTime;
	// 查询结束时间
	private Time mEndTime;
	// 查询的开始日期
	private CooldroidTextView mStartDateButton;
	// 查询的结束日期
	private CooldroidTextView mEndDateButton;
	/**
	 * Intent extra key read in onCreate and passed on unchanged to the result screen.
	 */
	private static String YULONG_SEARCH_EVENT_TYPE = "yulong_search_event_type";
	/**
	 * 0 by default; 1 and 2 make search() wait for a result, using the type as request code.
	 */
	private int mSearchEventType;
	private boolean mIsStart = true;
	private static final int NUM_100 = 100;

	private ImageButton mClearSelector;
	/**
	 * 1 when the start date was last picked in lunar mode, which makes setDate show the lunar
	 * text; 0 otherwise. mEndTimeIsLunar does the same for the end date.
	 */
	private int mStartTimeIsLunar = 0;
	private int mEndTimeIsLunar = 0;
	private String calNian;
	private String calYue;
	/**
	 * Static, so these arrays outlive a single activity instance. autoStrings3 starts null and
	 * holds the history that feeds the dropdown adapter.
	 */
	private static String[] autoStrings2 = null;
	private static String[] autoStrings3 = null;
	private static String[] autoStrings4 = null;
	private static String[] autoStrings5 = new String[5];
	private Button search_button;

	// A "%" in the keyword is replaced before searching
	private static final String PERCENT = "%";
	private static final int NUMS_11 = 11;
	/**
	 * Preferences file holding the comma-joined keyword history under the Search_History key.
	 */
	private static final String SHARED_PREFS_NAME = "com.zenlalio.android.calendar_preferences";
	SharedPreferences mSharedPreferences;
	SharedPreferences.Editor editor;
	// Time zone for which the time fields are displayed.
	private Runnable mUpdateTZ = null;

	/**
	 * Gives the top bar the normal style, the background drawable, the search title and an up
	 * view, and keeps a reference in mTopBar.
	 */
	@Override
	protected void onPrepareTopBar(TopBar topBar) {
		super.onCreateTopBar(topBar);
		topBar.setTopBarStyle(TopBarStyle.TOP_BAR_NOTMAL_STYLE);
		Drawable myDrawable = getResources().getDrawable(
				R.drawable.topbar_background);
		topBar.setBackground(myDrawable);
		topBar.setTopBarTitle(R.string.search_label_title);
		topBar.setDisplayUpView(true);
		mTopBar = topBar;
	}

	private static final String EVENT_ID = "event_id";
	private static final String EVENT_TITLE = "event_title";

	@Override
	protected void onPrepareBottomBar(BottomBar bottomBar) {
		super.onPrepareBottomBar(bottomBar);
	}

	private TopBar mTopBar;
	private BottomBar mBottomBar;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Paired with KillSelfReceiver.dec() in onDestroy.
		KillSelfReceiver.add();
		setBodyLayout(R.layout.search_event);
		calNian = getString(R.string.Nian);
		calYue = getString(R.string.Yue);
		// Default range: from one month ago until the end of today
		mStartTime = new Time();
		mEndTime = new Time();
		Time time = new Time();
		time.set(System.currentTimeMillis());
		// January has no earlier month in the same year, so month 0 rolls to month 11 of the
		// previous year; any other month is reduced by one, keeping the same day.
		if (time.month == 0) {
			mStartTime.set(time.monthDay, 11, time.year - 1);
		} else {
			mStartTime.set(time.monthDay, time.month - 1, time.year);
		}
		// The arguments are second, minute, hour, so the end is 23:59:59 of today, which keeps
		// today's events inside the range.
		mEndTime.set(59, 59, 23, time.monthDay, time.month, time.year);

		mStartDateButton = (CooldroidTextView) findViewById(R.id.start_date);
		mStartDateButton
				.setFixedText(com.zenlalio.android.calendar.R.string.edit_event_from_label);
		mStartDateButton
				.setViewPosition(BaseOnTouchView.ViewPosition.FIRST);
		mStartDateButton.setDrawableRight(null);
		mStartDateButton.setIsUseBigFont(true);
		// Each listener holds the same Time object that LunarDateListener later changes in place,
		// so the picker reopens at the last chosen date.
		mStartDateButton.setOnClickListener(new DateClickListener(mStartTime));
		setDate(mStartDateButton, mStartTime.toMillis(false));
		mEndDateButton = (CooldroidTextView) findViewById(R.id.end_date);
		mEndDateButton
				.setFixedText(com.zenlalio.android.calendar.R.string.edit_event_to_label);
		mEndDateButton
				.setViewPosition(BaseOnTouchView.ViewPosition.LAST);
		mEndDateButton.setDrawableRight(null);
		mEndDateButton.setIsUseBigFont(true);
		mEndDateButton.setOnClickListener(new DateClickListener(mEndTime));
		// The end view is shown from time, which has the same day as mEndTime.
		setDate(mEndDateButton, time.toMillis(false));
		mTitleEditText = (CooldroidSearch) findViewById(R.id.search_title);
		mTitleEditText.setRightBtnText(getString(R.string.search_label));
		mTitleEditText.setRightBtnBackground(R.drawable.common_btn_dark_bg);
		mTitleEditText.setRightBtnOnClickListener(searchBtnOnClickListener);
		mTitleEditText.setHint(getString(R.string.input_keyword));
		mTitleEditText.setMaxLength(NUM_100);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		Intent intent = getIntent();
		mSearchEventType = intent.getIntExtra(YULONG_SEARCH_EVENT_TYPE, 0);

		mSharedPreferences = getSharedPreferences(SHARED_PREFS_NAME,
				Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
		String search_History = mSharedPreferences.getString("Search_History",
				"");
		// History is one comma-separated string, oldest first, as the search button appends it.
		if (!TextUtils.isEmpty(search_History) && search_History != "") {
			autoStrings2 = search_History.split(",");
			if (autoStrings2 != null && autoStrings2.length > 0) {
				// Newest entries first
				autoStrings3 = new String[autoStrings2.length];
				int j = 0;
				for (int i = autoStrings2.length - 1; i >= 0; i--) {
					if (autoStrings2[i] != null && autoStrings2[i] != "") {
						autoStrings3[j] = autoStrings2[i];
						++j;
					}
				}
			}
		}
		// adapter3 is shared by all the listeners below; it is built with null when no history has
		// been loaded.
		final PopupAdapter adapter3 = new PopupAdapter(this, autoStrings3);
		mTitleEditText_2 = (AutoCompleteTextView) findViewById(R.id.search_title_2);
		mClearSelector = (ImageButton) findViewById(R.id.mClearSelector);
		search_button = (Button) findViewById(R.id.search_button);
		mTitleEditText_2.setAdapter(adapter3);
		mTitleEditText_2.setDropDownWidth(770);
		mTitleEditText_2.setMaxWidth(100);
		mTitleEditText_2.setDropDownVerticalOffset(10);
		mTitleEditText_2.setDropDownHorizontalOffset(-25);
		// Returns false in every case so the text field still handles the touch itself. With an
		// empty keyword in mTitleEditText the dropdown is opened at once; otherwise the adapter is
		// refreshed from autoStrings3 when its first entry is non-empty.
		mTitleEditText_2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					String keyWord = mTitleEditText.getSearchText().toString();
					if (TextUtils.isEmpty(keyWord) || keyWord == "") {
						AutoCompleteTextView view = (AutoCompleteTextView) v;
						view.showDropDown();
						return false;
					}
					break;
				default:
					break;
				}
				if (autoStrings3 != null && autoStrings3.length > 0
						&& !TextUtils.isEmpty(autoStrings3[0])) {
					adapter3.updateData(autoStrings3);
					adapter3.setmUnfilteredData(null);
				}
				return false;
			}
		});
		// Gaining focus opens the history dropdown and shows the clear button; losing focus
		// changes nothing.
		mTitleEditText_2.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView view = (AutoCompleteTextView) v;
				if (hasFocus) {
					view.showDropDown();
					mClearSelector.setVisibility(View.VISIBLE);
				}
			}

		});

		mTitleEditText_2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button is visible exactly when the field has text.
				if (TextUtils.isEmpty(s)) {
					mClearSelector.setVisibility(View.GONE);
				} else {
					mClearSelector.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Before each edit the adapter is reloaded with autoStrings3 when it has entries.
				if (autoStrings3 != null && autoStrings3.length > 0) {
					adapter3.updateData(autoStrings3);
					adapter3.setmUnfilteredData(null);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Passes the trimmed text to the adapter as its keyword after each change.
				adapter3.setmKeyword(mTitleEditText_2.getText().toString()
						.trim());
			}

		});

		mClearSelector.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Setting empty text also fires onTextChanged, which hides the button as well.
				mTitleEditText_2.setText("");
				mClearSelector.setVisibility(View.GONE);
			}
		});

		search_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same guard as searchBtnOnClickListener. search() reads mTitleEditText, while the
				// history below records the text of mTitleEditText_2.
				if (!startSearchActivity) {
					startSearchActivity = true;
					search();
				}
				String keyWord = mTitleEditText_2.getText().toString();
				if (!TextUtils.isEmpty(keyWord)) {
					String search_History = mSharedPreferences.getString(
							"Search_History", "");
					// The history is read again from preferences, and autoStrings3 is replaced
					// with it in stored, oldest-first order.
					autoStrings3 = search_History.split(",");
					boolean isAdd = true;
					// The duplicate check runs only when there are fewer than 52 stored entries;
					// with 52 or more, the keyword is appended even if it is already present.
					if (autoStrings3 != null && autoStrings3.length > 0
							&& autoStrings3.length < 52) {
						for (String value : autoStrings3) {
							if (value.equals(keyWord)) {
								isAdd = false;
								break;
							}
						}
					}
					if (isAdd) {
						// Example: history "a,b" with keyword "c" becomes "a,b,c"; with no history
						// it is just "c".
						if (!TextUtils.isEmpty(search_History)
								&& search_History != "") {
							search_History = search_History + "," + keyWord;
						} else {
							search_History = keyWord;
						}
						if (editor != null) {
							editor.putString("Search_History", search_History);
							editor.commit();
						}
						if (!TextUtils.isEmpty(search_History)
								&& search_History.length() > 1) {
							// The adapter gets the new list oldest first, unlike the reversed list
							// built in onCreate.
							autoStrings4 = search_History.split(",");
							if (autoStrings4 != null && autoStrings4.length > 0) {
								adapter3.updateData(autoStrings4);
								adapter3.setmUnfilteredData(null);
							}
						}
					}

				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Lets a search start again when the user comes back to this screen.
		startSearchActivity = false;
		super.onStop();
	}

    @Override
    protected void onDestroy() {
        // Lowers the count raised in onCreate and broadcasts the KILL_SELF action before the
        // activity goes away.
        KillSelfReceiver.dec();
        this.sendBroadcast(new Intent("android.intent.action.calendar.KILL_SELF"));
        super.onDestroy();
    }
    
	/**
	 * Opens a date picker for the start or end date.
	 */
	private class DateClickListener implements OnClickListener {
		private Time mTime;

		public DateClickListener(Time time) {
			mTime = time;
		}

		@Override
		public void onClick(View v) {
			// The keyboard is hidden before the picker opens. The picker is always opened in solar
			// mode and seeded from mTime.
			hideInputMethod(mTitleEditText);
			boolean mIsLunarEvent = false;
			LunarCalendarPickerDialog dpd = new LunarCalendarPickerDialog(
					SearchEventActivity.this, new LunarDateListener(v),
					mTime.year, mTime.month, mTime.monthDay, mIsLunarEvent);
			dpd.setCanceledOnTouchOutside(true);
			dpd.show();
		}
	}

	public boolean getAllDay() {
		return false;
	}

	private class LunarDateListener implements
			LunarCalendarPickerDialog.OnDateSetListener {
		View mView;

		public LunarDateListener(View view) {
			mView = view;
		}

		@Override
		public void onDateSet(LunarCalendarPicker view, int year, int month,
				int monthDay, boolean isLeapMonth, boolean isLunarCalendar) {
			// Views are matched by identity to choose which bound to update. The lunar flag comes
			// from the picker's current mode, not from the isLunarCalendar argument.
			if (mView == mStartDateButton) {
				mStartTimeIsLunar = view.isLunarCalendar() ? 1 : 0;
				mStartTime.set(monthDay, month, year);
				setDate(mStartDateButton, mStartTime.toMillis(false));
			} else if (mView == mEndDateButton) {
				mEndTimeIsLunar = view.isLunarCalendar() ? 1 : 0;
				// The end keeps 23:59:59 so the whole chosen day is included.
				mEndTime.set(59, 59, 23, monthDay, month, year);
				setDate(mEndDateButton, mEndTime.toMillis(false));
			}
		}
	}

	/**
	 * Shows the given date on the button, as lunar or solar date.
	 */

	private void setDate(CooldroidTextView view, long millis) {
		// Chooses the lunar or solar form from the view passed in and its flag; any other view
		// gets the solar form.
		int flags = 0;
		String dateString = null;

		String mTimezone = Utils.getTimeZone(SearchEventActivity.this,
				mUpdateTZ);

		int mIsLunarEvent = 0;
		if (view == mStartDateButton) {
			if (mStartTimeIsLunar == 1) {
				mIsLunarEvent = 1;
			}
		} else if (view == mEndDateButton) {
			if (mEndTimeIsLunar == 1) {
				mIsLunarEvent = 1;
			}
		}

		if (1 == mIsLunarEvent) {
			ChineseCalendar.Lunar_Date_T lunarDate = new ChineseCalendar.Lunar_Date_T();
			ChineseCalendar.Lunar_GetLunarDate(millis, mTimezone, false, lunarDate);
			StringBuilder tempDateString = new StringBuilder();
			// The lunar text joins the year, the Nian string, the month text, the Yue string and
			// the day text. When wNian is not positive, dateString stays null and null is passed
			// to setInputText.
			if (lunarDate.wNian > 0) {
				tempDateString.append(lunarDate.wNian);
				tempDateString.append(calNian);
				tempDateString.append(lunarDate.szYueText);
				tempDateString.append(calYue);
				tempDateString.append(lunarDate.szRiText);
				dateString = tempDateString.toString();
			}
			view.setInputText(dateString);
		} else {
			// Solar form: the date with year, abbreviated weekday and abbreviated month.
			flags = DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY;
			flags |= DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY;
			view.setInputText(DateUtils
					.formatDateTime(SearchEventActivity.this, millis, flags));
		}
	}

	/**
	 * Guards against starting the search more than once.
	 */
	private boolean startSearchActivity = false;

	/**
	 * Run by the right-hand button of mTitleEditText. The flag stops a second tap from starting
	 * another search until onStop or a failed range check clears it.
	 */
	OnClickListener searchBtnOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!startSearchActivity) {
				startSearchActivity = true;
				search();
			}
		}
	};

	private void search() {
		// Single quotes are doubled, so it's becomes it''s, the escaping used for SQL string
		// literals.
		String keyWord = mTitleEditText.getSearchText().toString()
				.replaceAll("'", "''");

		if (keyWord.contains(PERCENT)) {
			// Every % is replaced by a fixed token before the keyword is sent. replaceAll takes a
			// regular expression, and % has no special meaning in one.
			keyWord = keyWord.replaceAll(PERCENT, "&&yulongCalendarBaifenhao&&");
		}
		String startDateButtonTmp = null;
		String endDateButtonTmp = null;
		if (mStartDateButton.getInputText() != null) {
			startDateButtonTmp = mStartDateButton.getInputText().toString();
		}
		if (mEndDateButton.getInputText() != null) {
			endDateButtonTmp = mEndDateButton.getInputText().toString();
		}

		// Only the Time values are compared. An end before the start shows a dialog and clears the
		// guard so the user can try again.
		if (mEndTime.toMillis(false) < mStartTime.toMillis(false)) {
			startSearchActivity = false;
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.all_date_select_title)
					.setMessage(getString(R.string.all_over_end_date_title))
					.setPositiveButton(R.string.all_cancel_label, null)
					.create();
			if (dialog != null) {
				dialog.show();
			}
		} else {
			startSearchActivity = true;

			Intent intent = new Intent();
			intent.putExtra(YULONG_SEARCH_EVENT_TYPE,
					Integer.valueOf(mSearchEventType));

			intent.setClassName(this,
					com.zenlalio.android.calendar.ui.SearchResultActivity.class
							.getName());

			// Empty view text sends 0 for that bound instead of a time.
			if (startDateButtonTmp != null && startDateButtonTmp.length() > 0) {
				intent.putExtra("starttime", mStartTime.toMillis(false));
			} else {
				intent.putExtra("starttime", Long.valueOf("0"));
			}

			if (endDateButtonTmp != null && endDateButtonTmp.length() > 0) {
				intent.putExtra("endtime", mEndTime.toMillis(false));
			} else {
				intent.putExtra("endtime", Long.valueOf("0"));
			}

			if (keyWord != null && keyWord.length() > 0) {
				intent.putExtra("keyword", keyWord);
			} else {
				// 非法搜索，和搜索结果为空一样的处理
				intent.putExtra("keyword", "@&@<>;-+12a");
			}
			// for sms-attach
			if (mSearchEventType == 1) {
				// Types 1 and 2 wait for a result with the type as request code, and
				// onActivityResult uses that code to choose which extras to pass back. Any other
				// type starts the results screen and finishes this one.
				startActivityForResult(intent, 1);
			} else if (mSearchEventType == 2) {
				startActivityForResult(intent, 2);
			} else {
				startActivity(intent);
				finish();
			}
		}

	}

	/**
	 * 隐藏输入法
	 * 
	 * @param focusEditText
	 */
	public final void hideInputMethod(View focusEditText) {
		// A null view is ignored.
		if (focusEditText != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					focusEditText.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_title:
			break;
		}
	}

	private static String ATTACH_URI = "attachUri";

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// for sms-attach
		if (requestCode == 1) {
			// For request 1 only the attach URI is passed back. On RESULT_OK this activity
			// finishes even when data is null, in which case no result is set here; other result
			// codes leave it open.
			if (RESULT_OK == resultCode) {
				if (data != null) {
					String attachUri = data.getStringExtra(ATTACH_URI);
					Intent intent = new Intent();
					intent.putExtra(ATTACH_URI, attachUri);
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		}
		else if (requestCode == 2) {
			if (RESULT_OK == resultCode) {
				if (data != null) {
					// -1 is used when the result carries no event id.
					long eventId = data.getLongExtra(EVENT_ID, -1);
					Intent intent = new Intent();
					intent.putExtra(EVENT_ID, eventId);
					intent.putExtra(EVENT_TITLE, data.getStringExtra(EVENT_TITLE));
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		}

	}
}
