/*
 * Grants phone-state permissions and then passes the TelephonyManager into
 * ConstellationNet.getAstroInfo. Before each test, HoroscopeHost is installed and the system
 * property named by ServerSetting.KEY_SERVER is overridden to LocalHttpServer's address, so
 * requests go to that server. A known sign yields a bean with star counts and a description. For
 * an unknown sign, getAstroInfo returns null.
 */
package com.zenlalio.android.calendar.utils.constellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.zenlalio.android.calendar.httpservice.ServerSetting;

import example.hosts.HoroscopeHost;
import example.hosts.LocalHttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/** The month view's horoscope line: the sign and day go to the horoscope server, its stars come back. */
@RunWith(RobolectricTestRunner.class)
public class ConstellationNetTest {
    private TelephonyManager mTelephony;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getAstroInfo receives the telephony manager, so both phone-state permissions are granted
        // before it is obtained and used.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                "android.permission.READ_PRIVILEGED_PHONE_STATE");
        mTelephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        HoroscopeHost.install();
        // The server is chosen through a system property, and overriding it in setUp makes every
        // test's requests reach the local server.
        ShadowSystemProperties.override(ServerSetting.KEY_SERVER, LocalHttpServer.address());
    }

    @Test
    public void fortuneComesFromTheServerForSignAndDay() throws Exception {
        // The sign is a two-digit string and the day is formatted as year-month-day.
        ConstellationBeanNet bean = ConstellationNet.getAstroInfo("03", "2012-01-06", mTelephony);
        assertEquals(2, bean.getLoveStarNum());
        assertEquals(1, bean.getWealthStarNum());
        assertEquals(5, bean.getWorkStarNum());
        // The description is passed as the assertion message, so a failure prints what the server
        // sent.
        assertTrue(bean.getDescription(), bean.getDescription().startsWith("双子座 2012-01-06"));

        // an unknown sign: the server answers flag false and there is no fortune
        assertNull(ConstellationNet.getAstroInfo("13", "2012-01-06", mTelephony));
    }
}
