/*
 * Robolectric tests that drive the Work tab's screens for a signed-in MainActivity: auto-reply,
 * consult and pour settings, single-date and batch time settings, goods lists and the publish
 * form, and the review list. Each test opens a screen from a Work tile, edits fields, lists or
 * dialogs, then presses a button and waits for the toast that names the outcome. Most tests then
 * reopen the screen to check that what was saved is what loads back. Lists are read through their
 * adapter's data, to see the model, and through cell, to see the drawn rows. Every step that
 * depends on the app, such as a load, a reload or a dialog closing, is awaited by polling a
 * condition with waitFor.
 */
package com.cyretix.consultant.work;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import com.cyretix.consultant.common.bean.ConsultDateItemBean;
import com.cyretix.consultant.common.bean.EvaluateItemBean;
import com.cyretix.consultant.common.bean.ProductItemBean;
import com.cyretix.consultant.common.bean.ServiceDateListItemBean;
import com.cyretix.consultant.common.view.ToolBarLayout;
import com.cyretix.consultant.eap.address.EapChooseCompanyDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkScreensTest extends WorkTest {

    /** A settings form as one line: its text fields, then the names of its checked boxes. */
    private static String form(Activity a, int... fields) {
        StringBuilder line = new StringBuilder();
        // Each field is followed by a bar even when it is empty, so a form whose boxes are all
        // unchecked still ends in "|", as in "今天休息，明天回复|".
        for (int id : fields) line.append(text(a, id)).append('|');
        for (int id : new int[]{R.id.cb_phone, R.id.cb_voice, R.id.cb_video, R.id.go_up_switch}) {
            CheckBox box = a.findViewById(id);
            // A box is named by its resource entry name. A box the screen lacks comes back null
            // and is skipped, so one list of four ids serves all three settings screens. For
            // example, voice, video and the switch checked give "cb_voice cb_video go_up_switch ",
            // and the final trim removes the last space.
            if (box != null && box.isChecked()) line.append(a.getResources().getResourceEntryName(id)).append(' ');
        }
        return line.toString().trim();
    }

    private static void click(Activity a, int... ids) {
        // performClick runs the view's listener at once, and a CheckBox toggles its checked state
        // in place, so clicking a box twice leaves it as it was.
        for (int id : ids) a.findViewById(id).performClick();
    }

    /** Opens a settings tile and waits for the loaded field. */
    private static <T extends Activity> T load(MainActivity main, int tile, Class<T> screen, int field) {
        T a = open(main, tile, screen);
        // Opening returns before the screen's data has come. Non-empty text in the given field is
        // taken as the sign that loading finished, so a field whose loaded value is empty would
        // never satisfy this wait.
        waitFor(() -> text(a, field).length() > 0);
        return a;
    }

    private static RecyclerView dates(Activity a) { return a.findViewById(R.id.page_recyclerview); }

    private static RecyclerView slots(Activity a) { return a.findViewById(R.id.time_recyclerview); }

    private static ServiceDateListItemBean day(Activity a, int position) {
        // Reads the bean from the adapter's data, not from a row, so isSelected gives the model's
        // state even for dates scrolled out of view.
        return WorkTest.<ServiceDateListItemBean>data(dates(a)).get(position);
    }

    /** Which of the nine slots show as selected; with a date position, after tapping that date. */
    private static String picked(Activity a, int date) {
        if (date >= 0) {
            // Keeps the current list object: tapping a date is expected to hand the slot adapter a
            // new list. The wait compares identity, so a refill of the same list object would not
            // end it.
            Object before = data(slots(a));
            tap(cell(dates(a), date));
            waitFor(() -> data(slots(a)) != before);
        }
        StringBuilder on = new StringBuilder();
        List<ConsultDateItemBean> list = data(slots(a));
        // Selected positions are joined as bare digits, so slots 0 and 3 give "03". This reads
        // unambiguously only because there are nine slots, all single digits.
        for (int i = 0; i < list.size(); i++) if (list.get(i).isSelected()) on.append(i);
        return on.toString();
    }

    /** Whether these text views of a cell show all their text, none cut off by the cell's height. */
    private static boolean whole(View cell, int... ids) {
        for (int id : ids) {
            TextView t = cell.findViewById(id);
            // A view fails if its bottom lies below the cell's height, which means the cell clips
            // it, or if its own height is less than its laid-out text plus its top and bottom
            // padding, which means its last line is cut.
            if (t.getBottom() > cell.getHeight() || t.getHeight() < t.getLayout().getHeight() + t.getTotalPaddingTop() + t.getTotalPaddingBottom()) return false;
        }
        return true;
    }

    /** Whether the view draws as picked: its state shows a fill behind it. */
    private static boolean looksPicked(View v) {
        // For a StateListDrawable, getCurrent is null when no state item matches. A background
        // that defines only a picked state therefore reads as not picked when unselected. A plain
        // drawable returns itself and so always counts as picked.
        return v.getBackground() != null && v.getBackground().getCurrent() != null;
    }

    private static TimeSettingActivity openTime(MainActivity main) {
        TimeSettingActivity a = open(main, R.id.tv_doman1, TimeSettingActivity.class);
        // Nine slots is the count the slot list loads for a date. Waiting on it confirms the
        // screen has finished its first load.
        waitFor(() -> data(slots(a)).size() == 9);
        return a;
    }

    @Test
    public void autoReplyLoadsSavesAndComesBack() {
        MainActivity main = signIn();
        AutoReplySettingActivity a = load(main, R.id.tv_doman5, AutoReplySettingActivity.class, R.id.et_desc);
        // The loaded reply text is followed by the switch, which starts on.
        assertEquals("您好，我暂时不在线，看到后会尽快回复。|go_up_switch", form(a, R.id.et_desc));
        set(a, R.id.et_desc, "   ");
        // Text of spaces alone is refused with the "enter content" toast, so the screen checks the
        // trimmed text, not its length.
        press(a, R.id.btn_save, "请输入自动回复内容");
        set(a, R.id.et_desc, " 今天休息，明天回复 ");
        click(a, R.id.go_up_switch);
        press(a, R.id.btn_save, "设置成功");
        a = load(main, R.id.tv_doman5, AutoReplySettingActivity.class, R.id.et_desc);
        // The final trim in form cannot reach a space standing before the bar, so this also checks
        // that both outer spaces were dropped from what was saved. The empty part after the bar
        // shows that the switch now reads off.
        assertEquals("今天休息，明天回复|", form(a, R.id.et_desc));
    }

    @Test
    public void singleConsultAndPourSettingsSaveWhatIsPicked() {
        MainActivity main = signIn();
        ConsultingSettingActivity c = load(main, R.id.tv_doman4, ConsultingSettingActivity.class, R.id.et_price);
        assertEquals("300|一次50分钟的咨询|cb_voice cb_video go_up_switch", form(c, R.id.et_price, R.id.et_desc));
        click(c, R.id.cb_voice, R.id.cb_video);
        // Unchecking voice and video leaves no consult type checked, and that is the first check
        // save makes here, before the price check.
        press(c, R.id.btn_save, "请选择咨询类型");
        click(c, R.id.cb_phone);
        set(c, R.id.et_price, "");
        press(c, R.id.btn_save, "请输入价格");
        set(c, R.id.et_price, "350.5");
        set(c, R.id.et_desc, "电话咨询");
        click(c, R.id.go_up_switch);
        // A decimal price such as 350.5 is accepted and comes back unchanged after the reload.
        press(c, R.id.btn_save, "新增成功");
        c = load(main, R.id.tv_doman4, ConsultingSettingActivity.class, R.id.et_price);
        // Only phone is checked, and the switch, which was on at load, is now off.
        assertEquals("350.5|电话咨询|cb_phone", form(c, R.id.et_price, R.id.et_desc));

        PourSettingActivity p = load(main, R.id.tv_doman3, PourSettingActivity.class, R.id.et_price);
        assertEquals("100|cb_phone", form(p, R.id.et_price));
        click(p, R.id.cb_phone);
        // The pour screen loaded with only phone checked, so unchecking it leaves none.
        press(p, R.id.btn_save, "请选择咨询类型");
        click(p, R.id.cb_voice);
        set(p, R.id.et_price, "");
        press(p, R.id.btn_save, "请输入价格");
        set(p, R.id.et_price, "120");
        click(p, R.id.go_up_switch);
        press(p, R.id.btn_save, "发布成功");
        p = load(main, R.id.tv_doman3, PourSettingActivity.class, R.id.et_price);
        // The switch was off at load, so the single click turns it on.
        assertEquals("120|cb_voice go_up_switch", form(p, R.id.et_price));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, so a cell that cuts its text shows it
    public void timeSettingSavesTheSlotsOfADate() {
        MainActivity main = signIn();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the active network so it can be restored after the offline step.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // The Work tab is shown while the network is still up, so its summary can arrive. The
        // later call from open finds the summary already shown.
        workTab(main);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, the dates never load, so nothing is picked and submit asks for a date.
        press(open(main, R.id.tv_doman1, TimeSettingActivity.class), R.id.btn_submit, "请选择可预约日期");
        shadowOf(cm).setActiveNetworkInfo(wifi);

        TimeSettingActivity a = openTime(main);
        // Fourteen dates load, and the first one is selected by default.
        assertTrue(data(dates(a)).size() == 14 && day(a, 0).isSelected());
        // The date cell shows the service date without its first five characters. Date 2 starts as
        // a rest day ("休息"), and the first slot covers 09:00-09:50.
        assertEquals(day(a, 2).getServiceDate().substring(5) + " 休息 09:00-09:50", text(cell(dates(a), 2), R.id.tv_date)
                + " " + text(cell(dates(a), 2), R.id.slanted_tv) + " " + text(cell(slots(a), 0), R.id.item_time));
        assertEquals("", picked(a, 2));
        // Selecting date 2 clears date 0, so only one date is selected at a time on this screen.
        assertFalse(day(a, 0).isSelected());
        // Slot 4 is tapped twice, which toggles it back off. Slots 0 and 3 stay picked, and that
        // is why the reload below reads "03".
        for (int slot : new int[]{0, 3, 4, 4}) tap(cell(slots(a), slot));
        // Runs under native graphics, so heights come from real text measurement.
        assertTrue(whole(cell(dates(a), 2), R.id.tv_week, R.id.tv_date, R.id.slanted_tv));
        assertTrue(looksPicked(cell(dates(a), 2)) && !looksPicked(cell(dates(a), 0)));
        assertTrue(looksPicked(cell(slots(a), 0).findViewById(R.id.item_time)) && !looksPicked(cell(slots(a), 4).findViewById(R.id.item_time)));
        Object before = data(dates(a));
        press(a, R.id.btn_submit, "设置成功");
        // After submit the dates list is replaced by a reload. Waiting on identity ensures the
        // assertion reads the new data.
        waitFor(() -> data(dates(a)) != before);
        assertEquals("可预约", day(a, 2).getEnumExpertConsultDateTypeName());

        TimeSettingActivity again = openTime(main);
        // On reopening, no slot is selected until a date is tapped. Tapping date 2 shows the two
        // saved slots.
        assertEquals("", picked(again, -1));
        assertEquals("03", picked(again, 2));
    }

    @Test
    public void batchSettingSavesSlotsOnSeveralDates() {
        MainActivity main = signIn();
        TimeSettingActivity time = openTime(main);
        tap(time.findViewById(R.id.batch_setting));
        TimeBatchSettingActivity b = next(time, TimeBatchSettingActivity.class);
        waitFor(() -> data(dates(b)).size() == 14 && data(slots(b)).size() == 9);
        // The batch screen reuses the time screen's ids but hides the batch button.
        assertEquals(View.GONE, b.findViewById(R.id.batch_setting).getVisibility());
        press(b, R.id.btn_submit, "请选择可预约日期");
        // Date 7 is tapped twice and ends unpicked, leaving dates 5 and 6. Unlike the time screen,
        // several dates can be picked here at once.
        for (int d : new int[]{5, 6, 7, 7}) tap(cell(dates(b), d));
        // With dates picked but no slot, the next check is for a time slot.
        press(b, R.id.btn_submit, "请选择可预约时段");
        tap(cell(slots(b), 1));
        tap(cell(slots(b), 5));
        assertTrue(looksPicked(cell(dates(b), 5)) && !looksPicked(cell(dates(b), 7)));
        // On this screen the picked look is drawn on tv_use_date, whereas the time screen draws it
        // on item_time.
        assertTrue(looksPicked(cell(slots(b), 1).findViewById(R.id.tv_use_date)) && !looksPicked(cell(slots(b), 0).findViewById(R.id.tv_use_date)));
        Object before = data(slots(b));
        press(b, R.id.btn_submit, "批量设置成功");
        // Submitting replaces the slot list. After that, both slots and dates read as unselected.
        waitFor(() -> data(slots(b)) != before);
        assertEquals("", picked(b, -1));
        assertFalse(day(b, 5).isSelected() || day(b, 6).isSelected());

        TimeSettingActivity a = openTime(main);
        for (int i = 5; i <= 7; i++) {
            assertEquals(i < 7 ? "可预约" : "休息", day(a, i).getEnumExpertConsultDateTypeName());
            // Dates 5 and 6 became bookable with slots 1 and 5 ("15"). Date 7 stays a rest day
            // with no slots.
            assertEquals(i < 7 ? "15" : "", picked(a, i));
        }
    }

    /** The list of a tab (0 on sale, 1 pending) once it has loaded. */
    private static RecyclerView tab(GoodsManageActivity goods, int index) {
        for (Fragment f : goods.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by their fragment's index, not by their position in the fragment
            // manager.
            if (f instanceof GoodsManageFragment && ((GoodsManageFragment) f).getMIndex() == index) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                // A tab whose list stays empty never passes this wait.
                waitFor(() -> !data(list).isEmpty());
                return list;
            }
        }
        throw new AssertionError("no tab " + index);
    }

    /** The ids of a list's products or reviews. */
    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // Anything that is not a product is cast to a review, so one helper serves the goods and
        // review lists. Any other item type would throw ClassCastException.
        for (Object o : data(list)) ids.add(o instanceof ProductItemBean ? ((ProductItemBean) o).getId() : ((EvaluateItemBean) o).getId());
        return ids;
    }

    private static ProductItemBean first(RecyclerView list) {
        return (ProductItemBean) data(list).get(0);
    }

    /** Pulls the list and waits until the given product is first. */
    private static void pull(RecyclerView list, String first) {
        ((SmartRefreshLayout) list.getParent()).autoRefresh();
        // The wait matches on the first row's name, not its id.
        waitFor(() -> !data(list).isEmpty() && first.equals(first(list).getName()));
    }

    @Test
    public void goodsListsPageDeleteAndMoveLocally() {
        MainActivity main = signIn();
        GoodsManageActivity goods = open(main, R.id.tv_doman2, GoodsManageActivity.class);
        RecyclerView onSale = tab(goods, 0), pending = tab(goods, 1);
        // The first page on sale holds ten products.
        assertEquals(10, data(onSale).size());
        assertEquals("[p13, p14]", ids(pending).toString());
        View row = cell(onSale, 1);
        // Row 1 joins its consult types with ", ", shows the price with a ￥ prefix, and offers 下架
        // because the product is on sale.
        assertEquals("电话, 语音 ￥250 下架", text(row, R.id.item_consult_type) + " " + text(row, R.id.item_consult_price) + " " + text(row, R.id.item_switch_status));

        SmartRefreshLayout more = (SmartRefreshLayout) onSale.getParent();
        more.autoLoadMore();
        // Loading more appends two products, and a further load toasts the empty-data text. The
        // on-sale list therefore holds twelve products.
        waitFor(() -> data(onSale).size() == 12);
        toast(more::autoLoadMore, goods.getString(R.string.empty_data));

        // Row 0 cannot move up and row 11, the last row, cannot move down. Each refusal is only a
        // toast.
        toast(() -> tap(cell(onSale, 0).findViewById(R.id.item_move_up)), "已经是最高排序了");
        toast(() -> tap(cell(onSale, 11).findViewById(R.id.item_move_down)), "已经是最低排序了");
        tap(cell(onSale, 0).findViewById(R.id.item_move_down));
        // Moving p01 down swaps it with p02.
        assertEquals("[p02, p01, p03]", ids(onSale).subList(0, 3).toString());
        tap(cell(onSale, 2).findViewById(R.id.item_move_up));
        // Moving row 2 (p03) up swaps it with p01.
        assertEquals("[p02, p03, p01]", ids(onSale).subList(0, 3).toString());

        tap(cell(onSale, 1).findViewById(R.id.item_delete));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        toast(() -> ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick(), "删除成功");
        // Row 1 was p03. Once the delete is confirmed, the rows below shift up one place.
        assertEquals("[p02, p01, p04]", ids(onSale).subList(0, 3).toString());
        // the order was local: a reload shows the stand-in's order, without the deleted one
        pull(onSale, "焦虑咨询1");
        assertEquals("[p01, p02, p04]", ids(onSale).subList(0, 3).toString());

        GoodsManageActivity eap = open(main, R.id.eap_sale_manger, GoodsManageActivity.class);
        RecyclerView eapOnSale = tab(eap, 0);
        // EAP products show their company's name on the row.
        assertEquals("星海科技", text(cell(eapOnSale, 0), R.id.item_company_title));
        // published again with another company: the row names that company
        tap(cell(eapOnSale, 0).findViewById(R.id.item_edit));
        PublishGoodsActivity edit = next(eap, PublishGoodsActivity.class);
        settle();
        tap(edit.findViewById(R.id.fl_choose_company));
        Dialog companies = ShadowDialog.getLatestDialog();
        tap(cell(companies.findViewById(R.id.choose_company_recyclerview), 1));
        // The company chosen in the dialog is confirmed through the toolbar's right button, not by
        // tapping the row.
        tap(((ToolBarLayout) companies.findViewById(R.id.toolBar)).getMRightButton());
        press(edit, R.id.btn_submit, "发布成功");
        ((SmartRefreshLayout) eapOnSale.getParent()).autoRefresh();
        // Waits on the model's company name first, so that the row checked next has been rebound.
        waitFor(() -> "青禾教育".equals(first(eapOnSale).getCompanyName()));
        assertEquals("青禾教育", text(cell(eapOnSale, 0), R.id.item_company_title));
        tap(eap.findViewById(R.id.btn_add_goods));
        // On a new EAP form, the company is the first thing submit checks.
        press(next(eap, PublishGoodsActivity.class), R.id.btn_submit, "请选择企业");

        network(false); // the company list can't come, so the company row has nothing to offer
        tap(eap.findViewById(R.id.btn_add_goods));
        PublishGoodsActivity offline = next(eap, PublishGoodsActivity.class);
        tap(offline.findViewById(R.id.fl_choose_company));
        // No company chooser opens while offline.
        assertFalse(ShadowDialog.getLatestDialog() instanceof EapChooseCompanyDialog);
    }

    @Test
    public void publishFormChecksSavesPendingAndPublishesAnEdit() {
        GoodsManageActivity goods = open(signIn(), R.id.tv_doman2, GoodsManageActivity.class);
        RecyclerView onSale = tab(goods, 0), pending = tab(goods, 1);
        tap(goods.findViewById(R.id.btn_add_goods));
        PublishGoodsActivity form = next(goods, PublishGoodsActivity.class);
        RecyclerView types = form.findViewById(R.id.consultTypeRecycleview);
        waitFor(() -> data(types).size() == 4);

        // Category is the first check on save. The checks that follow run in order: title,
        // description, 50-minute price, then at least one consult type.
        press(form, R.id.btn_save, "请选择分类");
        tap(form.findViewById(R.id.fl_type_switch));
        Intent pick = shadowOf(form).getNextStartedActivity();
        // Robolectric only records started activities. The picker is therefore built from the
        // recorded intent, and its result is handed back to the form with receiveResult.
        CategorySingleCheckedActivity picker = Robolectric.buildActivity(CategorySingleCheckedActivity.class, pick).setup().get();
        RecyclerView parents = picker.findViewById(R.id.recyclerView);
        waitFor(() -> data(parents).size() == 4);
        // Tapping a child of the second parent group picks it and finishes the picker.
        tap(cell(cell(parents, 1).findViewById(R.id.item_recyclerview), 0));
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("情感-恋爱关系", text(form, R.id.tv_category));

        press(form, R.id.btn_save, "请输入标题");
        set(form, R.id.et_title, "初次恋爱咨询");
        press(form, R.id.btn_save, "请输入描述");
        set(form, R.id.et_desc, "第一次谈恋爱的困惑");
        press(form, R.id.btn_save, "请输入50分钟价格");
        set(form, R.id.tv_price, "199");
        press(form, R.id.btn_save, "请至少选择一种咨询方式");
        tap(cell(types, 1));
        // Saving without publishing puts the product on the pending tab.
        press(form, R.id.btn_save, "保存成功");

        pull(pending, "初次恋爱咨询");
        tap(cell(pending, 0).findViewById(R.id.item_edit));
        PublishGoodsActivity edit = next(goods, PublishGoodsActivity.class);
        RecyclerView editTypes = edit.findViewById(R.id.consultTypeRecycleview);
        waitFor(() -> data(editTypes).size() == 4);
        // When the form reloads, the category text comes from the saved product and reads
        // differently from the picker's label.
        assertEquals("初次恋爱咨询 婚姻情感-恋爱关系", text(edit, R.id.et_title) + " " + text(edit, R.id.tv_category));
        assertTrue(((CheckedTextView) cell(editTypes, 1)).isChecked());
        set(edit, R.id.tv_price, "220");
        // Type 2 is added to type 1, so the published product has two types.
        tap(cell(editTypes, 2));
        press(edit, R.id.btn_submit, "发布成功");
        assertTrue(edit.isFinishing());

        pull(onSale, "初次恋爱咨询");
        assertEquals("220", first(onSale).getPrice());
        assertEquals(List.of("语音", "视频"), first(onSale).getConsultTypeNameList());
        // The published product has left the pending tab, so the old first pending product is back
        // at the top.
        pull(pending, "恋爱关系咨询13");
    }

    /** Runs a header control or a pull and waits for the list it asks for. */
    private static void show(RecyclerView list, Runnable action, String first, int size) {
        action.run();
        // Both the size and the first id must match, so a list that still holds the previous data
        // does not end the wait.
        waitFor(() -> ids(list).size() == size && ids(list).get(0).equals(first));
    }

    @Test
    public void evaluationsFilterSortPageAndReply() {
        EvaluateListActivity a = open(signIn(), R.id.tv_doman6, EvaluateListActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = a.findViewById(R.id.smartRefresh);
        // Ten of the twelve reviews are on the first page.
        waitFor(() -> ids(list).size() == 10);
        View header = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayout();
        View all = header.findViewById(R.id.header_tv_all_data), replied = header.findViewById(R.id.header_replied_data),
                sort = header.findViewById(R.id.header_tv_sort);
        assertEquals("r01 4.2 75% 全部(12) 默认排序", ids(list).get(0) + " " + text(header, R.id.header_tv_score) + " "
                + text(header, R.id.header_tv_praise_rate) + " " + text(all, R.id.header_tv_all_data) + " " + text(sort, R.id.header_tv_sort));

        // Tapping sort switches the order to newest first.
        show(list, () -> tap(sort), "r12", 10);
        assertEquals("最新排序", text(header, R.id.header_tv_sort));
        show(list, refresh::autoLoadMore, "r12", 12);
        // Loading more adds the two remaining reviews.
        assertEquals("[r02, r07, r01]", ids(list).subList(9, 12).toString());
        // The replied filter keeps the current sort and shows three reviews.
        show(list, () -> tap(replied), "r06", 3);
        assertEquals("[r06, r10, r02]", ids(list).toString());
        // A second tap on sort switches back to the default order.
        show(list, () -> tap(sort), "r02", 3);
        assertEquals("默认排序", text(header, R.id.header_tv_sort));
        ((BaseQuickAdapter<?, ?>) list.getAdapter()).setNewData(null);
        show(list, refresh::autoRefresh, "r02", 3);
        assertEquals("[r02, r06, r10]", ids(list).toString());
        show(list, () -> tap(all), "r01", 10);
        assertTrue(((CheckedTextView) all).isChecked());

        View row = cell(list, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_reply_btn).getVisibility());
        tap(row.findViewById(R.id.item_reply_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty reply is refused and the dialog stays open.
        toast(() -> tap(dialog.findViewById(R.id.dialog_send)), "请输入回复内容");
        ((EditText) dialog.findViewById(R.id.dialog_reply_et)).setText("谢谢你的反馈");
        tap(dialog.findViewById(R.id.dialog_send));
        waitFor(() -> !dialog.isShowing());
        // Fetches the row again because it is rebound after the reply.
        row = cell(list, 1);
        assertEquals("回复：谢谢你的反馈", text(row, R.id.item_reply_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_reply_layout).getVisibility());
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.item_reply_btn).getVisibility());
        // The newly replied review joins the replied filter, which now has four reviews.
        show(list, () -> tap(replied), "r01", 4);
    }
}
