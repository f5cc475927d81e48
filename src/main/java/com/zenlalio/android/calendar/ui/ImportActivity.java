/*
 * Forwards an opened file to ImportService and closes without showing anything. The path comes
 * from the data URI only for a VIEW intent; for any other launch a null path is still sent in the
 * file_path extra. finish then ends the activity.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenlalio.android.calendar.backup.ImportService;

public class ImportActivity extends Activity
{
    @Override
    public void onCreate(Bundle saveInstance)
    {
        super.onCreate(saveInstance);
        
        String filePath = null;
        
        Intent i = getIntent();
        if (i != null && Intent.ACTION_VIEW.equals(i.getAction()))
        {
            filePath = i.getData().getPath();
        }
        
        
        i = new Intent("com.zenlalio.android.backup.action.IMPORT");
        i.putExtra("file_path", filePath);
        i.setClass(this, ImportService.class);
        startService(i);
        finish();
    }
    
}
