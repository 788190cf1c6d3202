/*
 * Robolectric tests for the Work tab of a signed-in expert. They check the profile summary values
 * and three service switches whose server-kept state returns on a pull-to-refresh. They also check
 * that the tab's phone, notice, order and tile shortcuts open the expected screens or dialer
 * intent, and that the EAP block depends on the expert's IsEap flag.
 */
package com.cyretix.consultant.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import com.cyretix.consultant.WebActivity;
import com.cyretix.consultant.common.Contacts;
import com.cyretix.consultant.mine.ArticleActivity;
import com.cyretix.consultant.mine.OrderListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkFragmentTest extends WorkTest {

    /** Taps a switch; waits for its request's loading dialog to close. */
    private static void flip(CheckBox box) {
        // Each switch change shows a loading dialog while its request runs; waiting for it to
        // close keeps the next flip from overlapping.
        tap(box);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void workTabShowsProfileSummaryAndKeepsTheChosenSwitches() {
        View work = workTab(signIn());
        assertEquals("林晓", text(work, R.id.tv_nickname));
        assertEquals(View.VISIBLE, work.findViewById(R.id.eap_layout_3).getVisibility());
        StringBuilder summary = new StringBuilder();
        for (int id : new int[]{R.id.tv_value1, R.id.tv_value2, R.id.tv_value3, R.id.tv_value4, R.id.tv_value5,
                R.id.tv_value12, R.id.tv_value13, R.id.tv_value14, R.id.tv_value15}) summary.append(text(work, id)).append(' ');
        // Nine values are joined with a trailing space each, so the expected string ends with a
        // space.
        assertEquals("25 1 0 4 1 1800.00 3 2 17 ", summary.toString());
        assertEquals("50分钟", text(work.findViewById(R.id.layout_item1), R.id.item_value));

        CheckBox consult = work.findViewById(R.id.cb_consult_switch), pour = work.findViewById(R.id.cb_pour_switch),
                now = work.findViewById(R.id.cb_consulting_switch);
        // The consult switch starts checked only after the first load, so the test waits before
        // flipping.
        waitFor(consult::isChecked);
        flip(pour);
        flip(consult);
        flip(now);
        assertTrue(pour.isChecked() && !consult.isChecked() && now.isChecked());
        // what the stand-in keeps comes back on a pull
        pour.setChecked(false);
        consult.setChecked(true);
        ((SmartRefreshLayout) work.findViewById(R.id.smartRefresh)).autoRefresh();
        waitFor(() -> pour.isChecked() && !consult.isChecked() && now.isChecked());
    }

    @Test
    public void workTabOpensItsScreens() {
        MainActivity main = signIn();
        View work = workTab(main);
        tap(work.findViewById(R.id.iv_customer));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("400-0000000"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dial intent is started after the positive button's click, so the test waits until
        // one is queued.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-0000000", dial.getAction() + " " + dial.getDataString());

        tap(work.findViewById(R.id.top_notify));
        // The extra is peeked before `next` consumes the started intent.
        assertEquals(3, shadowOf(main).peekNextStartedActivity().getIntExtra(Contacts.INSTANCE.getINTENT_TYPE(), 0));
        next(main, WebActivity.class);

        int[] orders = {R.id.order_item_layout_1, R.id.order_item_layout_2, R.id.order_item_layout_3, R.id.order_item_layout_4, R.id.order_item_layout_5};
        // Tab ids are paired by index with the shortcuts; shortcuts 1 and 3 both select the first
        // tab.
        int[] tabs = {R.id.rb_tab1, R.id.rb_tab2, R.id.rb_tab1, R.id.rb_tab3, R.id.rb_tab5};
        for (int i = 0; i < orders.length; i++) {
            tap(work.findViewById(orders[i]));
            // created only: the tab is chosen in onCreate
            OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, shadowOf(main).getNextStartedActivity()).create().get();
            assertEquals("order shortcut " + (i + 1), tabs[i], ((RadioGroup) list.findViewById(R.id.rg_tab_layout)).getCheckedRadioButtonId());
        }

        // Tile ids are paired by index with the screen classes; the toast text and the last two
        // ids go to the same helper.
        int[] tiles = {R.id.tv_doman1, R.id.tv_doman2, R.id.tv_doman3, R.id.tv_doman4, R.id.tv_doman5, R.id.tv_doman6, R.id.layout_15};
        Class<?>[] screens = {TimeSettingActivity.class, GoodsManageActivity.class, PourSettingActivity.class, ConsultingSettingActivity.class,
                AutoReplySettingActivity.class, EvaluateListActivity.class, ArticleActivity.class};
        tiles(main, work, tiles, screens, "暂未开放", R.id.tv_doman7, R.id.tv_doman8);
    }

    @Test
    public void eapBlockOnlyForAnEapExpert() {
        // IsEap is cleared on the account before sign-in, so the first load sees a non-EAP expert
        // and all three EAP layouts must be gone.
        StubServer.account("expert01").getAsJsonObject("Expert").addProperty("IsEap", false);
        View work = workTab(signIn());
        for (int id : new int[]{R.id.eap_layout_1, R.id.eap_layout_2, R.id.eap_layout_3}) assertEquals(View.GONE, work.findViewById(id).getVisibility());
    }
}
