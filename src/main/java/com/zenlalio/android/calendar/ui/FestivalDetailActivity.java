/*
 * Shows a festival's description and picture, chosen by the "festival_title" and "festival_time"
 * intent extras. The description comes from the festival logic; when it is empty or under five
 * characters, the solar-term logic supplies it instead. The picture is picked by comparing the
 * name with localized festival names. mFestivalName is stored during onCreate because
 * onCreateTopBar builds its title from that field and keeps the bar in mTopBar.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.TopBar;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.FestivalBean;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.IFestivalLogic;
import com.zenlalio.android.calendar.logic.base.ISolarTermLogic;
import com.zenlalio.android.calendar.logic.core.FestivalLogicImpl;
import com.zenlalio.android.calendar.logic.core.SolarTermLogicImpl;

public class FestivalDetailActivity extends CommonActivity {

	private static final String TAG = "FestivalDetailActivity";
	private static final String FESTIVAL_TITLE = "festival_title";
	private static final String FESTIVAL_TIME = "festival_time";
	private String mFestivalName = "";
	private ImageView mFestivalImageView;
	private TextView mFestivalTextView;
	private TopBar mTopBar;
	@Override
	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		setBodyLayout(R.layout.festival).setPadding(0, 5, 0, 0);
		
		
			mFestivalImageView = (ImageView) findViewById(R.id.festival_img);
			mFestivalTextView = (TextView) findViewById(R.id.festival_lable);
			Intent intent = getIntent();
			String festival = intent.getStringExtra(FESTIVAL_TITLE);
			String mFestvialTime = intent.getStringExtra(FESTIVAL_TIME);
			// The title is the festival name followed by the solar-term description suffix from
			// resources.
			mTopBar.setTopBarTitle(festival + getString(R.string.cal_solar_term_desc));
			mFestivalName = festival;
			String mDesc = "";
			IFestivalLogic festivalLogicImpl = FestivalLogicImpl.getInstance(this);
			ISolarTermLogic solarTermImpl = SolarTermLogicImpl.getInstance(this);
			try {
					// When no festival data exists, nothing below runs, and the text and picture
					// keep their layout defaults.
					if (festivalLogicImpl.festivalExist()) {
						FestivalBean detailFestivalBean = festivalLogicImpl
								.getFestivalDetail(festival, mFestvialTime);
						if (detailFestivalBean != null) {
							mDesc = detailFestivalBean.getFestivalDesc();

							// Fall back to the solar term description when the
							// festival description is missing or too short
							if ((TextUtils.isEmpty(mDesc)) || mDesc != null && mDesc.length() < 5) {
								if (!TextUtils.isEmpty(festival)) {
									ISolarTermLogic solarTermLogicImpl = SolarTermLogicImpl.getInstance(this);
									mDesc = solarTermLogicImpl.getSolarTermDetail(festival);
								}

							}

							mFestivalTextView.setText(mDesc);
						}

						// Names are compared with string resources, so matching follows the
						// language the resources supply; each known festival sets its own
						// background picture.
						if (festival.equals(getString(R.string.cal_yuan_dan_text))) {
							mFestivalImageView.setBackgroundResource(R.drawable.cal_yuan_dan);
						} else if (festival.equals(getString(R.string.cal_er_tong_jie_text))) {
							mFestivalImageView.setBackgroundResource(R.drawable.cal_children_festival);

						} else if (festival.equals(getString(R.string.cal_guo_qing_jie_text))) {
							mFestivalImageView.setBackgroundResource(R.drawable.cal_national_day);

						} else if (festival.equals(getString(R.string.cal_chun_jie_text))) {
							mFestivalImageView.setBackgroundResource(R.drawable.cal_new_year);

						} else if (festival.equals(getString(R.string.cal_yuan_xiao_text))) {
							mFestivalImageView.setBackgroundResource(R.drawable.cal_latern_festival);

						} else if (festival.equals(getString(R.string.cal_duan_wu_text))) {
							mFestivalImageView.setBackgroundResource(R.drawable.cal_dragon_boat_festival);

						} else if (festival.equals(getString(R.string.cal_qi_xi_text))) {
							mFestivalImageView.setBackgroundResource(R.drawable.cal_seven_nine_festival);

						} else if (festival.equals(getString(R.string.cal_zhong_qiu_text))) {
							mFestivalImageView.setBackgroundResource(R.drawable.cal_mid_autumn_festival);

						} else if (festival.equals(getString(R.string.cal_sheng_dan_text))) {
							mFestivalImageView.setBackgroundResource(R.drawable.cal_christmos);

						} else if (festival.equals(getString(R.string.cal_qing_ren_jie_text))) {
							mFestivalImageView.setBackgroundResource(R.drawable.cal_valentine_day);

						} else if (festival.equals(getString(R.string.cal_qing_ming_text))) {

							// Qing Ming is also a solar term, so this branch replaces its text
							// with the solar-term description and sets no picture.
							String solar = solarTermImpl.getSolarTermDetail(festival);
							mFestivalTextView.setText(solar);
						} else {
							// Names that match none of the branches hide the picture.
							mFestivalImageView.setVisibility(View.GONE);
						}
					}
			} catch (CalendarException e) {
				// A CalendarException from any lookup is logged, and the screen keeps whatever was
				// set before it.
				Log.e(TAG, e.getMessage());
			}
			
			 // Called after mFestivalName is set, so a rebuild through onCreateTopBar titles the
			 // bar with the festival name.
			 invalidateTopBar();
	}
	
	@Override
	protected void onCreateTopBar(TopBar topBar) {
		super.onCreateTopBar(topBar);
		topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
		Drawable myDrawable = getResources().getDrawable(R.drawable.topbar_background);
		topBar.setBackground(myDrawable);
		topBar.setTopBarTitle(mFestivalName + getString(R.string.cal_solar_term_desc));
		topBar.setDisplayUpView(true);
		// Kept for onCreate's title call. The title above uses mFestivalName, which is empty until
		// onCreate reads the extra.
		mTopBar = topBar;
	}

}
