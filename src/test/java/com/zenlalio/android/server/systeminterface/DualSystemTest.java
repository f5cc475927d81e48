/*
 * Exercises the virtual system's password: first through the factory's instance with the
 * dual-system feature off, then through a new SystemInterfaceImpl built once the feature is on. By
 * then the native libraries are loaded and system properties name a free local port. The new
 * instance stores, checks and fetches the password, and also serves it over a socket to a client
 * that sends encrypted method names. featureTable() edits FeatureConfig's static DEFAULTS map by
 * reflection. tearDown() puts "0" back, so tests that follow see the single-system value.
 */
package com.zenlalio.android.server.systeminterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemProperties;

import com.zenlalio.android.feature.FeatureConfig;
import com.zenlalio.android.server.systeminterface.util.AndroidCrypto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

/**
 * The second ("virtual") system's password kept in the secure element, and the channel over which the secure
 * system asks the primary one for it. The device table describes a single-system phone, so each test turns
 * the dual-system feature on for itself, as a dual-system device's table has it.
 */
@RunWith(RobolectricTestRunner.class)
public class DualSystemTest {

    /**
     * Key in FeatureConfig's DEFAULTS map; this test writes "1" to turn the feature on and "0" to
     * turn it off.
     */
    private static final String DOUBLE_SYSTEM = "is_support_double_system";

    private Application app;
    private ISystemInterface service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = SystemInterfaceFactory.getSysteminterface();
        shadowOf(app).grantPermissions("yulong.permission.ACCESS_VAULTIC");
    }

    @After
    public void tearDown() throws Exception {
        // Runs even when the test fails, so the shared static map is reset however the test ends.
        featureTable().put(DOUBLE_SYSTEM, "0");
    }

    @Test
    public void virtualSystemPasswordIsKeptInTheSecureElementAndServedOverTheChannel() throws Exception {
        // With the feature still off, the factory's instance returns 12 rather than the 0 that the
        // enabled instance returns below.
        assertEquals(12, service.setVirtOsPassword("2580"));

        featureTable().put(DOUBLE_SYSTEM, "1");
        // Loaded only after the feature is on and before the primary instance is built.
        System.loadLibrary("vaultic_api_4xx");
        System.loadLibrary("vaultic_yulong_api");
        int port;
        // Port 0 makes the system pick a free port; the probe socket is closed so that the port
        // can be used by the service side.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        SystemProperties.set("persist.sys.virtos.host", "127.0.0.1");
        SystemProperties.set("persist.sys.virtos.port", String.valueOf(port));
        // Built directly, not taken from the factory, so it is created while the feature is on and
        // the properties are set.
        ISystemInterface primary = new SystemInterfaceImpl(app);

        assertEquals(0, primary.setVirtOsPassword("2580"));
        // A second set overwrites the first, so 3690 is read back and checked, while the old 2580
        // now gets 17.
        assertEquals(0, primary.setVirtOsPassword("3690"));
        assertEquals("3690", primary.getVirtOsPassword());
        assertEquals(0, primary.isVirtOsPasswordExist());
        assertEquals(0, primary.isVirtOSPassword("3690"));
        assertEquals(17, primary.isVirtOSPassword("2580"));
        assertEquals(0, primary.setVIRTOS_PASSWD_FETCH("7410;1"));
        assertEquals("7410;1", primary.getVIRTOS_PASSWD_FETCH());

        try (Socket secure = new Socket("127.0.0.1", port)) {
            PrintWriter out = new PrintWriter(secure.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(secure.getInputStream(), "UTF-8"));
            // Each request line is an encrypted method name, a colon, then the argument: "false"
            // for the getter, the encrypted new password for the setter. The getter's reply is
            // encrypted, and the setter's reply is a plain "0".
            out.println(AndroidCrypto.encrypt("getVirtOsPassword".getBytes()) + ":false");
            assertEquals("3690", AndroidCrypto.decrypt(in.readLine()));
            out.println(AndroidCrypto.encrypt("setVirtOsPassword".getBytes()) + ":"
                    + AndroidCrypto.encrypt("8520".getBytes()));
            assertEquals("0", in.readLine());
        }
        // The setter sent over the socket changed the password that the primary instance holds.
        assertEquals("8520", primary.getVirtOsPassword());
        assertTrue(primary.getSecretkey().length == 16);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> featureTable() throws Exception {
        Field defaults = FeatureConfig.class.getDeclaredField("DEFAULTS");
        defaults.setAccessible(true);
        // DEFAULTS is static, so the field is read with a null target and the live map itself
        // comes back.
        return (Map<String, String>) defaults.get(null);
    }
}
