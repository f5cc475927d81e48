package com.zenlalio.android.calendar.logic.base;

import android.content.ContentValues;

/**
 * Backup and restore take the same path, prefix and firstDayOfWeek arguments. Only backupData
 * returns a success flag.
 */
public interface IBackupLogic {

    /*
     * Backup events and instances.
     */
    public boolean backupData(String absolutePath, String filePrefix, long firstDayOfWeek);

    /*
     * Restore event and instance.
     */
    public void recoverData(String absolutePath, String filePrefix, long firstDayOfWeek);

    /**
     * Takes the same arguments as recoverData and likewise returns nothing.
     */
    public void recoverNCalendar(String absolutePath, String filePrefix, long firstDayOfWeek);

    /*
     * Get maxID and NID string..
     */
    public String exportCalendar(ContentValues values);

    /*
     * Save max ID and NID for backup event and instance.
     */
    public ContentValues importCalendar(String file);

}
