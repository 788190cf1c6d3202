/*
 * Drives the launcher screen under Robolectric through its first-run agreement dialog and its
 * later starts. The agreement flag kept through SPUtils decides the path. Without the flag, the
 * dialog shows, and its cancel, confirm and link actions are checked. With the flag, the screen
 * waits and then forwards to login or, after a stored sign-in, to whichever screen the stub
 * server's account data calls for. The agreementDialog helper reads whatever dialog Robolectric
 * last recorded, so it must run right after SplashActivity is set up.
 */
package com.cyretix.consultant.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import com.cyretix.consultant.WebActivity;
import com.cyretix.consultant.common.Contacts;
import com.cyretix.consultant.common.utils.SPUtils;
import com.cyretix.consultant.common.view.ToolBarLayout;
import com.cyretix.consultant.mine.VerifyStatusActivity;
import io.rong.imlib.RongIMClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {

    /**
     * Returns the latest dialog Robolectric recorded and fails unless one exists and is still
     * showing; callers use it right after building SplashActivity, so the dialog found is the one
     * that setup produced.
     */
    private AlertDialog agreementDialog() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void firstStartCancelClosesAndAsksAgain() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog d = agreementDialog();
        // Cancel must finish the splash and leave the agreement flag unset; the false default
        // means a missing key also reads as not agreed.
        d.findViewById(R.id.dialog_tv_cancel).performClick();
        assertTrue(first.isFinishing());
        assertFalse(SPUtils.INSTANCE.getBoolean(first, Contacts.INSTANCE.getSP_AGREEMENT(), false));

        // A second launch must build a new dialog: assertNotSame shows the prompt is created again
        // rather than the earlier instance being reused.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotSame(d, agreementDialog());
    }

    @Test
    public void confirmSavesAgreementAndOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Confirm is expected both to store the agreement flag as true and to start LoginActivity.
        agreementDialog().findViewById(R.id.dialog_tv_confirm).performClick();
        assertTrue(SPUtils.INSTANCE.getBoolean(splash, Contacts.INSTANCE.getSP_AGREEMENT(), false));
        // getNextStartedActivity removes the intent from Robolectric's queue, so it can be read
        // only once.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building LoginActivity from the captured intent checks that this intent can really bring
        // up the login screen.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
    }

    @Test
    public void agreementLinksOpenWebPages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = agreementDialog().findViewById(R.id.dialog_tv_content);
        // The cast requires the dialog text to be Spanned, since the links are ClickableSpans
        // inside it.
        Spanned text = (Spanned) content.getText();
        String[] titles = {"用户协议", "隐私政策"};
        for (String title : titles) {
            // Each title is searched with its surrounding brackets, and spans are read over its
            // first character, so exactly one ClickableSpan must cover the opening bracket of each
            // link.
            int at = text.toString().indexOf("《" + title + "》");
            ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
            assertEquals(1, spans.length);
            // Calling onClick directly triggers the link; it must start WebActivity whose toolbar
            // title equals that link's title, tying each link to its own page.
            spans[0].onClick(content);
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
            WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
            ToolBarLayout toolBar = web.findViewById(R.id.toolBar);
            assertEquals(title, toolBar.getTitleText());
        }
    }

    @Test
    public void laterStartWithoutLoginShowsSplashThenLogin() {
        // Storing the agreement flag on the application context before any activity exists skips
        // the dialog on this start.
        SPUtils.INSTANCE.saveBoolean(RuntimeEnvironment.getApplication(), Contacts.INSTANCE.getSP_AGREEMENT(), true);
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No dialog, the image view present and nothing started yet show the splash is waiting
        // instead of forwarding at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(later.findViewById(R.id.iv));
        assertNull(shadowOf(later).getNextStartedActivity());
        // Advancing the main looper by 1000 ms runs the delayed forward; with no sign-in stored it
        // must go to LoginActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(LoginActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app started again after a login: a new process (no IM session yet), then the launcher screen. */
    private static SplashActivity restart() {
        // Logging out of the IM client and rerunning the application's onCreate mimic a fresh
        // process; the assertion after it requires onCreate to reconnect from the stored login.
        RongIMClient.getInstance().logout();
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, RongIMClient.getInstance().getCurrentConnectionStatus());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the caller can still read it after
        // restart returns.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    @Test
    public void startWithAStoredLoginFollowsTheReviewState() {
        // With the agreement and a sign-in stored, each restart must forward by the account's
        // state on the stub server, first to MainActivity.
        SPUtils.INSTANCE.saveBoolean(RuntimeEnvironment.getApplication(), Contacts.INSTANCE.getSP_AGREEMENT(), true);
        signIn();
        next(restart(), MainActivity.class);

        // Marking the identity check as failed on the stub account makes the next restart open
        // VerifyStatusActivity with its failure message.
        StubServer.account("expert01").getAsJsonObject("Expert").addProperty("IdentityReviewedState", "AuthNotPass");
        VerifyStatusActivity status = next(restart(), VerifyStatusActivity.class);
        assertEquals("身份认证失败，请重新认证", ((TextView) status.findViewById(R.id.textView2)).getText().toString());

        // Removing the expert record from the account sends the restart back to login with a toast
        // saying the user is not yet an expert.
        StubServer.account("expert01").remove("Expert");
        next(restart(), LoginActivity.class);
        assertTrue(ShadowToast.showedToast("您还不是专家，请先完成认证"));

        // no network: the request cannot start; the start gives up after its 8 s
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network info to null makes the app see no connection; the restart
        // must still end on login, with the network failure toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        next(restart(), LoginActivity.class);
        assertTrue(ShadowToast.showedToast("网络连接失败"));
    }
}
