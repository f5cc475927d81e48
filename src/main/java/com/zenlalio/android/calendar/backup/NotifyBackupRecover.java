/*
 * Builds and sends the progress and result broadcast for a backup or restore. The broadcast uses
 * the caller's action and carries the application tag, result code, reason, private-data flag,
 * percent and identity.
 */
package com.zenlalio.android.calendar.backup;

import android.content.Context;
import android.content.Intent;

public class NotifyBackupRecover {
	private static final String IDENTITY_STR = "identity";
	private static final String RETURN_STR = "return";

	private static final String PERCENT_STR = "percent";
	private static final String REASON_STR = "reason";
	private static final String APPLICATION_STR = "application";
	private static String APPLICATION_KEYWORLD = "calendar";
	/**
	 * Static, so each new instance replaces the context that every instance uses.
	 */
	private static Context mContext = null;

	/* indicates whether there is private data */
	private static final String HAS_PRIVATE_DATA = "has_private_data";

	public NotifyBackupRecover(Context context) {
		mContext = context;
	}

	public void notifyBackupRecover(int oprReturn, int percent,
			String notifyAction, String reason, long identity, boolean hasPrivateData) {
		Intent intent = new Intent(notifyAction);
		intent.putExtra(APPLICATION_STR, APPLICATION_KEYWORLD);
		intent.putExtra(RETURN_STR, oprReturn);
		intent.putExtra(REASON_STR, reason);
		intent.putExtra(HAS_PRIVATE_DATA,hasPrivateData);
		// Percent is capped at 100; negative values pass through unchanged.
		if (percent > 100) {
			intent.putExtra(PERCENT_STR, 100);
		} else {
			intent.putExtra(PERCENT_STR, percent);
		}
		intent.putExtra(IDENTITY_STR, identity);
		mContext.sendBroadcast(intent);

	}
}
