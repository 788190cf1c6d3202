/*
 * Robolectric UI tests for the consultant app's Messages tab, system notices, chat screen, user
 * detail screen and report form. Each test starts from a fresh IM client with no call in progress,
 * signs in, and drives the real activities and fragments by tapping views. It then checks both
 * what is shown and what the IM client, the call client or the `MsgApi` server state recorded.
 * Helpers reach the Messages tab, open a chat by its last message text, and open the detail screen
 * from the chat's title bar.
 */
package com.cyretix.consultant.msg;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import com.cyretix.consultant.common.view.SettingItemView;
import com.cyretix.consultant.mine.CashRecordDetailActivity;
import com.cyretix.consultant.mine.OrderDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import cn.rongcloud.rtc.engine.RTCEngineImpl;
import io.rong.imkit.widget.TitleBar;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.MsgApi;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import static com.cyretix.consultant.common.Contacts.INSTANCE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgTest extends AppTest {
    private static final Conversation.ConversationType P = Conversation.ConversationType.PRIVATE;
    private final RongIMClient im = RongIMClient.getInstance();

    @Before
    public void freshIm() {
        // Clearing the IM client and hanging up any call before each test matters because later
        // tests assert that no call session exists.
        im.reset();
        RongCallClient.getInstance().hangUpCall();
    }

    private static MyConversationListFragment messagesTab(MainActivity main) {
        tap(main.findViewById(R.id.main_tab_msg));
        main.getSupportFragmentManager().executePendingTransactions();
        // The tab switch and the child fragment are committed asynchronously, so without the two
        // `executePendingTransactions` calls both lookups could return null.
        MsgFragment msg = (MsgFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_2");
        msg.getChildFragmentManager().executePendingTransactions();
        return (MyConversationListFragment) msg.getChildFragmentManager().findFragmentById(R.id.container);
    }

    private static String header(MyConversationListFragment list) {
        return ((TextView) list.getSystemNotifyView().findViewById(R.id.rc_conversation_content)).getText().toString();
    }

    /** Signs in; the IM delivers a message from each sender (id, text, id, text...) before the Messages tab opens. */
    private MainActivity signInWith(String... senderTexts) {
        MainActivity main = signIn();
        // Arguments come in pairs, and the sender id is passed as both the second and third
        // argument: ("c01", "你好", "u10001", "备忘") delivers two messages. An odd count throws on
        // `senderTexts[i + 1]`.
        for (int i = 0; i < senderTexts.length; i += 2) im.addMessage(P, senderTexts[i], senderTexts[i], senderTexts[i + 1]);
        return main;
    }

    /** Taps the Messages tab's row that shows the text. */
    private static MyConversationActivity openChat(MainActivity main, String text) {
        ListView lv = (ListView) messagesTab(main).getView();
        // The scan starts after the header views, so the system-notice row is never matched.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++) {
            // The loop does not stop at a match, so every row ending with "\n" + text is clicked.
            if (lv.getItemAtPosition(i).toString().endsWith("\n" + text)) lv.performItemClick(null, i, i);
        }
        return next(main, MyConversationActivity.class);
    }

    private static UserDetailActivity openDetail(MyConversationActivity chat) {
        // The title bar is taken to be the first child of the first content child; a different
        // chat layout would make these casts fail.
        View root = ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        tap(((TitleBar) ((ViewGroup) root).getChildAt(0)).getRightView());
        return next(chat, UserDetailActivity.class);
    }

    private static View row(RecyclerView rv, int position) {
        // RecyclerView only creates view holders once it is measured and laid out. The exact
        // 1080x5000 size makes the rows under test exist; otherwise
        // `findViewHolderForAdapterPosition` returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapButton(View root, String text) {
        // Matching is recursive and does not stop at the first hit, so every button with that text
        // in the tree is tapped.
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) tap(root);
        else if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tapButton(((ViewGroup) root).getChildAt(i), text);
    }

    private static void confirm(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        // Idling the main looper runs the work the dialog's click handler posted before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject notice(int id) {
        // The current "Notices" array is read on each call, so repeated calls inside `waitFor` see
        // updates. The result is null if no notice has the id.
        for (JsonElement e : (JsonArray) MsgApi.state("Notices")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void messagesTabListsConversationsAndSystemNoticeNews() {
        MainActivity main = signIn();
        im.addMessage(P, "c01", "c01", "老师您好，想预约咨询");
        MyConversationListFragment list = messagesTab(main);
        // The header row is filled asynchronously, so the test waits for its content text before
        // reading the badge.
        waitFor(() -> header(list).equals("提现申请更新了"));
        View badge = list.getSystemNotifyView().findViewById(R.id.rc_conversation_unread);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The main looper is advanced one second before any widths are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the title and the news get the row's width, the badge stands beside them
        TextView title = list.getSystemNotifyView().findViewById(R.id.rc_conversation_title);
        assertTrue(title.getWidth() > 0 && title.getWidth() == list.getSystemNotifyView().findViewById(R.id.rc_conversation_content).getWidth());
        assertTrue(badge.getWidth() > 0 && badge.getBackground() != null && ((View) badge.getParent()).getLeft() >= ((View) title.getParent()).getRight());
        ListView lv = (ListView) list.getView();
        // The count includes the system-notice header at position 0, so 2 means exactly one
        // conversation, the c01 one at position 1.
        assertEquals(2, lv.getCount());
        // "(1)" in the row text is expected right before the message, for the one message
        // delivered.
        assertTrue(lv.getItemAtPosition(1).toString(), lv.getItemAtPosition(1).toString().contains("(1)\n老师您好，想预约咨询"));
        lv.performItemClick(null, 1, 1);
        MyConversationActivity chat = next(main, MyConversationActivity.class);
        assertEquals("c01", chat.getIntent().getStringExtra("targetId"));
        tap(list.getSystemNotifyView());
        next(main, SystemNotifyActivity.class);
    }

    @Test
    public void systemNoticesPageAndEachUnreadTapMarksItRead() {
        MainActivity main = signIn();
        MyConversationListFragment list = messagesTab(main);
        waitFor(() -> header(list).equals("提现申请更新了"));
        tap(list.getSystemNotifyView());
        SystemNotifyActivity notices = next(main, SystemNotifyActivity.class);
        RecyclerView rv = notices.findViewById(R.id.recyclerView);
        // Three notices are expected on the first page. The load-more below must end with the
        // no-more-data toast and leave the count at 3.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("¥300", ((TextView) row(rv, 0).findViewById(R.id.tvCharge)).getText().toString());
        assertEquals("提现失败", ((TextView) row(rv, 1).findViewById(R.id.tvStatus)).getText().toString());
        ((SmartRefreshLayout) notices.findViewById(R.id.smartRefresh)).autoLoadMore();
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, rv.getAdapter().getItemCount());

        // Row 0 is expected to open a record with amount 300 and row 1 one with 500, matching the
        // "¥300" charge shown on row 0.
        String[] amounts = {"300", "500"};
        for (int i = 0; i < 2; i++) {
            tap(row(rv, i));
            CashRecordDetailActivity record = next(notices, CashRecordDetailActivity.class);
            assertEquals(amounts[i], ((TextView) record.findViewById(R.id.tv_amount)).getText().toString());
        }
        // Opening both records is expected to mark notices 101 and 100 as read in the server
        // state; the update is asynchronous, hence the wait.
        waitFor(() -> notice(101).get("is_read").getAsInt() == 1 && notice(100).get("is_read").getAsInt() == 1);
    }

    @Test
    public void orderInServiceChatIsTitledWithTheClientAndCallsOnThatOrder() {
        // The client and an order in state 10 for expert e20001 are added before sign-in, so they
        // appear in the first order list load.
        addRecord("Users", "{\"Id\": \"c50\", \"UserName\": \"陈晨\", \"HeadImageUrl\": \"\"}");
        addRecord("Orders", "{\"Id\": \"o50\", \"ExpertId\": \"e20001\", \"UserId\": \"c50\", \"OrderState\": 10, \"ConsultType\": \"Video\","
                + " \"AppointmentDate\": \"2025-07-08\", \"FirstStartDate\": \"09:00\", \"FirstEndDate\": \"10:00\"}");
        // Microphone and camera permissions are granted up front, so the audio and video calls
        // below start without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MainActivity main = signIn();
        RecyclerView orders = main.findViewById(R.id.recyclerView);
        // The added order is expected at position 4, the last of five rows.
        waitFor(() -> orders.getAdapter().getItemCount() == 5);
        tap(row(orders, 4));
        OrderDetailActivity detail = next(main, OrderDetailActivity.class);
        waitFor(() -> "待咨询".equals(text(detail, R.id.tv_order_status)));
        // The detail screen must show the "待咨询" status before its submit button is tapped to reach
        // the chat.
        tap(detail.findViewById(R.id.btn_submit));
        MyConversationActivity chat = next(detail, MyConversationActivity.class);
        waitFor(() -> withText(chat.findViewById(android.R.id.content), "陈晨") != null);
        UserDetailActivity user = openDetail(chat);
        waitFor(() -> "陈晨".equals(text(user, R.id.user_name)));

        String[] buttons = {"语音通话", "视频通话"};
        RongCallCommon.CallMediaType[] media = {RongCallCommon.CallMediaType.AUDIO, RongCallCommon.CallMediaType.VIDEO};
        for (int i = 0; i < 2; i++) {
            tapButton(chat.findViewById(android.R.id.content), buttons[i]);
            // Each round checks the media type, the client as target, the order id as extra, and
            // the room attribute "orderId". The call is then hung up so the next round waits for a
            // new session.
            waitFor(() -> RongCallClient.getInstance().getCallSession() != null);
            RongCallSession call = RongCallClient.getInstance().getCallSession();
            assertEquals(media[i], call.getMediaType());
            assertEquals("c50", call.getTargetId());
            assertEquals("o50", call.getExtra());
            waitFor(() -> "o50".equals(RTCEngineImpl.getInstance().getRoomAttributes().get("orderId")));
            assertEquals(5, chat.getSetAttributeValueRetryCout()); // a success leaves the next call all its retries
            RongCallClient.getInstance().hangUpCall();
        }
    }

    @Test
    public void callsNeedAnOrderInServiceAndAnUnknownSenderStillOpens() {
        // c04's chat belongs to a finished order. c39999 is a sender the backend has no record
        // for.
        MainActivity main = signInWith("c04", "谢谢老师", "c39999", "hello");
        MyConversationActivity done = openChat(main, "谢谢老师");
        tapButton(done.findViewById(android.R.id.content), "视频通话");
        waitFor(() -> "订单已完成，暂不能发起通话".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal toast alone is not enough: no call session may have been created.
        assertNull(RongCallClient.getInstance().getCallSession());

        // a sender the backend does not know: the title still opens the detail screen
        assertEquals("c39999", openDetail(openChat(main, "hello")).getIntent().getStringExtra(INSTANCE.getINTENT_UID()));
    }

    @Test
    public void userDetailSettingsAreKeptByTheImAndShownAgain() {
        // u10001 is the signed-in expert's own id, so its chat is used for the no-report case at
        // the end.
        MainActivity main = signInWith("c01", "你好", "u10001", "备忘");
        MyConversationActivity chat = openChat(main, "你好");
        UserDetailActivity detail = openDetail(chat);
        TextView name = detail.findViewById(R.id.user_name);
        waitFor(() -> "张先生".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_report).getVisibility());
        SettingItemView black = detail.findViewById(R.id.profile_siv_detail_blacklist);
        tap(black);
        // Cancelling the confirm dialog must leave the label unchanged.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("加入黑名单", ((TextView) black.getChildAt(0)).getText().toString());
        tap(black);
        confirm(DialogInterface.BUTTON_POSITIVE);
        ((ViewGroup) detail.findViewById(R.id.siv_conversation_top)).getChildAt(1).performClick();
        ((ViewGroup) detail.findViewById(R.id.siv_user_notification)).getChildAt(1).performClick();
        tap(detail.findViewById(R.id.siv_clean_chat_message));
        confirm(DialogInterface.BUTTON_POSITIVE);
        // After the clean-chat confirm, c01 must have no messages and be the first, pinned
        // conversation.
        assertTrue(im.getMessages(P, "c01").isEmpty());
        assertTrue(im.getConversationList().get(0).isTop() && "c01".equals(im.getConversationList().get(0).getTargetId()));

        // A new detail screen reads blacklist, pin and notification state back from the IM client,
        // showing the settings were stored rather than only shown.
        UserDetailActivity again = openDetail(chat);
        black = again.findViewById(R.id.profile_siv_detail_blacklist);
        assertEquals("移出黑名单", ((TextView) black.getChildAt(0)).getText().toString());
        assertTrue(((android.widget.Switch) ((ViewGroup) again.findViewById(R.id.siv_conversation_top)).getChildAt(1)).isChecked());
        assertTrue(((android.widget.Switch) ((ViewGroup) again.findViewById(R.id.siv_user_notification)).getChildAt(1)).isChecked());
        // Removing from the blacklist shows no confirm dialog, so the label flips right after the
        // tap.
        tap(black);
        assertEquals("加入黑名单", ((TextView) black.getChildAt(0)).getText().toString());
        // The one-element array holds the callback result; the assert right after relies on the
        // callback having run before `getBlacklistStatus` returns.
        RongIMClient.BlacklistStatus[] status = new RongIMClient.BlacklistStatus[1];
        im.getBlacklistStatus("c01", new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override public void onSuccess(RongIMClient.BlacklistStatus s) { status[0] = s; }
            @Override public void onError(RongIMClient.ErrorCode e) { }
        });
        assertEquals(RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST, status[0]);

        // oneself: no report button
        UserDetailActivity self = openDetail(openChat(main, "备忘"));
        waitFor(() -> "林晓".equals(((TextView) self.findViewById(R.id.user_name)).getText().toString()));
        assertEquals(View.GONE, self.findViewById(R.id.btn_report).getVisibility());
    }

    @Test
    public void reportNeedsTextTakesUpToThreePhotosAndIsStored() throws Exception {
        UserDetailActivity detail = openDetail(openChat(signInWith("c02", "在吗"), "在吗"));
        tap(detail.findViewById(R.id.btn_report));
        ReportActivity report = next(detail, ReportActivity.class);
        // Submitting with empty text must show the required-text toast and stay on the form.
        tap(report.findViewById(R.id.btn_report_submit));
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView rv = report.findViewById(R.id.pic_recyclerview);
        // Each pass writes a 40x30 PNG, queues it as the picker result and taps the last slot,
        // which is the add slot. The count grows to photos plus one: 2, 3, 4.
        for (int i = 1; i <= 3; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot" + i + ".png");
            try (FileOutputStream os = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            EasyPhotos.setPendingResult(Collections.singletonList(f));
            tap(row(rv, i - 1));
            // `n` is copied because the lambda needs an effectively final value.
            int n = i + 1;
            waitFor(() -> rv.getAdapter().getItemCount() == n);
        }
        // With three photos, position 3 is the add slot, and tapping it must only show the
        // three-photo limit toast.
        tap(row(rv, 3));
        assertEquals("最多上传三张照片", ShadowToast.getTextOfLatestToast());
        // Deleting the first photo leaves two photos plus the add slot, so 3 items.
        tap(row(rv, 0).findViewById(R.id.item_img_del));
        assertEquals(3, rv.getAdapter().getItemCount());
        tap(row(rv, 0));
        BigPicViewActivity big = next(report, BigPicViewActivity.class);
        // The big-picture screen gets a local file path, the cached PNG.
        assertTrue(new File(big.getIntent().getStringExtra(INSTANCE.getINTENT_IMG_URL())).isFile());

        ((TextView) report.findViewById(R.id.et_report)).setText("  发送广告骚扰  ");
        tap(report.findViewById(R.id.btn_report_submit));
        waitFor(report::isFinishing);
        JsonObject stored = ((JsonArray) MsgApi.state("ExpertReports")).get(0).getAsJsonObject();
        assertEquals("c02", stored.get("UserId").getAsString());
        assertEquals("发送广告骚扰", stored.get("Description").getAsString());
        // Two files remain after the delete, and each is stored as a server file path rather than
        // a local one.
        assertEquals(2, stored.getAsJsonArray("FileList").size());
        assertTrue(stored.getAsJsonArray("FileList").get(0).getAsString().contains("/file-api/files/"));
    }
}
