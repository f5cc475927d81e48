/*
 * Prepares a Robolectric test process for the system-interface service, and the order of its steps
 * matters. install first empties the static maps behind VersionInfoNative and grants the
 * permissions, and only then builds the service. So the service always starts over an empty store
 * with its permissions already held. One SystemManager is built per install and returned by every
 * lookup through the registered fetcher, so whatever it holds is shared until install runs again.
 */
package com.zenlalio.android.server.systeminterface;

import android.app.Application;
import android.app.HostServiceFetchers;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.ServiceManager;

import com.zenlalio.android.versioninfo.VersionInfoNative;

import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The system server's part for the system-interface service: it publishes a SystemInterfaceImpl under
 * "coolpadSystem" in the service manager (SystemInterfaceFactory) and as a system service whose manager is a
 * SystemManager over the service's binder (getSystemService("coolpadSystem") in every context), and grants the
 * application the platform permissions ("yulong.permission.*") its manifest asks for, as the package manager does
 * for a system application.
 */
public final class SystemServiceHost {

    /**
     * Only requested permissions that start with this prefix are granted; other permissions in the
     * manifest are not touched here.
     */
    private static final String PLATFORM_PERMISSION_PREFIX = "yulong.permission.";

    private SystemServiceHost() {
    }

    public static void install(Application app) {
        bootFreshDevice();
        grantRequestedPermissions(app);
        // The service is built only after the store is cleared and the permissions are granted, so
        // neither step can be seen half-done from inside it.
        SystemInterfaceImpl service = new SystemInterfaceImpl(app);
        ShadowServiceManager.addBinderService(SystemInterfaceFactory.SERVICE_NAME, ISystemInterface.class, service);
        IBinder binder = ServiceManager.getService(SystemInterfaceFactory.SERVICE_NAME);
        // The manager wraps the binder as ServiceManager returns it under the name, not the
        // SystemInterfaceImpl object itself.
        SystemManager manager = new SystemManager(ISystemInterface.Stub.asInterface(binder));
        HostServiceFetchers.register(SystemInterfaceFactory.SERVICE_NAME, () -> manager);
    }

    /** Each run (each test) starts on a device whose parameter partition holds nothing yet. */
    private static void bootFreshDevice() {
        try {
            // get(null) reads static fields, so both names must be static Map fields of
            // VersionInfoNative. A name that is absent throws NoSuchFieldException, which is
            // rethrown below as IllegalStateException, so setup stops instead of running on stale
            // data.
            for (String name : new String[] {"ELEMS", "DATA"}) {
                Field field = VersionInfoNative.class.getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void grantRequestedPermissions(Application app) {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests no permissions, and then
            // nothing is granted.
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (permission.startsWith(PLATFORM_PERMISSION_PREFIX)) {
                        shadowOf(app).grantPermissions(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
