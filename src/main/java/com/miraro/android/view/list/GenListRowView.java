/*
 * A row of the general list: a LinearLayout whose left image, left text, content text, right text
 * and right image children are looked up by id and exposed through getters and setters. Setters
 * that change text or images also make that child visible while the auto-visible flag is on,
 * whereas the boolean visibility setters delegate to LayoutUtils. The list views call
 * setDefaultRound on rows of round lists to apply padding and text sizes read from integer
 * resources.
 */
package com.miraro.android.view.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miraro.android.utils.LayoutUtils;
import com.miraro.android.utils.ResourceUtils;
import com.zenlalio.android.calendar.R;

public class GenListRowView extends LinearLayout{
	
	private TextView mLeftAttrView;
	private TextView mRightAttrView;
	private ImageView mLeftImageView;
	private ImageView mRightImageView;
	private TextView mContentView;
	/**
	 * When true, setting text or an image also forces that child to VISIBLE; it never hides a
	 * child.
	 */
	private boolean autoVisible = true;
	/**
	 * Read once in initStyle from integer resources and applied only by setDefaultRound.
	 */
	private int defaultPadding;
	private int defaultLeftTextSize;
	private int defaultContentTextSize;
	private int defaultRightTextSize;
	
	public GenListRowView(Context context) {
		super(context);
		mContext = context;
		initStyle(context);
		// A row built in code looks up its children at once; a child with no matching id leaves
		// its field null.
		initialize();
	}
	
	public GenListRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle(context);
		mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
	       // Inflated rows resolve their children here, after inflation has added them; the
	       // two-argument constructor skips the lookup because the children do not exist yet at
	       // that point.
	       initialize();
	       super.onFinishInflate();
	}
	
	private void initStyle(Context context) {
		defaultPadding = ResourceUtils.getInt(R.integer.gen_list_round_default_padding, mContext);
		defaultLeftTextSize  = ResourceUtils.getInt(R.integer.gen_list_round_default_left_text_size, mContext);
		defaultContentTextSize  = ResourceUtils.getInt(R.integer.gen_list_round_default_content_text_size, mContext);
		defaultRightTextSize  = ResourceUtils.getInt(R.integer.gen_list_round_default_right_text_size, mContext);
	}
	
	private void initialize(){
        mLeftImageView = (ImageView) findViewById(R.id.left_image);
        mRightImageView = (ImageView) findViewById(R.id.right_image);
        mLeftAttrView = (TextView) findViewById(R.id.left_attr);
        mRightAttrView = (TextView) findViewById(R.id.right_attr);
        mContentView = (TextView) findViewById(R.id.content);
	}
	
	/**
	 * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE and applies it
	 * regardless of the auto-visible flag.
	 */
	public final void setLeftImageView(int visibility) {
		 
		mLeftImageView.setVisibility(visibility);
	}
	
	public final void setRightImageView(int visibility) {
		mRightImageView.setVisibility(visibility);
	}
	
	public final void setLeftAttrView(int visibility) {
		mLeftAttrView.setVisibility(visibility);
	}
	
	public final void setRightAttrView(int visibility) {
		mRightAttrView.setVisibility(visibility);
	}
	
	public final void setContentView(int visibility) {
		mContentView.setVisibility(visibility);
	}
	
	public final ImageView getLeftImageView() {
		return mLeftImageView;
	}
	
	public final ImageView getRightImageView() {
		return mRightImageView;
	}
	
	
	public final TextView getLeftAttrView() {
		return mLeftAttrView;
	}
	
	public final TextView getRightAttrView() {
		return mRightAttrView;
	}
	
	public final TextView getContentView() {
		return mContentView;
	}
	
	/**
	 * Shows the image view first when auto-visible is on, then sets the image, so a row hidden
	 * earlier reappears once given an image.
	 */
	public final void setLeftImage(int resId) {
		visible(mLeftImageView);
		mLeftImageView.setImageResource(resId);
	}
	
	public final void setLeftImage(Drawable drawable) {
		visible(mLeftImageView);
		mLeftImageView.setImageDrawable(drawable);
	}
	
	public final void setLeftImage(Bitmap bm) {
		visible(mLeftImageView);
		mLeftImageView.setImageBitmap(bm);
	}
	
	public final void setLeftImageVisible(boolean isVisible) {
		LayoutUtils.setViewVisible(mLeftImageView, isVisible);
	}
	
	public final void setRightImage(int resId) {
		visible(mRightImageView);
		mRightImageView.setImageResource(resId);
	}
	
	public final void setRightImage(Drawable drawable) {
		visible(mRightImageView);
		mRightImageView.setImageDrawable(drawable);
	}
	
	public final void setRightImage(Bitmap bm) {
		visible(mRightImageView);
		mRightImageView.setImageBitmap(bm);
	}
	
	/**
	 * No-argument form applies the default right-side drawable resource.
	 */
	public final void setRightImage() {
		setRightImage(R.drawable.common_background_text_right_image);
	}
	
	public final void setRightImageVisible(boolean isVisible) {
		LayoutUtils.setViewVisible(mRightImageView, isVisible);
	}
	
	public final void setLeftAttrText(CharSequence text) {
		visible(mLeftAttrView);
		mLeftAttrView.setText(text);
	}
	
	public final void setLeftAttrText(int resid) {
		visible(mLeftAttrView);
		mLeftAttrView.setText(resid);
	}
	
	/**
	 * Takes a color resource id resolved to a ColorStateList, unlike the ByArgb variant, which
	 * takes a packed ARGB color.
	 */
	public final void setLeftAttrTextColor(int resid) {
		mLeftAttrView.setTextColor(mContext.getResources().getColorStateList(resid));
	}
	
	public final void setLeftAttrTextColorByArgb(int argb) {
		mLeftAttrView.setTextColor(argb);
	}
	
	/**
	 * TextView.setTextSize(float) treats the value as scaled pixels.
	 */
	public final void setLeftAttrTextSize(float textSize) {
		mLeftAttrView.setTextSize(textSize);
	}
	
	public final void setLeftAttrViewVisible(boolean isVisible) {
		LayoutUtils.setViewVisible(mLeftAttrView, isVisible);
	}
	
	public final void setRightAttrText(CharSequence text) {
		visible(mRightAttrView);
		mRightAttrView.setText(text);
	}
	
	public final void setRightAttrText(int resid) {
		visible(mRightAttrView);
		mRightAttrView.setText(resid);
	}
	
	public final void setRightAttrTextColor(int resid) {
		mRightAttrView.setTextColor(mContext.getResources().getColorStateList(resid));
	}
	
	public final void setRightAttrTextColorByArgb(int argb) {
		mRightAttrView.setTextColor(argb);
	}
	
	public final void setRightAttrTextSize(float textSize) {
		mRightAttrView.setTextSize(textSize);
	}
	
	public final void setRightAttrViewVisible(boolean isVisible) {
		LayoutUtils.setViewVisible(mRightAttrView, isVisible);
	}
	
	public final void setContentText(CharSequence text) {
		visible(mContentView);
		mContentView.setText(text);
	}
	
	public final void setContentText(int resid) {
		visible(mContentView);
		mContentView.setText(resid);
	}
	
	public final void setContentTextColor(int resid) {
		mContentView.setTextColor(mContext.getResources().getColorStateList(resid));
	}
	
	public final void setContentTextColorByArgb(int argb) {
		mContentView.setTextColor(argb);
	}
	
	public final void setContentTextSize(float textSize) {
		mContentView.setTextSize(textSize);
	}
	
	public final void setContentViewVisible(boolean isVisible) {
		LayoutUtils.setViewVisible(mContentView, isVisible);
	}
	
	
	/**
	 * Only ever shows a view; with autoVisible false the current visibility is left as it is.
	 */
	private void visible(View view) {
		if(getAutoVisibleView()) {
			view.setVisibility(VISIBLE);
		}
	}
	
	private void setAutoVisibleView(boolean autoVisible) {
		this.autoVisible = autoVisible;
	}
	
	private boolean getAutoVisibleView() {
		return autoVisible;
	}
	
	/**
	 * Pads only the left edge of the left text by defaultPadding and sets the three text sizes
	 * from the resource values; the auto-visible flag is true afterwards whatever it was before.
	 * Package-private, so only classes in this package can call it.
	 */
	void setDefaultRound() {
		setAutoVisibleView(false);
		getLeftAttrView().setPadding(defaultPadding, 0, 0, 0);
		setLeftAttrTextSize(defaultLeftTextSize);
		setContentTextSize(defaultContentTextSize);
		setRightAttrTextSize(defaultRightTextSize);
		setAutoVisibleView(true);
	}

}
