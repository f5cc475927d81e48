/*
 * Exercises the ISystemInterface returned by the factory, and checks that what it stores can be
 * read back through the SystemManager under the "coolpadSystem" service name and through
 * PrivateUtil. The features covered are private mode, fake mode, the security passwords with app
 * lock and super password, the anti-theft guard and the scene modes. Every test uses the same
 * factory instance, so the guard test restores the guard and the password at its end and the
 * security test clears its password.
 */
package com.zenlalio.android.server.systeminterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemProperties;

import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.server.systeminterface.bean.SceneMode;
import com.zenlalio.android.server.systeminterface.util.Crypto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SystemInterfaceTest {

    private Application app;
    private SystemManager manager;
    private ISystemInterface service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The cast requires that the application returns a SystemManager under this name.
        manager = (SystemManager) app.getSystemService("coolpadSystem");
        service = SystemInterfaceFactory.getSysteminterface();
    }

    @Test
    public void privateModeFollowsItsSwitchPasswordHintAndBackupKey() throws Exception {
        assertTrue(service.setPrivatePassword("2468"));
        assertEquals("2468", service.getPrivatePassword());
        assertTrue(service.setMode(true));
        // setMode(true) can be seen through both the manager and PrivateUtil; setMode(false)
        // clears it again in PrivateUtil.
        assertTrue(manager.isPrivateMode());
        assertTrue(PrivateUtil.isPrivateMode(app));
        service.setMode(false);
        assertFalse(PrivateUtil.isPrivateMode(app));

        service.setPrivateHintQuestion("pet");
        service.setPrivateHintAnswer("rex");
        assertEquals("pet", service.getPrivateHintQuestion());
        assertEquals("rex", service.getPrivateHintAnswer());

        String checker = service.getPrivateBakupChecker();
        // The checker accepts only the password in force, 2468.
        assertTrue(service.checkPrivateBakupKey(checker, "2468"));
        assertFalse(service.checkPrivateBakupKey(checker, "1357"));
        String sealed = Crypto.encrypt("secret event", "2468");
        assertEquals("secret event", Crypto.decrypt(sealed, "2468"));
        // Decrypting with the wrong password gives back something other than the original text.
        assertNotEquals("secret event", Crypto.decrypt(sealed, "1357"));
    }

    @Test
    public void fakeModeKeepsItsPasswordAndEndsWhenTheScreenGoesOff() throws Exception {
        assertTrue(service.setFakePasswork("0000"));
        assertEquals("0000", service.getFakePassword());
        service.setFakeMode(true);
        assertTrue(service.getFakeMode());

        // Once the main looper has run the screen-off broadcast, fake mode is off.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertFalse(service.getFakeMode());
    }

    @Test
    public void securityPasswordsAppLockAndSuperPasswordAreChecked() throws Exception {
        // At the start there is no security password and no selected apps, which read as an empty
        // string.
        assertFalse(manager.isSecurityManagerPasswordExist());
        assertEquals("", manager.getAppsSelected());
        // Setting the password succeeds with an empty old password while none exists; afterwards
        // an old password that doesn't match, 0000, is turned down and 1234 stays.
        assertTrue(service.setSecurityPassword("1234", ""));
        assertFalse(service.setSecurityPassword("9999", "0000"));
        assertTrue(manager.isSecurityManagerPasswordExist());
        assertTrue(service.checkSecurityPassword("1234"));
        assertFalse(service.checkSecurityPassword("9999"));

        service.setHintIndex(2);
        service.setHintQuestion("city");
        service.setHintAnswer("rome");
        assertEquals(2, manager.getHintIndex());
        assertEquals("city", manager.getHintQuestion());
        assertEquals("rome", manager.getHintAnswer());

        // A comma-separated package list. Listing the calendar package puts PrivateUtil into
        // encrypt mode, and needCheckSecurity is true only for the packages listed.
        service.setAppsSelected("com.example.mail,com.zenlalio.android.calendar");
        assertTrue(PrivateUtil.isEncryptMode(app));
        assertTrue(service.needCheckSecurity("com.example.mail"));
        assertFalse(service.needCheckSecurity("com.example.game"));

        // FETCH_PASSWD holds an encrypted password followed by five ";"-separated fields; after it
        // is set, the security center password can be set and read back.
        service.setYLParam("FETCH_PASSWD", Crypto.encrypt("7777") + ";1;2;3;4;5");
        assertTrue(service.setSecurityCenterPassword("5678"));
        assertEquals("5678", service.getSecurityCenterPassword());

        // LoginDialog finds the super-password check by reflection on the factory's object.
        Method validate = service.getClass().getMethod("validateKeyguardSecurityOrSuperPass", String.class);
        // The super password 5678 passes. The keyguard password 1234 also passes, and after it the
        // security center password reads as empty. 0000 fails.
        assertEquals(true, validate.invoke(service, "5678"));
        assertEquals(true, validate.invoke(service, "1234"));
        assertEquals("", service.getSecurityCenterPassword());
        assertEquals(false, validate.invoke(service, "0000"));
        // The direct check returns 0 for the right password and 1 for a wrong one.
        assertEquals(0, service.validateKeyguardSecurityPass("1234"));
        assertEquals(1, service.validateKeyguardSecurityPass("0000"));
        // An empty new password, given with the old one, removes the password altogether.
        assertTrue(service.setSecurityPassword("", "1234"));
        assertFalse(manager.isSecurityManagerPasswordExist());
    }

    @Test
    public void antiTheftGuardOpensTheNetworksAfterThreeWrongPasswords() throws Exception {
        assertTrue(service.setSecurityPassword("1234", ""));
        // GUARD is set here with a leading 1 and reset with a leading 0 at the end of the test.
        service.setYLParam("GUARD", "1;13800000000;;;");
        assertEquals(0, service.validateKeyguardSecurityPass("1234"));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);

        // Wrong tries return 1 and then 2. The third returns 0 and turns Wi-Fi back on, and
        // fangdaoValidated() stays false.
        assertEquals(1, service.validateKeyguardSecurityPass("0000"));
        assertEquals(2, service.validateKeyguardSecurityPass("0001"));
        assertFalse(wifi.isWifiEnabled());
        assertEquals(0, service.validateKeyguardSecurityPass("0002"));
        assertTrue(wifi.isWifiEnabled());
        assertFalse(service.fangdaoValidated());

        // Puts the guard and the password back so the other tests start without them.
        service.setYLParam("GUARD", "0;;;;");
        service.setSecurityPassword("", "1234");
    }

    @Test
    public void sceneModesCurrentModeVolumeAndRings() throws Exception {
        // The current model starts at 1.
        assertEquals(1, manager.getCurrentModel());
        SceneMode origin = service.getSceneMode(3);
        // Before any change, scene mode 3 and its origin copy have the same first ring.
        assertEquals(origin.getPhoneMusicFirst(), service.getOriginSceneMode(3).getPhoneMusicFirst());

        SceneMode meeting = new SceneMode();
        meeting.setPhoneMusicFirst("content://media/internal/audio/media/7");
        // A SceneMode with only its first ring set replaces mode 3, and reading it back gives that
        // ring.
        assertTrue(service.setSceneMode(3, meeting));
        assertEquals("content://media/internal/audio/media/7", service.getSceneMode(3).getPhoneMusicFirst());

        // The test expects a return of 1, and the manager then reads 9; the last line sets 1
        // again.
        assertEquals(1, service.setCurrentModel(9));
        assertEquals(9, manager.getCurrentModel());
        service.setCurrentModel(1);

        // Returns 10; the volume 4 is kept and also written as "4" to the
        // persist.sys.system.volume property.
        assertEquals(10, service.setSystemVolume(4));
        assertEquals(4, service.getSystemVolume());
        assertEquals("4", SystemProperties.get("persist.sys.system.volume"));

        assertTrue(service.setCurrentCDMARing("content://media/internal/audio/media/9"));
        // The CDMA ring shows up as the first ring of scene mode 1, the current model.
        assertEquals("content://media/internal/audio/media/9", service.getSceneMode(1).getPhoneMusicFirst());
    }
}
