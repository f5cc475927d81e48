/*
 * Looks up the description of the solar term named in the intent through the ISolarTermLogic
 * singleton and shows it in the body, with the term's name joined to a fixed suffix as the top bar
 * title. A CalendarException from the lookup is logged, and the description view then keeps what
 * the layout gave it.
 */
package com.zenlalio.android.calendar.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.TopBar;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.ISolarTermLogic;
import com.zenlalio.android.calendar.logic.core.SolarTermLogicImpl;

/**
 * Shows the description of the solar term named by the extra solar_term_key.
 */
public class SolarTermActivity extends CommonActivity {

	private static final String TAG = "SolarTermActivity";
	private static final String SOLAR_TERM_KEY = "solar_term_key";
	private String mSolarTerm = "";

	@Override
	protected void onCreate(Bundle icicle) {
		// Read first: the top bar is built inside super.onCreate and names the term.
		mSolarTerm = getIntent().getStringExtra(SOLAR_TERM_KEY);
		super.onCreate(icicle);
		setBodyLayout(R.layout.solar_term);
		TextView descView = (TextView) findViewById(R.id.solar_term_desc);
		ISolarTermLogic solarTermLogic = SolarTermLogicImpl.getInstance(this);
		try {
			descView.setText(solarTermLogic.getSolarTermDetail(mSolarTerm));
		} catch (CalendarException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	protected void onCreateTopBar(TopBar topBar) {
		super.onCreateTopBar(topBar);
		topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
		// A missing extra leaves mSolarTerm null, and string concatenation then puts the text
		// "null" before the suffix.
		topBar.setTopBarTitle(mSolarTerm + getString(R.string.cal_solar_term_desc));
		topBar.setDisplayUpView(true);
	}
}
