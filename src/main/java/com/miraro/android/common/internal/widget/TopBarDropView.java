/*
 * Drop-down title widget that inflates a title, subtitle and arrow layout and rotates its own
 * arrow when the list opens and closes, replacing the arrow drawn by the DropView base class. The
 * title and subtitle are set through final setters, and a null subtitle hides the subtitle row.
 */
package com.miraro.android.common.internal.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemProperties;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraro.android.view.DropView;
import com.miraro.android.view.Environment;
import com.zenlalio.android.calendar.R;

public class TopBarDropView extends DropView {
	private TextView mTitleView ;
	private TextView mSubtitleView ;
	private ImageView mArrow ;
	Animation animationRotateDown;
	Animation animationRotateBack;
	private Context mContext;
	private ObjectAnimator mPressDownAnimator;
	private ObjectAnimator mPressUpAnimator;
	
	public TopBarDropView(Context context) {
		this(context, null);
	}
	
	public TopBarDropView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TopBarDropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	
	private void init() {
		inflate(mContext, R.layout.widget_topbar_dropview, this);
		mTitleView = (TextView)findViewById(R.id.widget_topbar_dropview_title);
		mSubtitleView = (TextView)findViewById(R.id.widget_topbar_dropview_subtitle);
		mArrow = (ImageView)findViewById(R.id.widget_topbar_dropview_arrow);
		// Fill-after keeps the arrow at the end angle of each rotation until the next rotation
		// starts.
		animationRotateDown = AnimationUtils.loadAnimation(mContext, R.anim.drop_view_arrow_rotate_down);
		animationRotateBack = AnimationUtils.loadAnimation(mContext, R.anim.drop_view_arrow_rotate_back);
		animationRotateDown.setFillAfter(true);
		animationRotateDown.setFillEnabled(true);
		animationRotateBack.setFillAfter(true);
		animationRotateBack.setFillEnabled(true);
		setBackgroundResource(R.drawable.widget_topbar_dropview_bg_selector);
		setDropListWidth(LayoutParams.WRAP_CONTENT);
		// The drop list wraps its content but is never narrower than a third of the screen width.
		setMinimumDropListWidth(Environment.getScreenWidth(mContext) / 3);
		
		//disable default drop arrow
		mArrowNormal = null;
		mArrowPressed = null;
		
		// Zero padding reserves no space for the base arrow.
		mArrowRightPadding = 0;
		mArrowBottomPadding = 0;
	}
	
	@Override
	public void showDropList() {
		// A positive value of this system property makes the list height wrap its content; an
		// absent property reads as 0.
		if(SystemProperties.getInt("yulong.multiwindow.open", 0) > 0) {
			setDropListWrapContentHeight();
		}
		// The arrow rotation starts before the base class shows the list.
		mArrow.startAnimation(animationRotateDown);
		super.showDropList();
	}
	
	@Override
	public void dismissDropList() {
		mArrow.startAnimation(animationRotateBack);
		super.dismissDropList();
	}
	
	public final void setTitle(CharSequence text) {
		mTitleView.setText(text);
	}
	
	public final void setTitleSize(float size) {
		mTitleView.setTextSize(size);
	}
	
	public final void setTitleSize(int unit, float size) {
		mTitleView.setTextSize(unit, size);
	}
	
	public final void setTitleUnderLine(boolean bUnderLine) {
		mTitleView.getPaint().setUnderlineText(bUnderLine);
	}
	
	public final void setSubTitle(CharSequence text) {
		// A null subtitle hides the view but leaves its previous text in place.
		if(text != null) {
			mSubtitleView.setVisibility(View.VISIBLE);
			mSubtitleView.setText(text);
		} else {
			mSubtitleView.setVisibility(View.GONE);
		}
	}
	
	public final void setSubTitleSize(float size) {
		mSubtitleView.setTextSize(size);
	}
	
	public final void setSubTitleSize(int unit, float size) {
		mSubtitleView.setTextSize(unit, size);
	}
	
	public final void setSubTitleUnderLine(boolean bUnderLine) {
		mSubtitleView.getPaint().setUnderlineText(bUnderLine);
	}
}
