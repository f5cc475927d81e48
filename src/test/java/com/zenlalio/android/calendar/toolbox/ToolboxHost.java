/*
 * Installs the toolbox test host in a fixed order: start the horoscope host, point the
 * ServerSetting server key at the local HTTP server through an overridden system property, then
 * wrap Robolectric's activity manager in a dynamic proxy. The proxy's handler answers
 * getConfiguration() itself and forwards every other call to the wrapped manager. The proxy is
 * stored in Robolectric's static field, so it outlives a single test, and a later install finds it
 * and only swaps in the new application.
 */
package com.zenlalio.android.calendar.toolbox;

import android.app.Application;
import android.app.IActivityManager;

import com.zenlalio.android.calendar.httpservice.ServerSetting;

import example.hosts.HoroscopeHost;
import example.hosts.LocalHttpServer;

import org.robolectric.shadows.ShadowActivityManagerNative;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The host's parts the toolbox needs: the horoscope server runs on this machine and the calendar's
 * server setting points there; the activity manager service answers getConfiguration() (the date
 * tools read the font scale from it) with the configuration the application runs in.
 */
public class ToolboxHost {

    public static void install(final Application application) {
        try {
            HoroscopeHost.install();
        } catch (IOException e) {
            // A failed start becomes unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        ShadowSystemProperties.override(ServerSetting.KEY_SERVER, LocalHttpServer.address());
        final IActivityManager service = ShadowActivityManagerNative.getDefault();
        // Without this check, a second install would wrap the proxy in another proxy; instead the
        // existing handler is pointed at the current application.
        if (Proxy.isProxyClass(service.getClass())
                && Proxy.getInvocationHandler(service) instanceof ConfigurationAnswer) {
            ((ConfigurationAnswer) Proxy.getInvocationHandler(service)).application = application;
            return;
        }
        ConfigurationAnswer answer = new ConfigurationAnswer();
        answer.application = application;
        answer.service = service;
        setService((IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
                new Class<?>[] {IActivityManager.class}, answer));
    }

    private static class ConfigurationAnswer implements InvocationHandler {
        /**
         * Replaced by each later install, so getConfiguration follows the current test's
         * application.
         */
        Application application;
        IActivityManager service;

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Only the no-argument getConfiguration is answered here; every other call, including
            // overloads, reaches the original manager by reflection.
            if (method.getName().equals("getConfiguration") && method.getParameterCount() == 0) {
                return application.getResources().getConfiguration();
            }
            return method.invoke(service, args);
        }
    }

    /** Robolectric keeps its service in a static final field; it is replaced in place. */
    private static void setService(IActivityManager service) {
        try {
            Field field = ShadowActivityManagerNative.class.getDeclaredField("activityManager");
            // Field.set cannot write a static final field even after setAccessible, so the write
            // goes through the Unsafe instance held in its theUnsafe field, which is looked up and
            // called by name.
            Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Object unsafe = unsafeField.get(null);
            Class<?> type = unsafe.getClass();
            // staticFieldBase and staticFieldOffset locate the field's storage, and putObject
            // stores the proxy there.
            Object base = type.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
            long offset = (Long) type.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
            type.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset, service);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
