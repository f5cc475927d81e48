/*
 * Holds one button's mutable pair, the shown text and its info string, which the layout reads for
 * display, matching and deletion.
 */
package com.miraro.android.view.popupedit;

public class PopupData {
		private String mStrText;
		private String mStrInfor;
		public PopupData(String text, String value) {
			mStrText = text;
			mStrInfor = value;
		}
		public String getText() {
			return mStrText;
		}
		public String getInfor() {
			return mStrInfor;
		}
		public void setText(String text) {
			mStrText = text;
		}
		public void setInfor(String infor) {
			mStrInfor = infor;
		}
	}
