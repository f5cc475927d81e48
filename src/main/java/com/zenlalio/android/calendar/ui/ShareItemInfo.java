/*
 * Holds one share target's icon, label and command. Equality compares only the title text, so
 * ShareDialogUtil's contains check treats two targets with the same label as duplicates.
 */
package com.zenlalio.android.calendar.ui;

import android.graphics.drawable.Drawable;

class ShareItemInfo {

	public Drawable mDrawable;
	public String mTitleText;

	ShareDialogUtil.IShareCommand mCmd;

	@Override
	public boolean equals(Object object) {
		boolean sameSame = false;
		if (object instanceof ShareItemInfo) {
			ShareItemInfo info = (ShareItemInfo) object;
			sameSame = (this == object) ? true : (mTitleText != null ? mTitleText
					.equals(info.mTitleText) : info.mTitleText == null);
		}
		return sameSame;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		if (mTitleText != null)
			mTitleText.hashCode();
		return hash;
	}
}
