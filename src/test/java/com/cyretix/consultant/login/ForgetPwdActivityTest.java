/*
 * Resets a password through the forgot-password screen and shows the change took effect. It
 * requests an SMS code and enters it with two mismatching passwords to see the refusal, then with
 * matching ones to see success. It then signs in with the old password, which must fail, and with
 * the new one, which must reach the main screen.
 */
package com.cyretix.consultant.login;

import android.widget.EditText;
import android.widget.TextView;
import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest extends AppTest {

    private static void fill(ForgetPwdActivity forget, int id, String text) {
        ((EditText) forget.findViewById(id)).setText(text);
    }

    @Test
    public void newPasswordBySmsCodeReplacesTheOld() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tv_forget_pwd));
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        fill(forget, R.id.forget_pwd_input_phone, LoginActivityTest.PHONE);
        TextView get = forget.findViewById(R.id.forget_pwd_auth_code);
        tap(get);
        waitFor(() -> !get.isEnabled() && get.getText().toString().endsWith("秒"));
        assertNull(StubServer.lastSmsCode(LoginActivityTest.PHONE, 1));
        fill(forget, R.id.forget_pwd_input_auth_code, StubServer.lastSmsCode(LoginActivityTest.PHONE, 2));
        fill(forget, R.id.forget_pwd_input_pwd, "xyz789");
        fill(forget, R.id.forget_pwd_input_again, "xyz788");
        tap(forget.findViewById(R.id.forget_pwd_submit));
        // The mismatch is caught on the screen itself: the toast is checked without waiting, and
        // the screen must stay open.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());

        fill(forget, R.id.forget_pwd_input_again, "xyz789");
        tap(forget.findViewById(R.id.forget_pwd_submit));
        // Unlike the mismatch, success needs a wait, because the screen finishes only later.
        waitFor(forget::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // The old password abc123 now gets the same refusal as a wrong password, and no screen is
        // started.
        LoginActivity old = LoginActivityTest.passwordLogin("expert01", "abc123", true);
        waitFor(() -> ShadowToast.showedToast("用户名或密码错误"));
        assertNull(shadowOf(old).getNextStartedActivity());
        LoginActivity renewed = LoginActivityTest.passwordLogin(LoginActivityTest.PHONE, "xyz789", true);
        waitFor(() -> shadowOf(renewed).peekNextStartedActivity() != null);
        next(renewed, MainActivity.class);
    }
}
