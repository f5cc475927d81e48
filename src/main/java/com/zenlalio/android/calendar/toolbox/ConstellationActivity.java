/*
 * onCreate formats the requested day into mDate, picks the opening sign and gives the pager an
 * adapter that builds one page per sign on demand. Each page shows its fixed name and dates at
 * once and starts its own LoadFortuneTask, which posts to the server off the UI thread and fills
 * that same page in onPostExecute. Selecting a page changes the title and stores the sign, so the
 * next opening starts there. onCreate uses mTopBar early, so onCreateTopBar must have set it
 * before the body is built.
 */
package com.zenlalio.android.calendar.toolbox;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.TopBar;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.utils.constellation.ConstellationBeanNet;
import com.zenlalio.android.calendar.utils.constellation.ConstellationCalc;
import com.zenlalio.android.calendar.utils.constellation.ConstellationConsts;
import com.zenlalio.android.calendar.utils.constellation.ConstellationUtils;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The horoscope of the day in the extra yulong_constell_time (now when absent): one page per sign,
 * Aries first. It opens on the sign last viewed (kept in Consts.PREFS_CONF under Consts.TYPE_KEY),
 * else on the sign of that day; each page asks the horoscope server through HttpConnect.
 */
public class ConstellationActivity extends CommonActivity {

	private static final String TAG = "ConstellationActivity";
	/**
	 * Intent extra with the day in milliseconds.
	 */
	private static final String CONSTELL_TIME = "yulong_constell_time";
	private String[] mNames;
	/**
	 * The day as text in R.string.format_type2; the same string is both the subtitle and the date
	 * sent to the server, so the fortune fetched matches the date shown.
	 */
	private String mDate;
	private TopBar mTopBar;
	private ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyLayout(R.layout.constellation_viewpager);
		mNames = getResources().getStringArray(R.array.CalConstellationName);
		Time time = new Time();
		time.set(getIntent().getLongExtra(CONSTELL_TIME, System.currentTimeMillis()));
		mDate = new SimpleDateFormat(getString(R.string.format_type2)).format(time.toMillis(true));
		mTopBar.setTopBarSubtitle(mDate);

		final SharedPreferences prefs = getSharedPreferences(Consts.PREFS_CONF, MODE_PRIVATE);
		// getConstellationIndex2 counts from 1 while pages count from 0, so a result of 1 opens
		// page 0. Once any page has been selected, the stored sign wins over the sign of the day.
		int sign = prefs.getInt(Consts.TYPE_KEY,
				ConstellationCalc.getConstellationIndex2(time.year, time.month + 1, time.monthDay) - 1);

		mPager = (ViewPager) findViewById(R.id.constellation_view_pager);
		mPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				// CalConstellationName, CONSTELLATION_DATE_RANGE and CONSTELLATION_INDEX are all
				// read at the page position, so they must list the signs in the same order.
				return mNames.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				View page = View.inflate(ConstellationActivity.this, R.layout.tool_constellation, null);
				// Runs each time the pager builds the page, so a page scrolled away and back is
				// fetched again.
				fillPage(page, position);
				((ViewGroup) container).addView(page);
				return page;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewGroup) container).removeView((View) object);
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mTopBar.setTopBarTitle(mNames[position]);
				// commit writes before it returns, on the UI thread, at every page change.
				prefs.edit().putInt(Consts.TYPE_KEY, position).commit();
			}
		});
		mPager.setCurrentItem(sign, false);
		// Set directly because the listener is not told when the pager opens on page 0, which is
		// already current.
		mTopBar.setTopBarTitle(mNames[sign]);
	}

	@Override
	protected void onCreateTopBar(TopBar topBar) {
		super.onCreateTopBar(topBar);
		topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
		topBar.setDisplayUpView(true);
		mTopBar = topBar;
	}

	/**
	 * Shows the sign's name and dates at once; the fortune follows when the server answers.
	 */
	private void fillPage(View page, int position) {
		// Four numbers per sign, printed as a.b - c.d; position 1 reads entries 4 to 7.
		int[] range = ConstellationConsts.CONSTELLATION_DATE_RANGE;
		((TextView) page.findViewById(R.id.constellation_name)).setText(mNames[position]);
		((TextView) page.findViewById(R.id.constellation_duration)).setText(
				range[position * 4] + "." + range[position * 4 + 1] + " - "
						+ range[position * 4 + 2] + "." + range[position * 4 + 3]);
		// The task gets the sign's server code and keeps the page it will fill.
		new LoadFortuneTask(page).execute(ConstellationConsts.CONSTELLATION_INDEX[position]);
	}

	private class LoadFortuneTask extends AsyncTask<String, Void, ConstellationBeanNet> {

		/**
		 * The page whose views onPostExecute fills; each task owns exactly one.
		 */
		private final View mPage;

		LoadFortuneTask(View page) {
			mPage = page;
		}

		/**
		 * Posts the sign ("01".."12") and date as the widget does and reads the reply's body:
		 * type01..type03 are the love, wealth and work stars, type04 the text. Null when the
		 * server cannot be reached or refuses.
		 */
		@Override
		protected ConstellationBeanNet doInBackground(String... index) {
			// Stays null unless the server answers 200 with flag true.
			ConstellationBeanNet bean = null;
			try {
				JSONObject astroDay = new JSONObject();
				astroDay.put(ConstellationUtils.NAME, index[0]);
				astroDay.put(ConstellationUtils.DATE, mDate);
				JSONObject statistic = new JSONObject();
				statistic.put(ConstellationUtils.PRODUCT, Build.MODEL);
				statistic.put(ConstellationUtils.APPNAME, "calendar");
				Map<String, String> form = new HashMap<String, String>();
				// Both form fields carry JSON text: one with the sign and date, one with the
				// device model and the app name.
				form.put("yl_astro_day", astroDay.toString());
				form.put("widget_statistic", statistic.toString());
				HttpConnect connect = new HttpConnect();
				// HttpConnect.connection posts the form; any status other than 200 leaves the
				// result null.
				if (connect.connection(form) == HttpStatus.SC_OK) {
					JSONObject json = new JSONObject(connect.getWebContent());
					// A false flag counts as a refusal and leaves the result null.
					if (json.getBoolean("flag")) {
						JSONObject body = json.getJSONObject("body");
						bean = new ConstellationBeanNet();
						bean.setLoveStarNum(body.getInt("type01"));
						bean.setWealthStarNum(body.getInt("type02"));
						bean.setWorkStarNum(body.getInt("type03"));
						bean.setDescription(body.getString("type04"));
					}
				}
			} catch (JSONException e) {
				// A missing key or a reply that is not JSON ends here; if the throw comes after
				// the bean was made, the bean is returned with only the fields set so far.
				Log.e(TAG, e.getMessage());
			}
			return bean;
		}

		@Override
		protected void onPostExecute(ConstellationBeanNet bean) {
			// Runs on the UI thread; fetch_data shows the load state until the fortune arrives.
			TextView state = (TextView) mPage.findViewById(R.id.fetch_data);
			if (bean == null) {
				state.setText(R.string.constellation_load_failed);
				return;
			}
			// Hidden only once data is in; on failure the line stays and shows the failure text.
			state.setVisibility(View.GONE);
			((TextView) mPage.findViewById(R.id.workFortuneInfo)).setText(getString(
					R.string.constellation_fortune_format, bean.getLoveStarNum(),
					bean.getWealthStarNum(), bean.getWorkStarNum()));
			((TextView) mPage.findViewById(R.id.FortuneInfo)).setText(bean.getDescription());
		}
	}
}
