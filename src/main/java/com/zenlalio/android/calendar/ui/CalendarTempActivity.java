/*
 * An activity that only shows a LoginDialog and finishes when that dialog is left. The back key
 * and the second button set result code 100 with the launching intent and then finish. What the
 * first button does depends on the code returned by the dialog's own handling.
 */
package com.zenlalio.android.calendar.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.miraro.android.base.BaseActivity;
import com.miraro.android.view.dialog.LoginDialog;

/**
 * 本类是一个过渡activity，是为了在日历界面弹出喜悦云登录框而建立的
 * 
 */
public class CalendarTempActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarDisplayHomeAsUpEnabled(true);
		setActionBarDisplayShowHomeEnabled(false);
		setActionBarDisplayShowTitleEnabled(true);
		
		final LoginDialog mDialog = new LoginDialog(CalendarTempActivity.this);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean bRet = false;
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					mDialog.dismiss();
					Intent mIntent = CalendarTempActivity.this.getIntent();
					// The launching intent is handed back unchanged as the result data.
					CalendarTempActivity.this.setResult(100, mIntent);
					CalendarTempActivity.this.finish();
					bRet = true;
				}
				return bRet;
			}
		});
		mDialog.setLoginListener(new LoginDialog.LoginListener() {
			@Override
			public int onFirstButtonClick(View v) {
				// A code of 0 leaves both the dialog and the activity open. A code of 1 finishes
				// without calling setResult, so the caller gets the default canceled result. Any
				// other code sets 100.
				int iRet = super.onFirstButtonClick(v);
				Log.i("EventInfoActivity", "iRet = " + iRet);
				if (iRet != 0) {
					if (iRet == 1) {
						mDialog.dismiss();
						CalendarTempActivity.this.finish();
					} else {
						mDialog.dismiss();
						Intent mIntent = CalendarTempActivity.this.getIntent();
						CalendarTempActivity.this.setResult(100, mIntent);
						CalendarTempActivity.this.finish();
					}
				}
				// The listener always returns 0, whatever the code from super was.
				return 0;
			}

			@Override
			public void onSecondButtonClick(View v) {
				mDialog.dismiss();
				Intent mIntent = CalendarTempActivity.this.getIntent();
				CalendarTempActivity.this.setResult(100, mIntent);
				CalendarTempActivity.this.finish();
			}
		});
		mDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}
}
