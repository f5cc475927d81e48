/*
 * Forwards each query to the ISystemInterface proxy it was given. A RemoteException becomes a log
 * line and a fixed fallback: an empty string, false, -1 or 1. Only RemoteException is caught, so
 * any other exception from the proxy reaches the caller. A fallback can equal a real answer, so
 * the value alone does not show that the service was unreachable.
 */
package com.zenlalio.android.server.systeminterface;

import android.os.RemoteException;
import android.util.Log;

/**
 * Client of the system-interface service, as callers get it from
 * getSystemService("coolpadSystem"). Each call goes to the service; if the service cannot be
 * reached, the call answers as if nothing were set.
 */
public class SystemManager {

    private static final String TAG = "SystemManager";

    /**
     * Set once by the constructor and shared by every call; the class keeps no other state.
     */
    private final ISystemInterface mService;

    public SystemManager(ISystemInterface service) {
        mService = service;
    }

    public String getSecurityManagerPassword() {
        try {
            return mService.getSecurityManagerPassword();
        } catch (RemoteException e) {
            Log.w(TAG, "getSecurityManagerPassword failed", e);
            // This empty string looks the same as an empty answer from the service.
            return "";
        }
    }

    public boolean isSecurityManagerPasswordExist() {
        try {
            return mService.isSecurityManagerPasswordExist();
        } catch (RemoteException e) {
            Log.w(TAG, "isSecurityManagerPasswordExist failed", e);
            return false;
        }
    }

    public int getHintIndex() {
        try {
            return mService.getHintIndex();
        } catch (RemoteException e) {
            Log.w(TAG, "getHintIndex failed", e);
            // -1 is the only negative fallback and is returned only when the call fails.
            return -1;
        }
    }

    public String getHintAnswer() {
        try {
            return mService.getHintAnswer();
        } catch (RemoteException e) {
            Log.w(TAG, "getHintAnswer failed", e);
            return "";
        }
    }

    public String getHintQuestion() {
        try {
            return mService.getHintQuestion();
        } catch (RemoteException e) {
            Log.w(TAG, "getHintQuestion failed", e);
            return "";
        }
    }

    public int getCurrentModel() {
        try {
            return mService.getCurrentModel();
        } catch (RemoteException e) {
            Log.w(TAG, "getCurrentModel failed", e);
            // Failure yields 1 rather than 0 or -1, so a failed call reads as model 1.
            return 1;
        }
    }

    public boolean isPrivateMode() {
        try {
            return mService.isPrivateMode();
        } catch (RemoteException e) {
            Log.w(TAG, "isPrivateMode failed", e);
            return false;
        }
    }

    public String getAppsSelected() {
        try {
            return mService.getAppsSelected();
        } catch (RemoteException e) {
            Log.w(TAG, "getAppsSelected failed", e);
            return "";
        }
    }
}
