/*
 * Shows the countdown pages through a ViewPager whose adapter never creates or removes fragments.
 * createTabs adds the three fragments to the pager container once, hidden, under the tags Tab0 to
 * Tab2. The adapter then only shows the page being instantiated and hides the one being destroyed,
 * batching both into one transaction that is committed in finishUpdate. Tabs are built in
 * onCreateTopBar with their index as tag; tab taps and page swipes both go through setCurrentTab,
 * which moves the other control, and scrolling also slides the tab bar along.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.tab.TabBar;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.toolbox.AllFragment;
import com.zenlalio.android.calendar.toolbox.BirFragment;
import com.zenlalio.android.calendar.toolbox.HolidayFragment;

/**
 * Countdown days: all entries, birthdays and anniversaries, and festivals, each a fragment in a
 * ViewPager kept in step with a tab bar; page and tab indexes are equal.
 */
public class ReciprocalActivity extends CommonActivity {

	private TabBar mTabbar;
	private ViewPager mTabPager;
	private Fragment[] mFrags;
	private int mCurrentTab = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setBodyLayout must come before createTabs, which looks up tab_pager in this layout.
		setBodyLayout(R.layout.reciprocal_viewpager);
		createTabs();
	}

	@Override
	protected void onCreateTopBar(TopBar topBar) {
		super.onCreateTopBar(topBar);
		topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_TAB_STYLE);
		mTabbar = topBar.getTabBar();
		mTabbar.setScrollAnimationEnabled(true);
		mTabbar.setTabBarColorStyle(TabBar.TabBarColorStyle.TAB_BAR_RED_STYLE);
		int[] names = { R.string.reciprocal_tab_all, R.string.reciprocal_tab_custom_day,
				R.string.cal_festival_title };
		for (int i = 0; i < names.length; i++) {
			// The tag is the page index that onTabSelected shows.
			mTabbar.addTab(mTabbar.newTab().setText(getString(names[i])).setTag(i)
					.setTabListener(new TabBar.TabListener() {
						@Override
						public void onTabSelected(TabBar.Tab tab, FragmentTransaction ft) {
							setCurrentTab((Integer) tab.getTag());
						}

						@Override
						public void onTabUnselected(TabBar.Tab tab, FragmentTransaction ft) {
						}

						@Override
						public void onTabReselected(TabBar.Tab tab, FragmentTransaction ft) {
						}
					}));
		}
	}

	private void createTabs() {
		// New fragments are created every time; on re-creation the loop below swaps in the ones
		// the FragmentManager restored under the same tag.
		mFrags = new Fragment[] { new AllFragment(), new BirFragment(), new HolidayFragment() };
		mTabPager = (ViewPager) findViewById(R.id.tab_pager);
		// As in DayCalculateActivity, the fragments are added to the pager once and the adapter
		// only shows and hides them.
		mTabPager.setAdapter(new PagerAdapter() {

			private FragmentManager mFragmentManager = getFragmentManager();
			private FragmentTransaction mCurTransaction = null;

			@Override
			public void startUpdate(View container) {
			}

			@Override
			public Parcelable saveState() {
				// No pager state is saved; each fragment's state stays with the FragmentManager
				// through its tag.
				return null;
			}

			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// A page view belongs to a fragment when it is that fragment's root view.
				return ((Fragment) object).getView() == view;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				// One transaction collects every show and hide between startUpdate and
				// finishUpdate.
				if (mCurTransaction == null) {
					mCurTransaction = mFragmentManager.beginTransaction();
				}
				mCurTransaction.show(mFrags[position]);
				return mFrags[position];
			}

			@Override
			public int getCount() {
				return mFrags.length;
			}

			@Override
			public int getItemPosition(Object object) {
				for (int i = 0; i < mFrags.length; i++) {
					if (mFrags[i] == object) {
						return i;
					}
				}
				// Any object that is not one of the three fragments is reported as gone.
				return POSITION_NONE;
			}

			@Override
			public void finishUpdate(View container) {
				if (mCurTransaction != null) {
					// commitAllowingStateLoss lets the pager commit even after the activity saved
					// its state; executePendingTransactions then applies the show and hide at once
					// rather than later.
					mCurTransaction.commitAllowingStateLoss();
					mCurTransaction = null;
					mFragmentManager.executePendingTransactions();
				}
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				if (mCurTransaction == null) {
					mCurTransaction = mFragmentManager.beginTransaction();
				}
				mCurTransaction.hide((Fragment) object);
			}
		});

		mTabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setCurrentTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the page left of the scroll and positionOffset the fraction, from 0
				// to 1, moved toward the next page, so the tab bar follows the finger.
				mTabbar.scrollTab(mTabbar.getTabAt(position), positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		for (int i = 0; i < mFrags.length; i++) {
			// The tag "Tab" + index ties each fragment to its page; the birthday page is Tab1.
			Fragment restored = getFragmentManager().findFragmentByTag("Tab" + i);
			if (restored != null) {
				mFrags[i] = restored;
			} else {
				fragmentTransaction.add(R.id.tab_pager, mFrags[i], "Tab" + i);
			}
			// Restored and new fragments alike start hidden; instantiateItem shows the ones the
			// pager needs.
			fragmentTransaction.hide(mFrags[i]);
		}
		fragmentTransaction.commit();
	}

	/**
	 * Selects the tab and pager page of the index; the current index is a no-op, so a tab
	 * selection made from here cannot loop.
	 */
	private void setCurrentTab(int index) {
		if (index != mCurrentTab) {
			mCurrentTab = index;
			mTabbar.selectTab(mTabbar.getTabAt(index));
			// Skips setCurrentItem when the pager is already on the index, as when the change came
			// from a swipe.
			if (mTabPager.getCurrentItem() != index) {
				mTabPager.setCurrentItem(index, true);
			}
		}
	}
}
