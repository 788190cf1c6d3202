/*
 * Checks how the app's HTTP layer handles expired tokens and response bodies that are not JSON,
 * against the stub server. The first test signs in, opens the mine tab and pulls to refresh twice.
 * On the first pull, after the server expires tokens, the request must still succeed and leave a
 * new stored token. On the second pull, refresh is also refused, and the app must log out. The
 * second test uploads a plain-text part through FileService and downloads it again with the
 * Retrofit OkHttp client.
 */
package com.cyretix.consultant.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import com.cyretix.consultant.common.Contacts;
import com.cyretix.consultant.common.api.Api;
import com.cyretix.consultant.common.api.FileService;
import com.cyretix.consultant.common.service.ForegroundCoreService;
import com.cyretix.consultant.common.utils.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StaleTokenTest extends AppTest {

    /**
     * Reads the stored token, giving empty text when none is saved.
     */
    private static String token() {
        return SPUtils.INSTANCE.getString(RuntimeEnvironment.getApplication(), Contacts.INSTANCE.getSP_TOKEN(), "");
    }

    @Test
    public void staleTokenIsRefreshedAndARefusedRefreshLogsOut() {
        MainActivity main = signIn();
        tap(main.findViewById(R.id.main_tab_mine));
        main.getSupportFragmentManager().executePendingTransactions();
        // The mine fragment is found by its tag, which needs the tab switch committed by
        // executePendingTransactions first.
        View mine = main.getSupportFragmentManager().findFragmentByTag("main_tab_3").requireView();
        String first = token();

        StubServer.account("expert01").getAsJsonObject("Expert").addProperty("Name", "林晓晓");
        // Changing the name just before expiring tokens means the new name can only appear if the
        // request went through after the token was renewed.
        StubServer.expireTokens();
        ((SmartRefreshLayout) mine.findViewById(R.id.smartRefresh)).autoRefresh();
        waitFor(() -> "林晓晓".equals(((TextView) mine.findViewById(R.id.tv_name)).getText().toString()));
        assertNotEquals(first, token());

        StubServer.expireTokens();
        // With tokens expired and refresh refused, the session must end: MainActivity finishes,
        // login opens, the login flag reads false (the true default makes a missing key fail) and
        // the foreground service is stopped.
        StubServer.refuseRefresh(true);
        ((SmartRefreshLayout) mine.findViewById(R.id.smartRefresh)).autoRefresh();
        waitFor(main::isFinishing);
        next(main, LoginActivity.class);
        assertFalse(SPUtils.INSTANCE.getBoolean(main, Contacts.INSTANCE.getSP_IS_LOGIN(), true));
        // getNextStoppedService returns the next intent from Robolectric's record of stopped
        // services.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(ForegroundCoreService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void aBodyThatIsNotJsonPassesTheTokenCheckUnchanged() throws Exception {
        // A text/plain part is uploaded so that fetching its URL later yields a body that is not
        // JSON.
        RequestBody file = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "note.txt", RequestBody.create("not json", MediaType.get("text/plain"))).build();
        // blockingFirst waits for the upload's first emission and takes the file URL from its
        // data.
        String url = Api.INSTANCE.retrofit().create(FileService.class)
                .uploadFile("https://api.consultant.example/file-api/api/v1/UserFile/Upload", file).blockingFirst().getData().getUrl();
        // The Retrofit call factory is the app's own OkHttpClient, so the download goes through
        // the same client as API calls and must return the body exactly as uploaded.
        OkHttpClient client = (OkHttpClient) Api.INSTANCE.retrofit().callFactory();
        try (Response answer = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("not json", answer.body().string());
        }
    }
}
