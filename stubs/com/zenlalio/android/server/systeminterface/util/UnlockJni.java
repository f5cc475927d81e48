// Stands in for the vendor unlock library (libunlock.so): checks a code against the unlock code in the parameter partition.
package com.zenlalio.android.server.systeminterface.util;

import android.content.Context;

import com.zenlalio.android.versioninfo.VersionInfoNative;

public class UnlockJni {

    public UnlockJni() {
    }

    /** Dual-card phones: the code unlocks when it equals the partition's unlock code. */
    public boolean bIsUnlockDual(String pass) {
        return matches(pass);
    }

    /** Single-card phones: the same check. */
    public boolean bIsUnlockOnly(String pass, Context context) {
        return matches(pass);
    }

    private boolean matches(String pass) {
        VersionInfoNative.openYLParams();
        String code = VersionInfoNative.getYLParam("UNLOCK_CODE");
        VersionInfoNative.closeYLParams();
        return pass != null && !code.isEmpty() && code.equals(pass);
    }
}
