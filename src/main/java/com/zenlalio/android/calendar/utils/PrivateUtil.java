/*
 * Answers three device-policy questions from system state. A named system service cast to
 * SystemManager reports whether the system is in private mode and whether this calendar's package
 * is on the encrypted-app list. A system property reports whether the secure-system flag is set.
 * Each method returns false when the service or value is absent.
 */
package com.zenlalio.android.calendar.utils;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

import com.zenlalio.android.server.systeminterface.SystemManager;

public class PrivateUtil {

	private final static String TAG = "PrivateUtil";

	public static boolean isPrivateMode(Context context) {
		boolean bPrivateMode = false;
		// Any exception from the service call is logged and treated as not private.
		SystemManager sysmanager = (SystemManager) context.getSystemService("coolpadSystem");
		if (sysmanager != null) {
			try {
				bPrivateMode = sysmanager.isPrivateMode();
			} catch (Exception ex) {
				Log.w(TAG, "get privateMode error.");
			}
		}
		return bPrivateMode;
	}

	/*
	 *  应用加密
	 */
	public static boolean isEncryptMode(Context context) {
		SystemManager systemInterface = (SystemManager)  context.getSystemService("coolpadSystem");
		if (systemInterface == null) {
			return false;
		}
		// 得到已选择加密的应用列表
        String strSelectedApp = systemInterface.getAppsSelected();
        if(strSelectedApp==null){
        	return false;
        }
        // The list is comma separated and entries are trimmed, so an entry with spaces around this
        // app's package name still matches.
        String selectedApp[] = strSelectedApp.split(",");
        if(selectedApp.length>0){
        	for(int i = 0; i<selectedApp.length;i++){
        		if(selectedApp[i].trim().equals("com.zenlalio.android.calendar")){
        			return true;
        		}
        	}
        	return false;
        }
        return false;
    
	}

	public static boolean isSecSys() {
		final String sSecFlag = "ro.secure.system";
		// Only the exact string true counts; a missing property defaults to false.
		boolean bIsSecSys = "true".equals(SystemProperties.get(sSecFlag, "false"));
		return bIsSecSys;
	}
	
}
