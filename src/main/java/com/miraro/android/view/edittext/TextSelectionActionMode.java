/*
 * An ActionMode callback for text selection in a TextViewEx. On create it sets a TextView flag by
 * reflection, looks up the framework's context action bar in the root view, and, only if that bar
 * is found, adds a "more" item that is always shown. Under a light device-default theme, or when a
 * theme attribute allows it, the item's view is replaced with a TextImage. Both the menu click and
 * the TextImage click call mTextView.onMoreMenuItem. On destroy the flag is cleared and the text
 * view is told the popup closed.
 */
package com.miraro.android.view.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.widget.ActionBarContextView;
import com.miraro.android.utils.ResourceUtils;
import com.miraro.android.view.TextImage;
import com.zenlalio.android.calendar.R;

import java.lang.reflect.Method;

class TextSelectionActionMode implements ActionMode.Callback {

	TextViewEx mTextView;
	/**
	 * The same id is used to add the item, to recognise it in onActionItemClicked and to pass to
	 * onMoreMenuItem.
	 */
	static final int TEXT_ACTION_MODE_MORE_ID = 0x02020022;
	
	/**
	 * Builds the custom action view: its background comes from selectableItemBackground, its text
	 * color from actionMenuTextColor, and its minimum width and height are both the action bar
	 * height.
	 */
	private TextImage initTextImage(final MenuItem item) {
		Context mContext = mTextView.getContext();
		final 	TextImage textImg;

		TypedValue outValue = new TypedValue();

		mTextView.getContext().getTheme().resolveAttribute(
				android.R.attr.selectableItemBackground, outValue, true);
		int backgroundRes = outValue.resourceId;

		TypedValue colorValue = new TypedValue();

		mTextView.getContext().getTheme().resolveAttribute(
				android.R.attr.actionMenuTextColor, colorValue, true);

		int textColorDefault = Color.BLACK;
		// Only an integer-typed value is taken as the color; any other type keeps black.
		if (colorValue != null && (colorValue.type >= TypedValue.TYPE_FIRST_INT && colorValue.type <= TypedValue.TYPE_LAST_INT)) {
			textColorDefault = colorValue.data;
		}
		textImg = new TextImage(mContext);
		ViewGroup.LayoutParams lp = textImg.getLayoutParams();
		if (null == lp) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		int actionbarHeight = mTextView.getContext().getResources().getDimensionPixelSize(R.dimen.action_bar_height);
		textImg.setLayoutParams(lp);
		textImg.setMinimumWidth(actionbarHeight);
		textImg.setMinimumHeight(actionbarHeight);
		textImg.setTextSizeResource(R.dimen.BASIC_FONT_SIZE_FIXED_E);
		textImg.setTextColor(textColorDefault);
		textImg.setGravity(Gravity.CENTER);
		textImg.setIcon(item.getIcon(), 2);
		textImg.setText(item.getTitle());
		textImg.setEnabled(item.isEnabled());
		textImg.setClickable(item.isCheckable());
		textImg.setBackgroundResource(backgroundRes);// 点击的时候产生背景
		// A custom action view receives its own clicks, so this listener makes the same call that
		// onActionItemClicked makes.
		textImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTextView.onMoreMenuItem(item , TEXT_ACTION_MODE_MORE_ID);
			}
		});
		return textImg;
	}

	public TextSelectionActionMode(TextViewEx tv) {
		mTextView = tv;
	}
	@Override
	public boolean onCreateActionMode(ActionMode mode, android.view.Menu menu) {
		// The method is looked up by name; if the lookup or the call fails, the exception is
		// printed and the menu is still built.
		try {
			Class<?> classType = Class.forName("android.widget.TextView");
			Method method;
			method = classType.getDeclaredMethod("setActionModePopupMenuShow", boolean.class);
			method.setAccessible(true);
			method.invoke(mTextView, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ActionBarContextView actionBar = null;

		try {
			View rootView = mTextView.getRootView();
			// If the id lookup throws or no view matches, actionBar stays null and no item is
			// added.
			int counId = ResourceUtils.getAndroidInternalResId("id",
					"action_context_bar");
			actionBar = (ActionBarContextView) rootView
					.findViewById(counId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (actionBar != null) {
			
			Context context = mTextView.getContext();
			// Only that exact theme id counts; any other theme relies on the attribute below.
			boolean islight = context.getThemeResId() == android.R.style.Theme_DeviceDefault_Light;
			boolean ylActionModeCustomViewEnabled = false;
			// getIdentifier returns 0 when the attribute doesn't exist, so the flag stays false.
			int themeAttrId = mTextView.getResources().getIdentifier("ylActionModeCustomViewEnabled", "attr", "android");
			if (themeAttrId > 0) {		
				TypedArray wutongArray = mTextView.getContext().obtainStyledAttributes(null, new int[]{themeAttrId});
				if (wutongArray != null) {////从Context中获取，默认主题中声明
					ylActionModeCustomViewEnabled = wutongArray.getBoolean(0, false);
					wutongArray.recycle();
				}
			}
			MenuItem mMoreItem = menu.add(Menu.NONE, TEXT_ACTION_MODE_MORE_ID, Menu.NONE, R.string.action_mode_item_more);
			mMoreItem.setIcon(mTextView.getResources().getDrawable(R.drawable.actionbar_ic_menu))
			.setAlphabeticShortcut('m').setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			if (islight || ylActionModeCustomViewEnabled) {
				TextImage mMoreActionView = initTextImage(mMoreItem);
				mMoreItem.setActionView(mMoreActionView);
			}
		}

		// Returns true even when no item was added, so the mode still starts.
		return true;
	}
	
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean handled = false;
		// Only the "more" item is handled; any other item returns false.
		switch (item.getItemId()) {
		case TEXT_ACTION_MODE_MORE_ID:
			mTextView.onMoreMenuItem(item , TEXT_ACTION_MODE_MORE_ID);
			handled = true;
			break;
		}
		return handled;
	}


	@Override
	public void onDestroyActionMode(ActionMode mode) {
		try {
			Class<?> classType = Class.forName("android.widget.TextView");
			Method method;
			method = classType.getDeclaredMethod("setActionModePopupMenuShow", boolean.class);
			method.setAccessible(true);
			method.invoke(mTextView, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the reflective reset, whether or not that reset succeeded.
		mTextView.onCloseActionModePopupMenu();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return true;
	}

}
