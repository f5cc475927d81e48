package com.zenlalio.android.calendar.utils.constellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.zenlalio.android.calendar.httpservice.ServerSetting;
import com.zenlalio.android.webstub.HoroscopeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The month view's horoscope line: the sign and day go to the horoscope server, its stars come back. */
@RunWith(RobolectricTestRunner.class)
public class ConstellationNetTest {
    private HoroscopeServer mServer;
    private TelephonyManager mTelephony;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                "android.permission.READ_PRIVILEGED_PHONE_STATE");
        mTelephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        mServer = new HoroscopeServer();
        SystemProperties.set(ServerSetting.KEY_SERVER, "127.0.0.1:" + mServer.start());
    }

    @After
    public void tearDown() {
        mServer.stop();
        SystemProperties.set(ServerSetting.KEY_SERVER, "");
    }

    @Test
    public void fortuneComesFromTheServerForSignAndDay() throws Exception {
        ConstellationBeanNet bean = ConstellationNet.getAstroInfo("03", "2012-01-05", mTelephony);
        assertEquals(HoroscopeServer.stars(3, 2012, 5, 0), bean.getLoveStarNum());
        assertEquals(HoroscopeServer.stars(3, 2012, 5, 1), bean.getWealthStarNum());
        assertEquals(HoroscopeServer.stars(3, 2012, 5, 2), bean.getWorkStarNum());
        assertEquals("Gemini 2012-01-05: love " + bean.getLoveStarNum() + "/5, wealth " + bean.getWealthStarNum()
                + "/5, work " + bean.getWorkStarNum() + "/5", bean.getDescription());

        mServer.stop();
        assertNull(ConstellationNet.getAstroInfo("03", "2012-01-05", mTelephony));
    }
}
