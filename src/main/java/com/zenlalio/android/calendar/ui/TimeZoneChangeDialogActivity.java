/*
 * Shows a yes/no dialog as soon as the activity is created, with its title and message taken from
 * string resources, and finishes the activity however the dialog closes. Yes launches the handler
 * of the no-disturb action string and falls back to the calendar settings activity when nothing
 * handles it. No and a cancel just finish. onCreate and onDestroy bracket the activity's lifetime
 * with paired KillSelfReceiver add and dec calls, and onDestroy also broadcasts the KILL_SELF
 * action.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;

public class TimeZoneChangeDialogActivity extends Activity
{

    private static final String TAG = "TimeZoneChangeDialogActivity";

    private AlertDialog dialog;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with the dec call in onDestroy, so each created instance is counted from creation
        // until it is destroyed.
        KillSelfReceiver.add();
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.preferences_alerts_reminder_status)
                .setMessage(R.string.set_not_reminder)
                .setPositiveButton(R.string.message_box_yes, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        try
                        {
                            // The intent names only an action and no class, so startActivity
                            // throws ActivityNotFoundException when no installed activity handles
                            // it, and the catch below turns that into the fallback launch.
                            Intent intent = new Intent(
                                    "com.zenlalio.android.kavass.no.disturb");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e)
                        {
                            // Fall back to the calendar's own settings screen
                            Log.w(TAG,
                                    "not found  Acitvity for com.zenlalio.android.kavass.no.disturb");
                            Intent calendarNoReminderIntent = new Intent();
                            String packageName = "com.zenlalio.android.calendar";
                            String className = "com.zenlalio.android.calendar.ui.CalendarSettingActivity";
                            calendarNoReminderIntent
                                    .setClassName(packageName, className);
                            calendarNoReminderIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(calendarNoReminderIntent);
                        }
                        // Closes this dialog activity once the chosen screen has been started,
                        // whichever branch ran.
                        finish();
                    }
                }).setNegativeButton(R.string.message_box_no, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finish();
                    }
                }).create();

        // With outside touches ignored, the dialog closes through its two buttons or a cancel such
        // as the back key, and each of these paths ends in finish.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {

            public void onCancel(DialogInterface dialog)
            {
                finish();
            }
        });
        if (dialog != null)
            dialog.show();

    }

    protected void onDestroy()
    {
        KillSelfReceiver.dec();
        sendBroadcast(new Intent("android.intent.action.calendar.KILL_SELF"));
        // Dismissing here keeps the dialog's window from outliving the activity that owns it.
        if (dialog != null)
            dialog.dismiss();
        super.onDestroy();
    }
}
