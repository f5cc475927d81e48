/*
 * Caches the system private-mode flag in static state, fetching it from the "coolpadSystem"
 * service on first use or whenever reloadState runs, as PrivateModeReceiver triggers on mode
 * changes. It also holds a restore flag that callers set and read, and answers permission-based
 * caller checks.
 */
package com.zenlalio.android.providers.calendar;

import android.content.Context;
import android.os.ServiceManager;

import com.zenlalio.android.server.systeminterface.ISystemInterface;

public class PrivateModeManger {

	private static Boolean isPrivate = null;

	private static Boolean isRestoreContacts = false;

	public static boolean isPrivateMode() {
		if (isPrivate == null) {
			reloadState();
		}
		return isPrivate;
	}

	public static boolean isRestoreMode() {
		return isRestoreContacts;
	}

	public static void setRestoreMode(boolean flag) {
		isRestoreContacts = flag;
	}

	public static void reloadState() {
		ISystemInterface service = ISystemInterface.Stub
				.asInterface(ServiceManager.getService("coolpadSystem"));
		try {
			// Setting false before the remote call means a missing service or a failed call leaves
			// false rather than null, so isPrivateMode never unboxes null.
			isPrivate = false;
			isPrivate = service.isPrivateMode();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isThirdpartyApp(Context context) {
		if (context == null) {
			return true;
		}
		// A result of 0 (PERMISSION_GRANTED) means the permission is held, so any other result
		// marks a third-party caller.
		return context
				.checkCallingOrSelfPermission("yulong.permission.ACCESS_YLPARAMS") != 0;
	}

	public static boolean isEncryptMode(Context context) {

        return false;
    }
}
