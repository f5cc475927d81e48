// Stands in for the client of the storage-encryption service: it keeps the storage password and changes it.
package com.zenlalio.android.crypto;

import android.content.Context;

public class CryptoManagerClient {

    private static String sStoragePassword = "";

    public CryptoManagerClient(Context context) {
    }

    /** Changes the storage password when the old one is the current one. */
    public boolean changePassword(String oldPassword, String newPassword) {
        synchronized (CryptoManagerClient.class) {
            String old = oldPassword == null ? "" : oldPassword;
            if (!sStoragePassword.equals(old)) {
                return false;
            }
            sStoragePassword = newPassword == null ? "" : newPassword;
            return true;
        }
    }

    public void release() {
    }
}
