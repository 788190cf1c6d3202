/*
 * Checks that the IM client connects in both ways the app reaches it: at application start when a
 * login flag, app key and token are already saved in preferences, and after an interactive
 * sign-in. It also checks that sign-in registers the phone extension module and that the kit's
 * user lookup for another user returns a name.
 */
package com.cyretix.consultant.im;

import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.common.application.MyApplication;
import com.cyretix.consultant.common.utils.SPUtils;
import com.cyretix.consultant.im.plugin.PhoneExtensionModule;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.cyretix.consultant.common.Contacts.INSTANCE;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class IMManagerTest extends AppTest {

    @Test
    public void connectsAtAStoredLoginStartAndAfterLogin() {
        RongIMClient im = RongIMClient.getInstance();
        // Resetting the shared client first means the CONNECTED status below can only come from
        // the onCreate call, not from an earlier test.
        im.reset();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        SPUtils.INSTANCE.saveBoolean(app, INSTANCE.getSP_IS_LOGIN(), true);
        SPUtils.INSTANCE.saveString(app, INSTANCE.getSP_RONGIM_APP_KEY(), "stored-app-key");
        SPUtils.INSTANCE.saveString(app, INSTANCE.getSP_RONG_CLOUD_TOKEN(), "u10001@stored");
        app.onCreate();
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, im.getCurrentConnectionStatus());
        assertEquals("stored-app-key", RongIMClient.getAppKey());
        // The expected user id "u10001" is the part of the saved token "u10001@stored" before the
        // "@".
        assertEquals("u10001", SPUtils.INSTANCE.getString(app, INSTANCE.getSP_RONG_CLOUD_USER_ID(), ""));

        im.reset();
        signIn();
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, im.getCurrentConnectionStatus());
        assertEquals("u10001", im.getCurrentUserId());
        // The app key now differs from the "stored-app-key" saved earlier, so sign-in replaced it.
        assertEquals("stub-rong-app-key", RongIMClient.getAppKey());
        assertTrue(RongExtensionManager.getInstance().getExtensionModules().stream().anyMatch(m -> m instanceof PhoneExtensionModule));
        // the user info provider answers the kit from getUserById (company name when there is no nickname)
        RongUserInfoManager.getInstance().getUserInfo("u30001");
        // The first lookup above may come back null while the name is fetched, so this polls until
        // the user info is there.
        waitFor(() -> RongUserInfoManager.getInstance().getUserInfo("u30001") != null);
        assertEquals("星海科技", RongUserInfoManager.getInstance().getUserInfo("u30001").getName());
    }
}
