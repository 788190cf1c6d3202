/*
 * Exercises the screens reached from the main screen's mine tab against the stub server: wallet
 * and withdrawals, order lists and details, rescheduling, fans, articles and settings. The static
 * helpers are shared building blocks: mineTab signs in and opens the tab, open and fromMine tap a
 * view and take the screen it starts, rows and row read an adapter's data or a laid-out row view,
 * orders finds one order-state page, and puller climbs to the enclosing SmartRefreshLayout. Tests
 * depend on the stub server's seeded data and on changes made by earlier steps of the same test,
 * so the steps within each test must keep their order.
 */
package com.cyretix.consultant.mine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import com.cyretix.consultant.WebActivity;
import com.cyretix.consultant.common.Contacts;
import com.cyretix.consultant.common.bean.ArticleItemBean;
import com.cyretix.consultant.common.bean.CashRecordBean;
import com.cyretix.consultant.common.bean.ConsultDataBean;
import com.cyretix.consultant.common.bean.FansItemBean;
import com.cyretix.consultant.common.bean.IncomeBean;
import com.cyretix.consultant.common.bean.OrderItemBean;
import com.cyretix.consultant.common.utils.SPUtils;
import com.cyretix.consultant.common.view.ToolBarLayout;
import com.cyretix.consultant.login.LoginActivity;
import com.cyretix.consultant.msg.MyConversationActivity;
import com.google.gson.JsonArray;
import com.huantansheng.easyphotos.EasyPhotos;
import com.lee.richeditor.RichEditor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.MsgApi;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AppTest {

    /**
     * Signs in, then switches to the mine tab; executePendingTransactions commits the fragment
     * swap at once so the tab's views can be found right after.
     */
    static MainActivity mineTab() {
        MainActivity main = signIn();
        tap(main.findViewById(R.id.main_tab_mine));
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    /**
     * Taps the view with that id and returns the activity it started, as given by next.
     */
    static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        tap(from.findViewById(id));
        return next(from, screen);
    }

    static <T extends Activity> T fromMine(int rowId, Class<T> screen) {
        return open(mineTab(), rowId, screen);
    }

    /**
     * Grants microphone and camera permission on the application, so screens that check them
     * proceed without a permission prompt.
     */
    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> rows(View list) {
        // Returns the backing list of a BaseQuickAdapter; the element type is unchecked, so a
        // wrong T only fails where a row is cast.
        return ((BaseQuickAdapter<T, ?>) ((RecyclerView) list).getAdapter()).getData();
    }

    /** The row's view (childId 0) or one of its children, laid out as on a screen. */
    static View row(View rv, int position, int childId) {
        RecyclerView list = (RecyclerView) rv;
        // RecyclerView creates view holders only once laid out, so the list is measured and laid
        // out at 1080 by 1920 first; a position outside that area has no holder, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return childId == 0 ? item : item.findViewById(childId);
    }

    static String value(Activity a, int rowId, int valueId) {
        // The value view is looked up inside the row with rowId, so the same child id repeated in
        // other rows does not clash.
        return ((TextView) a.findViewById(rowId).findViewById(valueId)).getText().toString();
    }

    /** The list of the order list's page for that order state. */
    static View orders(OrderListActivity a, int state) {
        // Pages are matched by the order state stored in each fragment's arguments under
        // INTENT_INDEX, so a page is found whether or not it is the visible one, as long as its
        // view exists.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getArguments().getInt(Contacts.INSTANCE.getINTENT_INDEX()) == state) return f.getView().findViewById(R.id.recyclerView);
        throw new AssertionError("no page for state " + state);
    }

    static SmartRefreshLayout puller(View v) {
        while (!(v instanceof SmartRefreshLayout)) v = (View) v.getParent();
        return (SmartRefreshLayout) v;
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void toast(String expected) {
        // Hands waitFor a check on the latest toast's text, for toasts that appear only after an
        // asynchronous reply.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void walletShowsBalanceIncomeWithdrawalAndItsRecords() {
        WalletActivity wallet = fromMine(R.id.ll_mine_wallet, WalletActivity.class);
        // The balance appears once loaded and is shown as a double, e.g. 1280.5; income is checked
        // against 200.0.
        waitFor(() -> text(wallet, R.id.tv_asset).equals("1280.5"));
        assertEquals("200.0", text(wallet, R.id.tv_income));
        WalletIncomeActivity income = open(wallet, R.id.ll_asset, WalletIncomeActivity.class);
        assertEquals("1280.5", text(income, R.id.tv_asset));
        View incomes = income.findViewById(R.id.recyclerView);
        // The first page holds 20 income rows; load-more appends the remaining 2, so index 21
        // holds the 22nd item, o22.
        waitFor(() -> rows(incomes).size() == 20);
        puller(incomes).autoLoadMore();
        waitFor(() -> rows(incomes).size() == 22);
        assertEquals("o22", ((IncomeBean) rows(incomes).get(21)).getItemId());

        CashActivity cash = open(income, R.id.btn_cash, CashActivity.class);
        assertEquals("¥1280.5元", text(cash, R.id.tv_amount));
        // Each step taps withdraw with one field still missing, expects that field's toast, then
        // fills the field, so fields are checked in this order; the amount 2000 passes the empty
        // check but exceeds the 1280.5 balance, which the last step expects.
        Object[][] steps = {{"请填写提现金额", R.id.et_account, "2000"}, {"请填写姓名", R.id.et_name, "林晓"},
                {"请填写银行卡号", R.id.et_bank_no, "6222020200011112222"}, {"请填写开户行", R.id.et_bank, "招商银行"},
                {"请填写预留手机号", R.id.et_phone, "13800138000"}, {"超出最大可提现金额", R.id.et_account, "2000"}};
        for (Object[] step : steps) {
            tap(cash.findViewById(R.id.btn_cash));
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            type(cash, (int) step[1], (String) step[2]);
        }
        type(cash, R.id.et_account, "."); // no number
        tap(cash.findViewById(R.id.btn_cash));
        assertEquals("请填写提现金额", ShadowToast.getTextOfLatestToast());
        // tv_all fills in the whole balance as the amount.
        tap(cash.findViewById(R.id.tv_all));
        assertEquals("1280.5", text(cash, R.id.et_account));
        // Withdrawing 280.5 from 1280.5 leaves 1000.0, which both the wallet and the income
        // screen, still open, must then show.
        type(cash, R.id.et_account, "280.5");
        tap(cash.findViewById(R.id.btn_cash));
        toast("操作成功");
        assertTrue(cash.isFinishing());
        waitFor(() -> text(wallet, R.id.tv_asset).equals("1000.0"));
        assertEquals("1000.0", text(income, R.id.tv_asset));

        // The income screen's toolbar_right button opens the withdrawal records, also paged as 20
        // and then 22.
        CashRecordActivity records = open(income, R.id.toolbar_right, CashRecordActivity.class);
        View list = records.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list).size() == 20);
        puller(list).autoLoadMore();
        waitFor(() -> rows(list).size() == 22);
        // The new request is first, with status pending and the name typed earlier; rows 1 and 2
        // are a paid and a failed record from the stub data.
        CashRecordBean made = (CashRecordBean) rows(list).get(0);
        assertEquals("280.5 审核中 林晓", made.getAmount() + " " + made.getStatusText() + " " + made.getName());
        tap(row(list, 1, 0));
        CashRecordDetailActivity paid = next(records, CashRecordDetailActivity.class);
        assertEquals("已到账", text(paid, R.id.tv_status));
        assertEquals("已打款", text(paid, R.id.tv_dk_remark));
        // The failure reason block stays hidden for a paid record and shows its reason for a
        // failed one.
        assertEquals(View.GONE, paid.findViewById(R.id.ll_fail_reason).getVisibility());
        tap(row(list, 2, 0));
        CashRecordDetailActivity failed = next(records, CashRecordDetailActivity.class);
        assertEquals("提现失败", text(failed, R.id.tv_status));
        assertEquals("银行卡号有误", text(failed, R.id.tv_fail_reason));
    }

    @Test
    public void orderTabsListAndPageEachStateAndTheEapFlag() {
        MainActivity main = mineTab();
        OrderListActivity all = open(main, R.id.ll_mine_order, OrderListActivity.class);
        // The page with state 0 is the all-orders tab: 20 rows, then 25 after load-more.
        View first = orders(all, 0);
        waitFor(() -> rows(first).size() == 20);
        puller(first).autoLoadMore();
        waitFor(() -> rows(first).size() == 25);
        // Each entry is a tab button, the state its page lists and that state's row count, e.g.
        // rb_tab3 shows state 10 with 4 orders; the ViewPager index is the entry index plus 1
        // because tab 0 is all orders.
        int[][] tabs = {{R.id.rb_tab2, 5, 1}, {R.id.rb_tab3, 10, 4}, {R.id.rb_tab4, 15, 19}, {R.id.rb_tab5, 20, 1}};
        for (int i = 0; i < tabs.length; i++) {
            int[] t = tabs[i];
            all.findViewById(t[0]).performClick();
            assertEquals(i + 1, ((ViewPager) all.findViewById(R.id.viewpage)).getCurrentItem());
            waitFor(() -> rows(orders(all, t[1])).size() == t[2]);
            // Every row on a state page must carry that page's state.
            for (Object o : rows(orders(all, t[1]))) assertEquals(t[1], (int) ((OrderItemBean) o).getOrderState());
        }
        // The EAP entry opens the same list screen holding only EAP orders: 5 in all and 2 in
        // state 10, with company names in the stub's order.
        OrderListActivity eap = open(main, R.id.eap_order_manager, OrderListActivity.class);
        waitFor(() -> rows(orders(eap, 0)).size() == 5 && rows(orders(eap, 10)).size() == 2);
        List<String> companies = new java.util.ArrayList<>();
        for (Object o : rows(orders(eap, 0))) companies.add(((OrderItemBean) o).getCompanyName());
        assertEquals(List.of("星海科技", "青禾教育", "星海科技", "星海科技", "青禾教育"), companies);
    }

    @Test
    public void orderRowOpensDetailProfileChatAndCallThenFinishes() throws Exception {
        // Permissions are granted first because the call and chat actions below need them.
        grant();
        OrderListActivity all = fromMine(R.id.ll_mine_order, OrderListActivity.class);
        all.findViewById(R.id.rb_tab3).performClick();
        View open = orders(all, 10);
        waitFor(() -> rows(open).size() == 4);
        // The second open order has its call button hidden, while the first one shows it.
        assertEquals(View.GONE, row(open, 1, R.id.item_call).getVisibility());
        tap(row(open, 0, R.id.item_call));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows a masked number; confirming must start an ACTION_DIAL intent for the
        // number the stub supplies, which differs from the masked one.
        assertEquals("138****8000", ((TextView) call.findViewById(R.id.dialog_tv_content)).getText().toString());
        call.findViewById(R.id.dialog_tv_confirm).performClick();
        Intent dial = shadowOf(all).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:17100001111", dial.getData().toString());

        tap(row(open, 0, 0));
        OrderDetailActivity detail = next(all, OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_order_status).equals("待咨询"));
        assertEquals("NO2025050100001", value(detail, R.id.layout_item21, R.id.layout_item_value));
        // The second child of step_view holds the step labels; the current step, at index 1, is
        // white and the next step is not.
        ViewGroup steps = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.step_view)).getChildAt(1);
        assertEquals("待咨询", ((TextView) steps.getChildAt(1)).getText().toString());
        assertEquals(Color.WHITE, ((TextView) steps.getChildAt(1)).getCurrentTextColor());
        assertNotEquals(Color.WHITE, ((TextView) steps.getChildAt(2)).getCurrentTextColor());
        UserProfileShowActivity profile = MineTest.openProfile(detail);
        assertEquals("张先生", text(profile, R.id.user_profile_name_value));
        assertEquals("北京市东城区", text(profile, R.id.user_profile_address_value));
        // Submit on the detail opens the chat, passing the conversation target and the order id as
        // extras.
        tap(detail.findViewById(R.id.btn_submit));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals("c01", chat.getStringExtra("targetId"));
        assertEquals("o01", chat.getStringExtra(Contacts.INSTANCE.getINTENT_ORDER_ID()));

        // Finishing the first open order drops the open list from 4 to 3; the finished page, once
        // refreshed, must list that order first.
        tap(row(open, 0, R.id.item_order_finish));
        waitFor(() -> rows(open).size() == 3);
        View done = orders(all, 15);
        puller(done).autoRefresh();
        waitFor(() -> rows(done).size() == 20);
        assertEquals("o01", ((OrderItemBean) rows(done).get(0)).getId());
    }

    @Test
    public void aPullAfterEveryOpenOrderIsFinishedEmptiesHomeAndTheOpenTab() {
        MainActivity main = mineTab();
        // The home tab, tagged main_tab_0, lists the same 4 open orders, which is what its count
        // at the end is checked against.
        View home = main.getSupportFragmentManager().findFragmentByTag("main_tab_0").requireView(), homeList = home.findViewById(R.id.recyclerView);
        waitFor(() -> rows(homeList).size() == 4);
        OrderListActivity all = open(main, R.id.ll_mine_order, OrderListActivity.class), eap = open(main, R.id.eap_order_manager, OrderListActivity.class);
        View open = orders(all, 10), eapOpen = orders(eap, 10);
        waitFor(() -> rows(open).size() == 4 && rows(eapOpen).size() == 2);
        for (int left = 1; left >= 0; left--) { // o06 and eo3 in the EAP list: the other list still shows them
            tap(row(eapOpen, 0, R.id.item_order_finish));
            int n = left;
            waitFor(() -> rows(eapOpen).size() == n);
        }
        // Two more are finished from the full list, taking it from 4 to 2; with both EAP orders
        // also finished, nothing is open on the server, yet rows finished elsewhere only go after
        // a pull.
        for (int left = 3; left >= 2; left--) {
            tap(row(open, 0, R.id.item_order_finish));
            int n = left;
            waitFor(() -> rows(open).size() == n);
        }
        // Refreshing both lists reloads from the server, so each empties and home shows a count of
        // zero.
        puller(open).autoRefresh();
        waitFor(() -> rows(open).isEmpty());
        puller(homeList).autoRefresh();
        waitFor(() -> rows(homeList).isEmpty());
        assertEquals("共0项", text(home, R.id.tv_count));
    }

    @Test
    public void rescheduleIsAppliedModifiedAndCancelledOnTheOrder() {
        OrderListActivity all = fromMine(R.id.ll_mine_order, OrderListActivity.class);
        View open = orders(all, 10);
        waitFor(() -> rows(open).size() == 4);
        // The first open order has no pending request, so the reschedule button opens
        // OrderTimeResetActivity.
        tap(row(open, 0, R.id.apply_for_reset_time));
        OrderTimeResetActivity reset = next(started(all), OrderTimeResetActivity.class);
        View days = reset.findViewById(R.id.h_recycler_view), times = reset.findViewById(R.id.grid_recycler_view);
        waitFor(() -> rows(days).size() == 7);
        // With no slot picked, save only shows the slot toast.
        tap(reset.findViewById(R.id.btn_reset_time_save));
        assertEquals("请选择时间段", ShadowToast.getTextOfLatestToast());
        // Picks the third day and the second slot; the day's date is read from the row data to
        // check the detail's text later.
        tap(row(days, 2, 0));
        tap(row(times, 1, 0));
        String day = ((ConsultDataBean.ExpertDayConsultDateListBean) rows(days).get(2)).getServiceDate();
        type(reset, R.id.remark_et, "出差");
        tap(reset.findViewById(R.id.btn_reset_time_save));
        toast("预约改期申请成功");
        assertTrue(reset.isFinishing());

        tap(row(open, 0, 0));
        OrderDetailActivity detail = next(all, OrderDetailActivity.class);
        waitFor(() -> value(detail, R.id.layout_reset_status, R.id.layout_item_value).equals("待审核"));
        // The picked slot is expected to show as 10:00-11:00 after the date, with the request
        // pending.
        assertEquals(day + " 10:00-11:00", value(detail, R.id.layout_reset_time, R.id.layout_item_value));
        OrderTimeResetActivity modify = open(detail, R.id.modify_reset_time, OrderTimeResetActivity.class);
        View times2 = modify.findViewById(R.id.grid_recycler_view);
        waitFor(() -> text(modify, R.id.remark_et).equals("出差"));
        // The modify screen restores the remark and marks the second slot selected; picking the
        // fourth slot changes the time to 15:00-16:00 once the detail is refreshed.
        assertTrue(((ConsultDataBean.ExpertDayConsultDateListBean.ExpertDayConsultTimeListBean) rows(times2).get(1)).isSelect());
        tap(row(times2, 3, 0));
        tap(modify.findViewById(R.id.btn_reset_time_save));
        toast("预约改期修改成功");
        // puller from step_view reaches the detail's refresh layout.
        puller(detail.findViewById(R.id.step_view)).autoRefresh();
        waitFor(() -> value(detail, R.id.layout_reset_time, R.id.layout_item_value).equals(day + " 15:00-16:00"));

        // Cancel asks for confirmation; its positive button applies it, the status becomes
        // cancelled and the cancel button hides.
        tap(detail.findViewById(R.id.cancel_reset_time));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("取消改期成功");
        waitFor(() -> value(detail, R.id.layout_reset_status, R.id.layout_item_value).equals("已取消"));
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_reset_time).getVisibility());
    }

    @Test
    public void eapFaceToFaceRescheduleOffersTheAddressesOfItsCompany() {
        // Adds a face-to-face EAP order in state 10 with a company and address id, making the EAP
        // open page 3 rows with this one last.
        addRecord("Orders", "{\"Id\": \"o51\", \"ExpertId\": \"e20001\", \"UserId\": \"u30001\", \"OrderState\": 10, \"ConsultType\": \"FaceToFace\", \"AppointmentDate\": \"2025-07-11\","
                + " \"FirstStartDate\": \"09:00\", \"FirstEndDate\": \"10:00\", \"IsEap\": true, \"OrderModuleType\": 35, \"CompanyId\": \"ec1\", \"ExpertAddressId\": \"ea1\"}");
        OrderListActivity eap = fromMine(R.id.eap_order_manager, OrderListActivity.class);
        eap.findViewById(R.id.rb_tab3).performClick();
        View open = orders(eap, 10);
        waitFor(() -> rows(open).size() == 3);
        settle(); // the tab's own reload may still answer and rebind the rows
        tap(row(open, 2, R.id.apply_for_reset_time));
        OrderTimeResetActivity reset = next(started(eap), OrderTimeResetActivity.class);
        // The reset screen first shows the order's current address.
        waitFor(() -> text(reset, R.id.address_select).equals("北京市北京市朝阳区建国路88号3层"));
        settle();
        tap(reset.findViewById(R.id.address_select));
        Dialog d = ShadowDialog.getLatestDialog();
        View addresses = d.findViewById(R.id.eap_address_recycle_view);
        // The address dialog offers the company's 2 addresses; picking the second and confirming
        // with the toolbar's right button puts its address in the field.
        assertEquals(2, rows(addresses).size());
        assertEquals("共享咨询室/星海科技", ((TextView) row(addresses, 1, R.id.eap_address_title)).getText().toString());
        tap(row(addresses, 1, 0));
        tap(((ToolBarLayout) d.findViewById(R.id.eap_address_toolBar)).getMRightButton());
        assertEquals("北京市北京市海淀区中关村大街27号", text(reset, R.id.address_select));

        tap(row(reset.findViewById(R.id.h_recycler_view), 2, 0));
        tap(row(reset.findViewById(R.id.grid_recycler_view), 0, 0));
        tap(reset.findViewById(R.id.btn_reset_time_save));
        toast("预约改期申请成功");
        // The last reschedule request the stub recorded must carry the picked address id, ea2.
        JsonArray requests = (JsonArray) MsgApi.state("OrderResets");
        assertEquals("ea2", requests.get(requests.size() - 1).getAsJsonObject().get("ExpertAddressId").getAsString());
    }

    static ActivityController<OrderTimeSettingActivity> timeSetting(String orderId) {
        // Builds OrderTimeSettingActivity directly for an order id passed under INTENT_ID.
        return Robolectric.buildActivity(OrderTimeSettingActivity.class, new Intent().putExtra(Contacts.INSTANCE.getINTENT_ID(), orderId)).setup();
    }

    @Test
    public void timeSettingAgreesRefusesOrCancelsAPendingRequest() {
        OrderListActivity all = fromMine(R.id.ll_mine_order, OrderListActivity.class);
        View open = orders(all, 10);
        waitFor(() -> rows(open).size() == 4);
        // The second open order has a request from the other side, so the same button opens
        // OrderTimeSettingActivity instead; its intent is captured and built through a controller
        // kept for a later resume.
        tap(row(open, 1, R.id.apply_for_reset_time));
        Intent pending = shadowOf(started(all)).getNextStartedActivity();
        assertEquals(OrderTimeSettingActivity.class.getName(), pending.getComponent().getClassName());
        ActivityController<OrderTimeSettingActivity> c = Robolectric.buildActivity(OrderTimeSettingActivity.class, pending).setup();
        OrderTimeSettingActivity setting = c.get();
        waitFor(() -> text(setting, R.id.subtilte_tv).equals("对方发起的咨询时段改期"));
        // For a request made by the other side the cancel button is hidden; agreeing sets the
        // status and moves the order's appointment to the requested time.
        assertEquals(View.GONE, setting.findViewById(R.id.btn_reset_time_cancel).getVisibility());
        tap(setting.findViewById(R.id.btn_reset_time_agree));
        toast("已同意");
        waitFor(() -> text(setting, R.id.order_reset_time_status).equals("已同意"));
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra(Contacts.INSTANCE.getINTENT_ID(), "o02")).setup().get();
        waitFor(() -> value(order, R.id.layout_item1, R.id.layout_item_value).equals("2025-07-09 14:00-15:00"));

        // A second request, on o06, is refused through its own screen.
        OrderTimeSettingActivity other = timeSetting("o06").get();
        waitFor(() -> text(other, R.id.subtilte_tv).equals("对方发起的咨询时段改期"));
        assertEquals(View.VISIBLE, other.findViewById(R.id.agree_layout).getVisibility());
        tap(other.findViewById(R.id.btn_reset_time_refuse));
        toast("已驳回");
        waitFor(() -> text(other, R.id.order_reset_time_status).equals("已驳回"));

        // Requesting again from the first setting screen creates a request of this user's own;
        // pausing and resuming the controller is expected to reload that screen, which then offers
        // cancel.
        OrderTimeResetActivity again = open(setting, R.id.btn_reset_time_again, OrderTimeResetActivity.class);
        View days = again.findViewById(R.id.h_recycler_view);
        waitFor(() -> rows(days).size() == 7);
        tap(row(days, 1, 0));
        tap(row(again.findViewById(R.id.grid_recycler_view), 0, 0));
        tap(again.findViewById(R.id.btn_reset_time_save));
        toast("预约改期申请成功");
        c.pause().resume();
        waitFor(() -> text(setting, R.id.subtilte_tv).equals("我发起的咨询时段改期"));
        tap(setting.findViewById(R.id.btn_reset_time_cancel));
        toast("取消预约改期成功");
        waitFor(() -> text(setting, R.id.order_reset_time_status).equals("已取消"));
    }

    @Test
    public void fansListSearchPageRemoveAndOpenTheConversation() {
        grant();
        FunsListActivity fans = fromMine(R.id.ll_mine_funs, FunsListActivity.class);
        View list = fans.findViewById(R.id.recyclerView);
        // The first page holds 20 fans; load-more adds exactly 1, so the 21st row is f21.
        waitFor(() -> rows(list).size() == 20);
        puller(list).autoLoadMore();
        waitFor(() -> rows(list).size() > 20);
        assertEquals(21, rows(list).size());
        assertEquals("f21", ((FansItemBean.FansItem) rows(list).get(20)).getUserId());
        // Tapping a row or its privacy button each opens the conversation with that fan's id.
        tap(row(list, 0, 0));
        MyConversationActivity chat = next(fans, MyConversationActivity.class);
        assertEquals("f01", chat.getIntent().getStringExtra("targetId"));
        waitFor(() -> withText(chat.findViewById(android.R.id.content), "张小雨") != null);
        tap(row(list, 1, R.id.tv_privacy));
        assertEquals("f02", next(fans, MyConversationActivity.class).getIntent().getStringExtra("targetId"));

        // Search text filters the list to one fan; tv_more reveals the remove action, removing
        // empties the filtered list, and clearing the search brings back 20 rows.
        type(fans, R.id.et_search, "小雨");
        waitFor(() -> rows(list).size() == 1);
        assertEquals("张小雨", ((FansItemBean.FansItem) rows(list).get(0)).getDisplayName());
        tap(row(list, 0, R.id.tv_more));
        assertEquals(View.VISIBLE, row(list, 0, R.id.ll_remove).getVisibility());
        tap(row(list, 0, R.id.ll_remove));
        toast("移除成功");
        waitFor(() -> rows(list).isEmpty());
        type(fans, R.id.et_search, "");
        waitFor(() -> rows(list).size() == 20);
        assertEquals("李明", ((FansItemBean.FansItem) rows(list).get(0)).getDisplayName());
    }

    @Test
    public void articlesPageDeleteAndArePublishedAndEditedThroughTheEditor() throws Exception {
        grant();
        JsonArray pictures = new JsonArray();
        // Four generated 80 by 80 JPEGs are attached to the second stub article.
        for (int i = 0; i < 4; i++) pictures.add(MineTest.jpeg(80, 80).getPath());
        ((JsonArray) MsgApi.state("Articles")).get(1).getAsJsonObject().add("FileList", pictures);
        ArticleActivity articles = fromMine(R.id.ll_mine_post, ArticleActivity.class);
        View list = articles.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list).size() == 20);
        // a02's row bound again to a01, which has two pictures: the third picture slot is emptied
        ImageView third = (ImageView) row(list, 1, R.id.item_img4);
        // Waits for slot item_img4 of row 1 to show a picture; binding position 0 into that holder
        // must then clear it.
        waitFor(() -> third.getDrawable() != null);
        ((RecyclerView) list).getAdapter().onBindViewHolder(((RecyclerView) list).findViewHolderForAdapterPosition(1), 0);
        assertNull(third.getDrawable());
        puller(list).autoLoadMore();
        waitFor(() -> rows(list).size() == 21);
        tap(row(list, 0, R.id.item_delete));
        toast("删除成功");
        // Deleting the first row drops the list to 20 at once, and a refresh puts a02 first.
        assertEquals(20, rows(list).size());
        puller(list).autoRefresh();
        waitFor(() -> ((ArticleItemBean) rows(list).get(0)).getId().equals("a02"));

        ArticlePublishActivity publish = open(articles, R.id.btn_submit, ArticlePublishActivity.class);
        // Publish checks the category, then the title, then the content, each with its own toast,
        // in that order.
        tap(publish.findViewById(R.id.btn_submit));
        assertEquals("请选择文章分类", ShadowToast.getTextOfLatestToast());
        tap(publish.findViewById(R.id.layout_type));
        // The category picker is a dialog whose confirm button is found by its text; confirming
        // without a change takes the first choice.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("情绪管理", value(publish, R.id.layout_type, R.id.layout_value));
        tap(publish.findViewById(R.id.btn_submit));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.et_title, "新文章");
        tap(publish.findViewById(R.id.btn_submit));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The content row opens the editor, which carries the title over and checks content before
        // title.
        ArticleEditActivity edit = open(publish, R.id.tv_content, ArticleEditActivity.class);
        assertEquals("新文章", text(edit, R.id.edit_name));
        tap(edit.findViewById(R.id.txt_publish));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_name, "");
        tap(edit.findViewById(R.id.txt_publish));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_name, "新文章");
        ((RichEditor) edit.findViewById(R.id.rich_Editor)).setHtml("<p>正文<b>加粗</b></p>");
        tap(edit.findViewById(R.id.txt_publish));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(publish).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("正文加粗", text(publish, R.id.tv_content));
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The file queued with EasyPhotos.setPendingResult is what the picker returns when row 0
        // of the picture list is tapped, after which the list has 2 entries.
        EasyPhotos.setPendingResult(Collections.singletonList(photo));
        View pics = publish.findViewById(R.id.pic_recyclerview);
        tap(row(pics, 0, 0));
        waitFor(() -> rows(pics).size() == 2);
        tap(publish.findViewById(R.id.btn_submit));
        toast("发布成功");
        assertTrue(publish.isFinishing());

        puller(list).autoRefresh();
        waitFor(() -> ((ArticleItemBean) rows(list).get(0)).getName().equals("新文章"));
        // The published article's first file URL must point into the stub's file store.
        assertTrue(((ArticleItemBean) rows(list).get(0)).getFileList().get(0).contains("/file-api/files/"));
        // Edit reopens the publish screen with title, category, content and both picture entries
        // restored.
        tap(row(list, 0, R.id.item_edit));
        ArticlePublishActivity change = next(articles, ArticlePublishActivity.class);
        waitFor(() -> text(change, R.id.et_title).equals("新文章"));
        assertEquals("情绪管理", value(change, R.id.layout_type, R.id.layout_value));
        assertEquals("正文加粗", text(change, R.id.tv_content));
        assertEquals(2, rows(change.findViewById(R.id.pic_recyclerview)).size());
        type(change, R.id.et_title, "新文章（修订）");
        tap(change.findViewById(R.id.btn_submit));
        toast("修改成功");
        puller(list).autoRefresh();
        waitFor(() -> ((ArticleItemBean) rows(list).get(0)).getName().equals("新文章（修订）"));
    }

    @Test
    public void settingsShowThePhoneToastClearCacheAboutAndLeaveThroughReLogin() throws Exception {
        MainActivity main = mineTab();
        AboutUsActivity about = open(main, R.id.btn_about_us, AboutUsActivity.class);
        String[][] pages = {{"用户协议", "user_agreement.html"}, {"隐私政策", "privacy_policy.html"}};
        int[] links = {R.id.tv_user_agreement, R.id.tv_privacy_agreement};
        for (int i = 0; i < 2; i++) {
            // Each About link opens WebActivity with its title and loads the matching page from
            // the app's assets.
            WebActivity web = open(about, links[i], WebActivity.class);
            assertEquals(pages[i][0], web.getIntent().getStringExtra(Contacts.INSTANCE.getINTENT_TITLE()));
            assertEquals("file:///android_asset/" + pages[i][1], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        }

        SettingActivity settings = open(main, R.id.btn_setting, SettingActivity.class);
        waitFor(() -> value(settings, R.id.layout_item1, R.id.layout_value).equals("13800138000"));
        // The four rows must each add one toast, counted by the change in toast count, the last
        // being the not-yet-available message.
        int shown = ShadowToast.shownToastCount();
        for (int id : new int[]{R.id.layout_item1, R.id.layout_item2, R.id.layout_item3, R.id.layout_item4}) tap(settings.findViewById(id));
        assertEquals(shown + 4, ShadowToast.shownToastCount());
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        // A file created under image_cache in the cache directory must be gone after the
        // clear-cache row is tapped.
        File cached = new File(settings.getCacheDir(), "image_cache/a.jpg");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        tap(settings.findViewById(R.id.layout_item6));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        // Logout through the dialog must end on login with the session cleared.
        tap(settings.findViewById(R.id.btn_submit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_logout));
        next(settings, LoginActivity.class);
        assertLoggedOut();

        // Signing in again, layout_item5 followed by its positive button also ends the session.
        SettingActivity again = fromMine(R.id.btn_setting, SettingActivity.class);
        tap(again.findViewById(R.id.layout_item5));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(again::isFinishing);
        next(again, LoginActivity.class);
        assertLoggedOut();
    }

    static void assertLoggedOut() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Defaults are the opposite of the logged-out values, true and "x", so a missing key also
        // fails these checks.
        assertFalse(SPUtils.INSTANCE.getBoolean(app, Contacts.INSTANCE.getSP_IS_LOGIN(), true));
        assertEquals("", SPUtils.INSTANCE.getString(app, Contacts.INSTANCE.getSP_TOKEN(), "x"));
    }
}
