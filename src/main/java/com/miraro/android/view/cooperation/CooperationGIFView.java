/*
 * A GIFView that opens a CooperationPopupMenu on long press, passing it a CooperationBean that the
 * setters keep in step with their own fields. The cooperation type is fixed at 4 and written into
 * the bean during init, before any setter runs.
 */
package com.miraro.android.view.cooperation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.miraro.android.cooperation.CooperationBean;
import com.miraro.android.view.GIFView;
import com.zenlalio.android.calendar.R;

public class CooperationGIFView extends GIFView {
	private int mCooperationType = 4;

	private String mFilterString;

	private String mLinkifiedData;

	private Bundle mExtras;

	private Parcelable mContent;

	private CooperationPopupMenu popupMenu;

	private String mTitle;

	CooperationBean cooperationBean;

	public void setMainMenuWidth(int mainMenuWidth) {
	}

	public final void setAutoPopup(boolean auto) {
	}

	public final void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * The bean must exist before any setter, because each setter writes through to it.
	 */
	private void init() {
		popupMenu = new CooperationPopupMenu(mContext);
		cooperationBean = new CooperationBean();
		cooperationBean.setCooperationType(mCooperationType);

		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				popupMenu.setCooperationBean(cooperationBean);
				popupMenu.setView(CooperationGIFView.this);
				String title = mTitle;
				// Uses the shared image cooperation title string when setTitle was never called or
				// was given null.
				if (title == null) {
					title = mContext.getResources().getString(
							R.string.image_cooperation_title);
				}
				popupMenu.show(title);
				// Returning true consumes the long press, so no click is delivered after the menu
				// opens.
				return true;
			}
		});

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	public final String getLinkifiedData() {
		return mLinkifiedData;
	}

	public final int getCooperationType() {
		return mCooperationType;
	}

	public final String getFilterString() {
		return mFilterString;
	}

	public final Parcelable getContent() {
		return mContent;
	}

	public final Bundle getExtras() {
		return mExtras;
	}

	public final void setLinkifiedData(String linkifiedata) {
		mLinkifiedData = linkifiedata;
		cooperationBean.setLinkifiedData(linkifiedata);
	}

	public final void setFilterString(String filterstring) {
		mFilterString = filterstring;
		cooperationBean.setFilterString(filterstring);
	}

	public final void setContent(Parcelable content) {
		mContent = content;
		cooperationBean.setContent(content);
	}

	public final void setExtras(Bundle extras) {
		mExtras = extras;
		cooperationBean.setExtras(extras);
	}

	public CooperationGIFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CooperationGIFView(Context context) {
		this(context, null);
	}
}
