package com.zenlalio.android.server.systeminterface;

/**
 * Client of the system-interface service, as callers get it from
 * getSystemService("coolpadSystem").
 */
public class SystemManager {

    private int mCurrentModel = 1;

    public int getCurrentModel() {
        return mCurrentModel;
    }

    public boolean isPrivateMode() {
        return false;
    }

    public String getAppsSelected() {
        return null;
    }
}
