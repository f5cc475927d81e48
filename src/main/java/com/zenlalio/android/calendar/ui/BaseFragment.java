/*
 * Gives calendar fragments a shared bottom bar with a create-event button and a second item, which
 * is handed to the SlideMenuUtils singleton. It also offers toggles for the today button, that
 * second item and the top-bar date arrow. The constructor fetches the SlideMenuUtils and
 * action-bar callback singletons. onCreateView then finds the arrow in the host activity and
 * builds the bottom bar through the overridable onCreateBottomBar hook.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.R;

public class BaseFragment extends Fragment {
	private SlideMenuUtils mSlideMenuUtils;
	public ActionBarCallBack mActionbarCallBack;
	private LinearLayout mBottomBar;
	public BaseFragment() {
		mSlideMenuUtils = SlideMenuUtils.getInstance();
		mActionbarCallBack = CalendarActionBarCallBack.getInstance();
	}

	private AlertDialog dialog = null;
	private ImageView mArrowImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fragment's default onCreateView returns null unless a subclass supplies a view. The
		// arrow is looked up in the activity's layout, so if topbar_date_arrow is absent,
		// setTopbarSelectDateClickDisable throws.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		mArrowImageView = (ImageView) getActivity().findViewById(R.id.topbar_date_arrow);
		onCreateBottomBar();
		return view;
	}

	/**
	 * A subclass that overrides this without calling super leaves mBottomBar null, and
	 * setAgendListBtnGone then throws.
	 */
	protected void onCreateBottomBar() {
		initBaseCalendarBottomBar();
	}

	private void initBaseCalendarBottomBar() {
		View bottombarView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.calendar_bottombar_layout, null);
		bottombarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ImageButton newBtn = (ImageButton) bottombarView.findViewById(R.id.bottombar_item2_icon);
		newBtn.setImageResource(R.drawable.bottombar_icon_create);
		newBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MenuHelper.addNewEvent(getActivity(), null, 0);
			}
		});

		mBottomBar = (LinearLayout) bottombarView.findViewById(R.id.bottombar_item3);

		ImageButton todayBtn = (ImageButton) bottombarView.findViewById(R.id.bottombar_item3_icon);
		todayBtn.setImageResource(R.drawable.bottombar_icon_read);
		mSlideMenuUtils.addCustomBarView(bottombarView);
	}

	public void setTodayBtnGone(Boolean isGone){
		// INVISIBLE keeps the button's space in the layout, whereas setAgendListBtnGone uses GONE,
		// which frees it.
		if(isGone){
			mSlideMenuUtils.getTodayBtn().setVisibility(View.INVISIBLE);
		}else{
			mSlideMenuUtils.getTodayBtn().setVisibility(View.VISIBLE);
		}
	}
	public void setAgendListBtnGone(Boolean isGone){
		if(isGone){
			mBottomBar.setVisibility(View.GONE);
		}else{
			mBottomBar.setVisibility(View.VISIBLE);
		}
	}
	public void setTodayBtnVisbleByTime(Time time){
		Time currentTime = new Time();
		currentTime.set(System.currentTimeMillis());
		if(time.year == currentTime.year && time.month == currentTime.month && time.monthDay == currentTime.monthDay){
		}
	}
	
	
	
	/**
	 * 隐藏或显示日期选择箭头
	 * @param isDisable
	 */
	public void setTopbarSelectDateClickDisable(Boolean isDisable){
		if(isDisable){
			mArrowImageView.setVisibility(View.GONE);
		}else{
			mArrowImageView.setVisibility(View.VISIBLE);
		}
	}

	protected void showFlingDialog() {
		// Built once and then reused. The null positive listener only closes the dialog, and it is
		// shown only when not already visible.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.cal_date_page_title))
					.setMessage(getString(R.string.cal_max_date_page)).setPositiveButton(R.string.message_box_ok, null)
					.create();
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
}
