/*
 * Looks the service up by name and wraps its binder in an ISystemInterface proxy. Each call does a
 * fresh lookup, and if nothing is published under the name the result is null.
 */
package com.zenlalio.android.server.systeminterface;

import android.os.ServiceManager;

/**
 * Finds the system-interface service that the system publishes under "coolpadSystem".
 */
public class SystemInterfaceFactory {

    static final String SERVICE_NAME = "coolpadSystem";

    public static ISystemInterface getSysteminterface() {
        return ISystemInterface.Stub.asInterface(ServiceManager.getService(SERVICE_NAME));
    }
}
