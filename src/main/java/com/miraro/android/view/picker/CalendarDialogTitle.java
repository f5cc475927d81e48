/*
 * A dialog title bar made of an icon, a title text and two check boxes, all looked up by id after
 * the layout is inflated. onFinishInflate finds the four children and applies color state lists to
 * the title and check box text; each public method then forwards to one of those children. The
 * setters therefore need onFinishInflate to have run on a layout that contains those ids, because
 * findViewById returns null for a missing id.
 */
package com.miraro.android.view.picker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

class CalendarDialogTitle extends LinearLayout
{
	private static final String TAG = "CalendarDialogTitle";
	private ImageView  mIcon;
	private TextView  mTitle;
	private CheckBox mLeft;
	private CheckBox mRight;
	public CalendarDialogTitle(Context context)
	{
		this(context, null);
	}

	public CalendarDialogTitle(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CalendarDialogTitle(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override 
	protected void onFinishInflate()
	{
		mIcon =(ImageView)findViewById(R.id.date_dialog_icon);
		mTitle =(TextView)findViewById(R.id.date_dialog_title);
		mLeft =(CheckBox)findViewById(R.id.date_dialog_left_checkbox);
		mRight =(CheckBox)findViewById(R.id.date_dialog_right_checkbox);
		// Color state lists let the text color change with view state, such as disabled or
		// checked.
		ColorStateList colorTitle = getResources().getColorStateList(R.color.font_color_X); 
		ColorStateList colorCheckBox = getResources().getColorStateList(R.color.font_color_CheckBox);
		mTitle.setTextColor(colorTitle);
		mLeft.setTextColor(colorCheckBox);
		mRight.setTextColor(colorCheckBox);
	}
	
	
	public void setIcon(Drawable drawable)
	{
		mIcon.setImageDrawable(drawable);
	}
	
	public void setIcon(int resId)
	{
		mIcon.setImageResource(resId);
	}
	
	/**
	 * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
	 */
	public void setIconVisible(int state)
	{
		mIcon.setVisibility(state);
	}
	
	public void setTitle(CharSequence sequence)
	{
		mTitle.setText(sequence);
	}
	
	public void setTitle(int resid)
	{
		mTitle.setText(resid);
	}
	
	public void setLeftCheckBoxString(String str)
	{
		mLeft.setText(str);
	}
	
	public void setLeftCheckBoxString(int resid)
	{
		mLeft.setText(resid);
	}
	
	/**
	 * setChecked calls the listener from setLeftCheckBoxCheckedChangeLisener when the checked
	 * state changes, including changes made from code.
	 */
	public void setLeftCheckBoxChecked(boolean bchecked)
	{
		mLeft.setChecked(bchecked);
	}
	
	public boolean isLeftCheckBoxChecked()
	{
		return mLeft.isChecked();
	}
	
	public void setLeftCheckBoxVisible(int state)
	{
		mLeft.setVisibility(state);
	}
	
	/**
	 * A disabled box ignores taps, and its text may change color through the state list applied in
	 * onFinishInflate.
	 */
	public void setLeftCheckBoxEnable(boolean benable)
	{
		mLeft.setEnabled(benable);
	}
	
	/**
	 * Passing null removes the current listener.
	 */
	public void setLeftCheckBoxCheckedChangeLisener(CompoundButton.OnCheckedChangeListener listener)
	{
		mLeft.setOnCheckedChangeListener(listener);
	}
	
	/**
	 * The right check box methods work the same way as the left ones, but on mRight.
	 */
	public void setRightCheckBoxString(String str)
	{
		mRight.setText(str);
	}
	
	public void setRightCheckBoxString(int resid)
	{
		mRight.setText(resid);
	}
	
	public void setRightCheckBoxChecked(boolean bchecked)
	{
		mRight.setChecked(bchecked);
	}
	
	public boolean isRightCheckBoxChecked()
	{
		return mRight.isChecked();
	}
	
	public void setRightCheckBoxVisible(int state)
	{
		mRight.setVisibility(state);
	}
	
	public void setRightCheckBoxEnable(boolean benable)
	{
		mRight.setEnabled(benable);
	}
	
	public void setRightCheckBoxCheckedChangeLisener(CompoundButton.OnCheckedChangeListener listener)
	{
		mRight.setOnCheckedChangeListener(listener);
	}
	
	
}
