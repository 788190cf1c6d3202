/*
 * Covers the login screen's paths: account and password, SMS code, routing by review state, and
 * the WeChat entry. Static helpers build a fresh login screen for each attempt, then fill the
 * account form or request an SMS code; the forgot-password tests in this package reuse them. A
 * successful login is expected to set the login flag in preferences, connect the IM client and
 * start the foreground service. Refusals start no screen, and neither they nor the verify routes
 * set the flag.
 */
package com.cyretix.consultant.login;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import com.cyretix.consultant.common.Contacts;
import com.cyretix.consultant.common.application.MyApplication;
import com.cyretix.consultant.common.service.ForegroundCoreService;
import com.cyretix.consultant.common.utils.LiveDataBus;
import com.cyretix.consultant.common.utils.SPUtils;
import com.cyretix.consultant.mine.VerifyIdentGuideActivity;
import com.cyretix.consultant.mine.VerifyStatusActivity;
import com.cyretix.consultant.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import io.rong.imlib.RongIMClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {
    /**
     * PHONE is the number that the SMS and password-reset tests sign in with. AGREE is the toast
     * expected when the agreement box is left unchecked.
     */
    static final String PHONE = "13800138000", AGREE = "请先阅读并同意《用户协议》和《隐私政策》";

    static boolean sp(String key) {
        // Falls back to false, so an unset login flag reads as not logged in.
        return SPUtils.INSTANCE.getBoolean(RuntimeEnvironment.getApplication(), key, false);
    }

    /** The account form filled and 登录 tapped. */
    static LoginActivity passwordLogin(String account, String pwd, boolean agree) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches from the phone form, which is usable without a tap, to the account form before
        // filling it in.
        tap(login.findViewById(R.id.tv_account_login));
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(agree);
        tap(login.findViewById(R.id.btn_account_login));
        return login;
    }

    /** The phone form: number entered, 获取验证码 tapped until the countdown starts. */
    static LoginActivity requestCode(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        TextView get = login.findViewById(R.id.getAuthCode);
        tap(get);
        // The button turning disabled and showing a seconds countdown confirms the code request
        // went through before the caller reads the sent code.
        waitFor(() -> !get.isEnabled() && get.getText().toString().endsWith("秒"));
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        return login;
    }

    static void smsLogin(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        tap(login.findViewById(R.id.btn_phone_login));
    }

    @Test
    public void passwordLoginRunsTheChainToMainAndConnectsIm() {
        // Logging out first means the CONNECTED status below can only come from this sign-in.
        RongIMClient.getInstance().logout();
        MainActivity main = signIn();
        assertNotNull(main);
        assertTrue(sp(Contacts.INSTANCE.getSP_IS_LOGIN()));
        assertEquals("e20001", MyApplication.Companion.getExpertId());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, RongIMClient.getInstance().getCurrentConnectionStatus());
        assertEquals("u10001", RongIMClient.getInstance().getCurrentUserId());
        // The sign-in must have started ForegroundCoreService. Its intent is used to run the
        // service by hand, because Robolectric records started services but does not run them.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ForegroundCoreService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ForegroundCoreService.class, service).create().startCommand(0, 1);
        // The notification is read only after the service's create and start-command steps have
        // run.
        Notification shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("后台运行", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void passwordLoginRefusals() {
        LoginActivity login = passwordLogin("expert01", "wrong1", true);
        waitFor(() -> ShadowToast.showedToast("用户名或密码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Each case is an account, a password and the expected toast. Only the AGREE case unchecks
        // the agreement box, since !AGREE.equals(c[2]) is false for it alone.
        String[][] cases = {{"", "abc123", "请输入账号"}, {"expert01", "", "请输入登录密码"}, {"expert01", "abc123", AGREE}};
        for (String[] c : cases) {
            login = passwordLogin(c[0], c[1], !AGREE.equals(c[2]));
            // These toasts are read without waiting, unlike the wrong-password case above, so each
            // refusal must happen on the screen itself.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        assertFalse(sp(Contacts.INSTANCE.getSP_IS_LOGIN()));
    }

    @Test
    public void smsLoginWithTheSentCode() {
        LoginActivity login = requestCode(PHONE);
        assertTrue(ShadowToast.showedToast("验证码已发送"));
        TextView get = login.findViewById(R.id.getAuthCode);
        // Waits for the first countdown step, 59秒, before any code is entered.
        waitFor(() -> "59秒".equals(get.getText().toString()));

        // A wrong code is refused with 验证码错误 and starts nothing; the same screen is then reused
        // with the right code.
        smsLogin(login, "12345");
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());

        smsLogin(login, StubServer.lastSmsCode(PHONE, 1));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
        assertEquals(PHONE, MyApplication.Companion.getMobile());
        assertTrue(sp(Contacts.INSTANCE.getSP_IS_LOGIN()));
    }

    @Test
    public void loginOfAnExpertUnderReviewOrOfNoExpertOpensTheVerifyScreens() {
        // Marks expert01's certificate as under review before logging in, so this login routes to
        // the status screen instead of main.
        StubServer.account("expert01").getAsJsonObject("Expert").addProperty("CertificateReviewedState", "Reviewing");
        LoginActivity login = passwordLogin("expert01", "abc123", true);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        VerifyStatusActivity status = next(login, VerifyStatusActivity.class);
        assertEquals("资质认证完成，请等待审核", ((TextView) status.findViewById(R.id.textView2)).getText().toString());
        // Being routed to a verify screen still leaves the login flag unset.
        assertFalse(sp(Contacts.INSTANCE.getSP_IS_LOGIN()));

        // a phone the backend holds no expert for: Code 500001
        LoginActivity sms = requestCode("13900139000");
        smsLogin(sms, StubServer.lastSmsCode("13900139000", 1));
        waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);
        next(sms, VerifyIdentGuideActivity.class);
        assertFalse(sp(Contacts.INSTANCE.getSP_IS_LOGIN()));
    }

    @Test
    public void weChatIsNotOpenAndItsEntryPassesOnWhatWeChatHands() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.iv_wixin_login));
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // A success code 0 and the SDK's cancel code -2 are each sent in; -2 leads to the cancel
        // toast checked at the end.
        int[] errCodes = {0, -2};
        for (int err : errCodes) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = err;
            resp.code = "wx-code-" + err;
            Bundle b = new Bundle();
            resp.toBundle(b);
            String content = "weixin://sendresp", pkg = "com.tencent.mm";
            // The checksum is computed from the same content, number and package passed in the
            // other extras, so all four must change together.
            Intent fromWeChat = new Intent().setClassName(login, WXEntryActivity.class.getName()).putExtras(b)
                    .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                    .putExtra("_mmessage_sdkVersion", 0x28000000).putExtra("_mmessage_appPackage", pkg)
                    .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, pkg));
            // The intent must resolve to the entry screen before that screen is built from it.
            assertNotNull(login.getPackageManager().resolveActivity(fromWeChat, 0));
            WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
            // The entry screen finishes right after handling the response, for both codes.
            assertTrue(wx.isFinishing());
        }
        // The -2 run comes later, yet channel 2000 must hold wx-code-0, so a canceled response
        // does not post its code there.
        waitFor(() -> "wx-code-0".equals(LiveDataBus.INSTANCE.get().with(2000, String.class).getValue()));
        assertEquals("已取消授权操作！", ShadowToast.getTextOfLatestToast());
    }
}
