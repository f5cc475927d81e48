/*
 * Entry screen that picks which main calendar screen to open and whether to show a one-time
 * security hint first. The check runs in onAttachedToWindow, using the Bundle saved in onCreate.
 * If no hint is needed, it starts the target screen with no transition and finishes at once.
 * Otherwise a dialog waits: OK saves the checkbox state and continues, discard kills the process,
 * and Back finishes the activity. The target is an elder month screen when the system manager
 * reports model 9, and otherwise the menu screen with the caller's data and beginTime passed
 * along.
 */
package com.zenlalio.android.calendar.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemProperties;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.server.systeminterface.SystemManager;

import java.io.File;

public class LaunchActivity extends Activity{

	private static final String TAG = "LaunchActivity";
	/**
	 * Threshold in bytes used by checkDiskSpace.
	 */
	private static long MIN_DISK_SIZE = 10 * 1024 * 1024; // 10M
	private static final String R_STRING_HINT = "R.string.Hint";
	private static final String R_STRING_DBNOSPACE = "R.string.DBNoSpace";
	private static final String R_LAYOUT ="R.layout.launcher_view";
	private static final String R_STRING_CALENDAR_PLUG = "R.string.calendar_plug";
	private static final int ACTIVITY_SWITCH_TIME = 650;
	private static final int NUM_1024 = 1024;
	private static final int NUM_10 = 10;
	private Bundle mBundle = null;
	private Handler mHandler = new Handler();
	private static final String DIR_DATA = "/data";
	/**
	 * Extra key set to true on the intent sent to the menu screen.
	 */
	private String START_BY_MYSELF = "is_start_by_mySelf";
	private static final String SHARED_PREFS_NAME = "com.zenlalio.android.calendar_preferences";
	private static final String KEY_HINT_FLAG = "preferences_hint_flag";
	@Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
        preStartActivity();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mBundle = icicle;
    }
    
    private void preStartActivity() {
    	boolean bShow = showSecurityDialog(this);
    	if (!bShow) {
    		startActivity(mBundle);
        	overridePendingTransition(0, 0); //没有启动动画和退出动画
        	finish();
        }
	}
    
    
    /**
     * 
     * function: check system free space
     *
     * @return true, if system free space > MIN_DISK_SIZE
     */
    public static boolean checkDiskSpace(String strDisk) {
        //Get disk block size.
        File uDiskPath = new File(strDisk);
        // Free bytes are block size times available blocks, both as long. For example, 4096 × 2560
        // = 10,485,760 equals MIN_DISK_SIZE and returns false, because the test is strictly
        // greater.
        StatFs uDiskStat = new StatFs(uDiskPath.getPath());
        long uDiskBlockSize = uDiskStat.getBlockSize();
        long uDiskAvailableBlocks = uDiskStat.getAvailableBlocks();

        if ((uDiskBlockSize * uDiskAvailableBlocks) > MIN_DISK_SIZE) {
            return true;
        } else {
            return false;
        }
    }
    
    private void startActivity(Bundle icicle) {
		if (icicle == null) {
			Bundle extras = new Bundle();
			extras.putCharSequence("optional_message", 
					getText(ResUtil.getStringIdByName(R_STRING_CALENDAR_PLUG)));
		}
		Intent intent = new Intent();
		String packageName = "com.zenlalio.android.calendar";
		String className = "";
		boolean isElderModel = isElderModel();
		if (!isElderModel) {
		    className = "com.zenlalio.android.calendar.ui.MenuAnimationActivity";
		    intent.setClassName(packageName, className);	
			 // The data URI and beginTime are passed on only when present, while the
			 // START_BY_MYSELF flag is set whenever a launching intent exists.
			 Intent myIntent = getIntent();
			 if (myIntent != null) {
				 Uri myData = myIntent.getData();
				 if (myData != null) {
					 intent.setData(myData);	
				 }
				 if (myIntent.hasExtra("beginTime")) {
					 long timeMills = myIntent.getLongExtra("beginTime", 0);
					 intent.putExtra("beginTime", timeMills);
				 }
				 intent.putExtra(START_BY_MYSELF, true);
			 }
		} else {
			// The elder screen gets no data or extras from the launching intent.
			className = "com.zenlalio.android.calendar.ui.ElderMonthActivity";
            intent.setClassName(packageName, className);
		}
        
		// Calls the framework's startActivity(Intent), not this Bundle overload.
		startActivity(intent);
    }
    
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }
	
    /**
     * Returns true only when the dialog is shown. It returns false when the system property equals
     * "0" (an unset property reads as "-1"), when PrivateUtil.isSecSys is true, or when the hint
     * flag was saved as true.
     */
    private boolean showSecurityDialog(Context context) {
    	String strMode = "0";
    	String strCurMode = SystemProperties.get("persist.yulong.defaultmode", "-1");
    	Log.d("CP_Calendar", "strCurMode : " + strCurMode);
    	if (strMode.equals(SystemProperties.get("persist.yulong.defaultmode", "-1"))) {
    		return false;
    	} else if (PrivateUtil.isSecSys()) {
    		return false;
    	} else {
    		final SharedPreferences prefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    		boolean isChecked = prefs.getBoolean(KEY_HINT_FLAG, false);
    		Log.d("CP_Calendar", "isChecked : " + isChecked);
    		// 已经展示过对话框时不显示对话框
    		if (isChecked) {
    			return false;
    		} else {
    			LayoutInflater inflater = LayoutInflater.from(context);
        		View securityView = inflater.inflate(ResUtil.getResIdByFullName(("R.layout.security_hint_dialog")), null);
        		final CheckBox checkbox = (CheckBox) securityView.findViewById(ResUtil.getResIdByFullName("R.id.security_hint_dailog_checkbox"));
        		// The box starts checked, so pressing OK without touching it saves true and the
        		// hint is not shown on later launches.
        		checkbox.setChecked(true);
        		AlertDialog builder = new AlertDialog.Builder(context)
        		.setTitle(ResUtil.getStringByName("R.string.calendar_security_hint_title"))
				.setIcon(0)
        		.setView(securityView)
        		.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Returning true consumes every key, so keys cannot dismiss the dialog;
						// Back finishes the activity instead.
						if (KeyEvent.KEYCODE_BACK == keyCode) {
							finish();
				        }
						return true;
					}
				})
        		.setNegativeButton(ResUtil.getStringByName("R.string.discard_label"), 
        				new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Ends the whole app process, not just this activity.
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						})
				.setPositiveButton(ResUtil.getStringByName("R.string.message_box_ok"), 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								confirmSecurityDailog(checkbox);
								startActivity(mBundle);
								finish();
							}
						})
        		.create();
        		// Touching outside does not dismiss the dialog, which leaves only the two buttons
        		// and Back as ways out.
        		builder.setCanceledOnTouchOutside(false);
                if (!builder.isShowing()) {
                	Log.d("CP_Calendar", "before bulider.show");
                    builder.show();
                }
                return true;
    		}
    	}
    }
    
    /**
     * commit writes synchronously before the next screen starts; if the box was unchecked, the
     * flag is false and the dialog appears again on the next launch.
     */
    private void confirmSecurityDailog(CheckBox checkBox) {
		boolean ischecked = checkBox.isChecked();
		SharedPreferences prefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_HINT_FLAG, ischecked);
		editor.commit();
	}

	private boolean isElderModel() {
		// Stays false when the named system service is absent or getCurrentModel throws, so the
		// normal menu screen is the fallback.
		boolean z = false;
		SystemManager sysmanager = (SystemManager)getSystemService("coolpadSystem");
		if (sysmanager != null) {
			try {
				if(sysmanager.getCurrentModel() == 9) {
					z = true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
        return z; 
	}
}
