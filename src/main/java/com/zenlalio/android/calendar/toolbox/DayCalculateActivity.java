/*
 * Hosts three date tools in a ViewPager whose tabs sit in the top bar. createTabs adds the three
 * fragments to the pager container once, all hidden. The pager adapter then shows the fragment for
 * each page it instantiates and hides each page it destroys, gathering these steps in one
 * transaction that finishUpdate commits. Tab clicks and page swipes both go through setCurrentTab,
 * which keeps mCurrentTab, the tab bar and the pager on one TabState; its ordinal serves as both
 * the tab index and the page index. KillSelfReceiver.add runs in onCreate and dec in onDestroy.
 */
package com.zenlalio.android.calendar.toolbox;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.tab.TabBar;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;

public class DayCalculateActivity extends CommonActivity{

	private TabBar mTabbar;
	private TabBar.Tab mTab1;
	private TabBar.Tab mTab2;
	private TabBar.Tab mTab3;

	
	Fragment mFrag1 = null;
	Fragment mFrag2 = null;
	Fragment mFrag3 = null;

	
	private ViewPager mTabPager;
	/**
	 * mCurrentTab starts at this value, so selecting ONE first is ignored by setCurrentTab.
	 */
	private static final TabState DEFAULT_TAB = TabState.ONE;
	
	private TopBar mTopBar;
	private TabState mCurrentTab = DEFAULT_TAB;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the dec call in onDestroy.
		KillSelfReceiver.add();
        setBodyLayout(R.layout.date_compute_viewpager);
        // This must follow setBodyLayout, because createTabs looks up tab_pager in that layout.
        createTabs();
	}
	
	@Override
	protected void onCreateTopBar(TopBar topBar) {
		super.onCreateTopBar(topBar);
		mTopBar = topBar;
		topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_TAB_STYLE);
		mTabbar = topBar.getTabBar();
		mTabbar.setScrollAnimationEnabled(true);
		mTabbar.setTabBarColorStyle(TabBar.TabBarColorStyle.TAB_BAR_RED_STYLE);
		
		
        String strDayCalc = getResources().getString(R.string.date_distance);
        // Each tab carries its TabState as its tag, which onTabSelected reads back. Tabs are added
        // in enum order because tab index, page index and ordinal are treated as the same number.
        mTab1 = mTabbar.newTab().setText(strDayCalc).setTag(TabState.ONE)
        		.setTabListener(new MyTabListener(mFrag1));
 
        String strDateCalc = getResources().getString(R.string.date_calculate);
        mTab2 = mTabbar.newTab().setText(strDateCalc).setTag(TabState.TWO)
        		.setTabListener(new MyTabListener(mFrag2));
 
        String strWeekQuery = getResources().getString(R.string.week_query);
        mTab3 = mTabbar.newTab().setText(strWeekQuery).setTag(TabState.THREE)
        		.setTabListener(new MyTabListener(mFrag3));
 
        mTabbar.addTab(mTab1);
        mTabbar.addTab(mTab2);
        mTabbar.addTab(mTab3);
        
	}
	
	private class MyTabListener implements TabBar.TabListener {
		
		private Fragment mFragment;
		
        public MyTabListener() {
        }
        
        public MyTabListener(Fragment fragment) {
        	mFragment = fragment;
        }
        
		@Override
		public void onTabReselected(TabBar.Tab tab, FragmentTransaction ft) {
		}

		@Override
		public void onTabSelected(TabBar.Tab tab, FragmentTransaction ft) {
		    // true, so a tab click also moves the pager to the matching page.
		    setCurrentTab((TabState) tab.getTag(),true);
		}

		@Override
		public void onTabUnselected(TabBar.Tab tab, FragmentTransaction ft) {
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		KillSelfReceiver.dec();
	}

	private void updateTabBar(TabState nSelectState) {
            if (mTabbar != null) {
            	// A tab's position in the bar equals its TabState ordinal.
            	mTabbar.selectTab(mTabbar.getTabAt(nSelectState.ordinal()));
            }
	}
	
	public void createTabs(){
		mTabPager = (ViewPager)findViewById(R.id.tab_pager);
		mTabPager.setAdapter(new PagerAdapter() {
			
			// mCurTransaction gathers show and hide calls between updates; finishUpdate commits it
			// and clears it.
			private FragmentManager mFragmentManager = getFragmentManager();
			private FragmentTransaction mCurTransaction = null;
			
			@Override
			public void startUpdate(View container) {
			
			}
			
			@Override
			public Parcelable saveState() {
				return null;
			}
			
			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
			
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are fragments, so a view belongs to the page whose fragment has it as its
				// root view.
				return ((Fragment)object).getView() == view;
			}
			
			@Override
			public Object instantiateItem(View container, int position) {
				if (mCurTransaction == null) {
		            mCurTransaction = mFragmentManager.beginTransaction();
		        }
		        final Fragment fragment = getFragment(position);
		        // The fragments were already added in createTabs, so instantiating a page only
		        // shows its fragment.
		        mCurTransaction.show(fragment);
		        return fragment;
			}
			
			private Fragment getFragment(int position) {
				if(position == TabState.ONE.ordinal()) {
					return mFrag1;
				} else if(position == TabState.TWO.ordinal()) {
					return mFrag2;
				} else if(position == TabState.THREE.ordinal()) {
					return mFrag3;
				} else {
					// Positions at or above three cannot be requested, because getCount returns
					// the size of the enum.
					throw new IllegalArgumentException("position: " + position);
				}
			}
			
			@Override
			public int getCount() {
				return TabState.values().length;
			}
			
			@Override
			public int getItemPosition(Object object) {
				if(object == mFrag1) {
					return TabState.ONE.ordinal();
				} else if(object == mFrag2) {
					return TabState.TWO.ordinal();
				} else if(object == mFrag3) {
					return TabState.THREE.ordinal();
				}
				// Any other object tells the pager it no longer has a page.
				return POSITION_NONE;
			}
			
			@Override
			public void finishUpdate(View container) {
				if (mCurTransaction != null) {
					// commitAllowingStateLoss still commits after state was saved.
					// executePendingTransactions then applies the show and hide at once, before
					// control returns to the pager.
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
		        // The fragment is hidden, not removed, so it and its views stay in the fragment
		        // manager.
		        mCurTransaction.hide((Fragment)object);
			}
		});
		
		mTabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
            	// Scroll is false because the pager is already on this page; updateTabBar then
            	// selects the matching tab.
            	TabState selectedTab = TabState.fromInt(position);
            	setCurrentTab(selectedTab,false);
            	updateTabBar(selectedTab);
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset,
            		int positionOffsetPixels) {
            	if (mTabbar != null) {
            		// Moves the tab indicator with the swipe offset.
            		mTabbar.scrollTab(mTabbar.getTabAt(position), positionOffset);
            	}
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            	InputMethodManager methodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            	// Needs mFrag2 to be a DayCalculate whose view exists. On every scroll state
            	// change the keyboard for its day-count field is hidden and the field loses focus.
            	methodManager.hideSoftInputFromWindow(((DayCalculate)mFrag2).daycount.getWindowToken(), 0);
            	((DayCalculate)mFrag2).daycount.clearFocus();
            }
            
         });
		
		// The three fragments are created only once; fragments restored from saved state are reused.
		if (mFrag1 == null && getFragmentManager().findFragmentByTag("Tab0") != null) {
			// Tags Tab0 to Tab2 come from the add calls below. Returning here keeps the restored
			// fragments from being added a second time.
			mFrag1 = getFragmentManager().findFragmentByTag("Tab0");
			mFrag2 = getFragmentManager().findFragmentByTag("Tab1");
			mFrag3 = getFragmentManager().findFragmentByTag("Tab2");
			return;
		}
		if (mFrag1 == null) {
			
			mFrag1 = new DayDistant();
			mFrag2 = new DayCalculate();
			mFrag3 = new WeekQuery();
			
		}
        
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        
        // All three go into the pager container under their tags and start hidden; the adapter
        // shows one at a time.
        fragmentTransaction.add(R.id.tab_pager,mFrag1,"Tab0" );
        fragmentTransaction.add(R.id.tab_pager,mFrag2,"Tab1"  );
        fragmentTransaction.add(R.id.tab_pager,mFrag3,"Tab2"  );
        fragmentTransaction.hide(mFrag1);
        fragmentTransaction.hide(mFrag2);
        fragmentTransaction.hide(mFrag3);

        fragmentTransaction.commit();
	}
	
	 public enum TabState {

	        ONE, TWO, THREE;

	        /**
	         * Example: fromInt(2) returns THREE, and fromInt(3) throws.
	         */
	        public static TabState fromInt(int value) {
	        	if (ONE.ordinal() == value) {
	        		return ONE;
	        	} else if (TWO.ordinal() == value) {
	        		return TWO;
	        	} else if (THREE.ordinal() == value) {
	        		return THREE;
	        	}
	        	throw new IllegalArgumentException("Invalid value: " + value);
	        }
	 }
	 
	 public void setCurrentTab(TabState tab,boolean Scroll) {
	        if (tab == null) {
	            throw new NullPointerException();
	        }
	        // A call for the tab that is already current does nothing. So a selection echoed back
	        // from the tab bar, or from updateTabBar after a swipe, changes no state.
	        if (tab != mCurrentTab) {
	            mCurrentTab = tab;
	            final int tabIndex = tab.ordinal();
	            
	            mTabbar.selectTab(mTabbar.getTabAt(tabIndex));
	          
	            // Scroll is true only from tab clicks; swipes pass false because the pager has
	            // already moved.
	            if (Scroll) {
	            	onSelectedTabChanged();
	            }
	            
	        }
	 }
	 
	public void onSelectedTabChanged() {
        TabState tab = mCurrentTab;
        int tabIndex = tab.ordinal();
        int current = mTabPager.getCurrentItem();
        // Example: with mCurrentTab THREE and the pager on page 0, this scrolls smoothly to page
        // 2; it skips the call when the pager is already there.
        if (current != tabIndex) {
            mTabPager.setCurrentItem(tabIndex, true);
        }
    }
}
