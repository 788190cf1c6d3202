/*
 * Signs in through the login screen, walks from a Main tab into each EAP screen and drives it with
 * taps against the test server, whose data AppTest resets before each test. fromTab, open and
 * editRow take each started intent and build the next activity with Robolectric, settling until
 * its first requests answer; waitFor polls for replies that change a list. Lists are read through
 * count, which uses adapter data, and row and rows, which lay rows out. After an edit screen
 * closes, its list reloads when its controller is paused and resumed, so counts include what
 * earlier steps of the same test saved.
 */
package com.cyretix.consultant.eap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import com.cyretix.consultant.common.view.ToolBarLayout;
import com.cyretix.consultant.eap.address.EapAddressAct;
import com.cyretix.consultant.eap.address.EapChooseCompanyDialog;
import com.cyretix.consultant.eap.address.EapUpdateAddressAct;
import com.cyretix.consultant.eap.company.EapCompanyAct;
import com.cyretix.consultant.eap.report.SaveReportSuccessDialog;
import com.cyretix.consultant.eap.report.close.CloseReportAct;
import com.cyretix.consultant.eap.report.close.EditCloseReportAct;
import com.cyretix.consultant.eap.report.consult.ConsultationReportAct;
import com.cyretix.consultant.eap.report.consult.EditConsulationReportAct;
import com.cyretix.consultant.eap.report.continuation.ContinuationReportAct;
import com.cyretix.consultant.eap.report.continuation.EditContinuationReportAct;
import com.cyretix.consultant.mine.MineTest;
import com.cyretix.consultant.mine.UserProfileShowActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The EAP screens of the stand-in's EAP expert, opened from the Work and Mine tabs. */
@RunWith(RobolectricTestRunner.class)
public class EapTest extends AppTest {

    /**
     * Expects the signed-in expert's two seeded companies, in the order the server returns them.
     */
    @Test
    public void companiesListTheExpertsPartners() {
        EapCompanyAct a = fromTab(R.id.main_tab_work, R.id.eap_company, EapCompanyAct.class).get();
        // count reads adapter data, so this waits for the reply to be set, not for rows to be
        // drawn.
        waitFor(() -> count(a, R.id.eap_company_recycle_view) == 2);
        assertEquals(asList("星海科技", "青禾教育"), rows(a, R.id.eap_company_recycle_view, R.id.eap_company_text));
    }

    /**
     * Walks one address through add, edit and delete, reloading the list after each form closes
     * and checking the row it changed.
     */
    @Test
    public void addressesAddEditAndDelete() throws Exception {
        // The controller is kept so the list can be paused and resumed to reload it.
        ActivityController<EapAddressAct> list = fromTab(R.id.main_tab_work, R.id.address_manager, EapAddressAct.class);
        EapAddressAct a = list.get();
        int rv = R.id.eap_address_recycle_view;
        waitFor(() -> count(a, rv) == 2);
        // Each title joins the company name and the address type with a slash.
        assertEquals(asList("星海科技/独立咨询室", "星海科技/共享咨询室"), rows(a, rv, R.id.eap_address_title));

        // The toolbar's right button opens the empty address form.
        tapRight(a, R.id.eap_address_toolBar);
        EapUpdateAddressAct add = open(a, EapUpdateAddressAct.class).get();
        // Company and type are set but the area is left empty, for the refused save below.
        pickCompany(add, R.id.choose_company_layout, "青禾教育");
        tap(add.findViewById(R.id.eap_address_type));
        // Settling lets any request the type row started answer before the picker is confirmed.
        settle();
        // Confirming without turning the wheel keeps the entry it starts on, which the next line
        // pins.
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("独立咨询室", text(add, R.id.eap_address_type_text));
        // Counting toasts lets the check below prove that no toast at all was shown, which the
        // latest toast text alone could not.
        int toasts = ShadowToast.shownToastCount();
        tap(add.findViewById(R.id.eap_address_update_save)); // no area yet: the code saves nothing and says nothing
        settle();
        // The form stays open, so the save was refused.
        assertFalse(add.isFinishing());
        assertEquals(toasts, ShadowToast.shownToastCount());

        // The area row opens the region picker, driven with the helper the profile tests use.
        tap(add.findViewById(R.id.address_detail_layout));
        MineTest.areas(add, "广东省", "广州市", "天河区");
        ((EditText) add.findViewById(R.id.eap_address_detail_value)).setText("天河路385号");
        // With company, type, area and detail all set, the save goes through and the form closes.
        tap(add.findViewById(R.id.eap_address_update_save));
        waitFor(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the list screen makes it fetch again, which is how the new row
        // appears.
        list.pause().resume();
        waitFor(() -> count(a, rv) == 3);
        // The new address is appended as the third row.
        assertEquals("青禾教育/独立咨询室", rows(a, rv, R.id.eap_address_title).get(2));
        // The address line concatenates province, city, district and the typed detail with nothing
        // between them.
        assertEquals("广东省广州市天河区天河路385号", rows(a, rv, R.id.eap_address_value).get(2));

        // Editing the first row opens the same form, filled from the server.
        EapUpdateAddressAct edit = editRow(a, a.findViewById(rv), 0, R.id.eap_address_edit, EapUpdateAddressAct.class);
        // Waiting on the company name covers the load; the other fields are read right after it.
        waitFor(() -> text(edit, R.id.choose_company_right).equals("星海科技"));
        // A municipality repeats its name as both province and city.
        assertEquals("北京市北京市朝阳区", text(edit, R.id.address_detail_choose));
        assertEquals("建国路88号3层", text(edit, R.id.eap_address_detail_value));
        // Only company and detail change; type and area stay as loaded.
        pickCompany(edit, R.id.choose_company_layout, "青禾教育");
        ((EditText) edit.findViewById(R.id.eap_address_detail_value)).setText("建国路99号");
        tap(edit.findViewById(R.id.eap_address_update_save));
        waitFor(edit::isFinishing);
        list.pause().resume();
        // An edit does not change the row count, so the wait is on the new value itself.
        waitFor(() -> rows(a, rv, R.id.eap_address_value).get(0).equals("北京市北京市朝阳区建国路99号"));
        // The first row now carries the other company with the type it kept.
        assertEquals("青禾教育/独立咨询室", rows(a, rv, R.id.eap_address_title).get(0));

        // Deletes the second row through the form's update bar, which holds the delete button.
        delete(editRow(a, a.findViewById(rv), 1, R.id.eap_address_edit, EapUpdateAddressAct.class), R.id.eap_address_update_bar);
        list.pause().resume();
        waitFor(() -> count(a, rv) == 2);
        // The address added earlier moves up from third to second.
        assertEquals("青禾教育/独立咨询室", rows(a, rv, R.id.eap_address_title).get(1));
    }

    /**
     * Checks every required field of a consultation report in order, saves one, and reads it back
     * from the submitted page.
     */
    @Test
    public void consultationReportIsCheckedSubmittedAndReadBack() {
        ActivityController<ConsultationReportAct> tabs = fromTab(R.id.main_tab_work, R.id.eap_question_report, ConsultationReportAct.class);
        ConsultationReportAct a = tabs.get();
        // Page 0 lists pending reports and page 1 submitted ones.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewpage)).getAdapter();
        // The pager creates its fragments' views after layout, so both are waited for before use.
        waitFor(() -> pages.getItem(0).getView() != null && pages.getItem(1).getView() != null);
        View pending = pages.getItem(0).getView(), submitted = pages.getItem(1).getView();
        // Two pending reports and one submitted report are seeded.
        waitFor(() -> count(pending, R.id.recyclerView) == 2 && count(submitted, R.id.recyclerView) == 1);
        assertEquals(asList("周先生", "张敏"), rows(pending, R.id.recyclerView, R.id.item_name));
        assertEquals(asList("李想"), rows(submitted, R.id.recyclerView, R.id.item_name));
        ((SmartRefreshLayout) pending.findViewById(R.id.smartRefresh)).autoLoadMore();
        // Loading more on the pending page gets nothing further, which the page reports with this
        // toast.
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        // The first pending report is opened only to reach its client's profile.
        EditConsulationReportAct zhou = editRow(a, pending.findViewById(R.id.recyclerView), 0, R.id.item_report_edit, EditConsulationReportAct.class);
        waitFor(() -> text(zhou, R.id.username).equals("周先生个人档案"));
        // The personal file button opens the profile screen, whose name and reason come from the
        // server.
        tap(zhou.findViewById(R.id.scan_personal_file));
        UserProfileShowActivity profile = open(zhou, UserProfileShowActivity.class).get();
        assertEquals("周先生", text(profile, R.id.user_profile_name_value));
        assertEquals("和同事相处不融洽", text(profile, R.id.reason_value));

        // The second pending report is the one filled in and saved.
        EditConsulationReportAct e = editRow(a, pending.findViewById(R.id.recyclerView), 1, R.id.item_report_edit, EditConsulationReportAct.class);
        waitFor(() -> text(e, R.id.username).equals("张敏个人档案"));
        // Settling lets the form's option lists load before their texts are looked up.
        settle();
        assertNotNull(withText(e.findViewById(R.id.reason_bxzz), "情感困扰")); // the choices come from the form
        // each missing field stops the save with its own message, in the screen's order
        Object[][] steps = {{"请输入简述咨询原因", R.id.consulation_reason, "工作焦虑"}, {"请选择咨询议题", R.id.reason_bxzz, "职场压力"},
                {"请选择心理问题评估", R.id.psychological_assessment, "严重心理问题"}, {"请选择表现状况", R.id.status_bxzz, "焦虑"},
                {"请输入该咨客具体表现行为", R.id.status_bxzz_edit, "心慌"}, {"请选择是否服用过相关药物", R.id.medication_status, "无"},
                {"请选择自我伤害风险评估", R.id.kill_self_recycle, "低风险"}, {"请输入咨询过程、本次评估、咨询师观察、咨询师建议", R.id.consultation_main, "评估"},
                {"请输入咨询师思考", R.id.zsh_thinking_edit, "压力"}, {"请输入咨询目标", R.id.zsh_target_edit, "缓解"},
                {"请输入咨询计划", R.id.zsh_plan_edit, "每周一次"}, {"请选择咨询状态", View.NO_ID, null}};
        // Each round taps save, expects that step's message, then fills the field it names, so the
        // next save stops on the following field; the first round, for example, toasts the reason
        // prompt and then types into consulation_reason.
        for (Object[] s : steps) {
            tap(e.findViewById(R.id.consulation_save));
            assertEquals(s[0], ShadowToast.getTextOfLatestToast());
            View field = e.findViewById((Integer) s[1]);
            // Option lists are answered by tapping the option's text; text rows take the value
            // directly or through their inner cr_recycle_edit; the last step's NO_ID finds no view
            // and only checks the message.
            if (field instanceof EapReportRecycleView) tap(withText(field, (String) s[2]));
            else if (field != null) ((EditText) (field instanceof EditText ? field : field.findViewById(R.id.cr_recycle_edit))).setText((String) s[2]);
        }
        // A second behaviour option is tapped so the multiple-choice list holds two, checked after
        // the read-back.
        tap(withText(e.findViewById(R.id.status_bxzz), "失眠"));
        // The status picker is confirmed at its starting entry, which the read-back shows as the
        // stored status.
        tap(e.findViewById(R.id.consulation_report_status_layout));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // With every field set, the save succeeds and the form closes through its success dialog.
        saveAndConfirm(e, R.id.consulation_save);

        // Resuming reloads the pending page, which no longer holds the saved report.
        tabs.pause().resume();
        waitFor(() -> count(pending, R.id.recyclerView) == 1);
        a.findViewById(R.id.eap_consult_submited).performClick(); // a tab: it checks, with no click listener of its own
        ((SmartRefreshLayout) submitted.findViewById(R.id.smartRefresh)).autoRefresh(); // only the edited page reloads on return
        // The submitted page now lists the new report besides the seeded one.
        waitFor(() -> count(submitted, R.id.recyclerView) == 2);
        // The saved report is the first submitted row.
        EditConsulationReportAct back = editRow(a, submitted.findViewById(R.id.recyclerView), 0, R.id.item_report_edit, EditConsulationReportAct.class);
        waitFor(() -> text(back, R.id.consulation_report_status_value).equals("继续咨询"));
        // Free text comes back as typed.
        assertEquals("工作焦虑", field(back, R.id.consulation_reason));
        // Both behaviour options come back selected, in the order shown.
        assertEquals(asList("焦虑", "失眠"), ((EapReportRecycleView) back.findViewById(R.id.status_bxzz)).getMultipleSelected());
        assertEquals(asList("职场压力"), ((EapReportRecycleView) back.findViewById(R.id.reason_bxzz)).getMultipleSelected());
        // Each single-choice list comes back at index 1, the option tapped in the steps above.
        for (int id : new int[]{R.id.psychological_assessment, R.id.medication_status, R.id.kill_self_recycle})
            assertEquals(1, ((EapReportRecycleView) back.findViewById(id)).getItemSelected());
    }

    /**
     * Creates a closing report, checks two of its save messages, edits its client and solution,
     * then deletes it.
     */
    @Test
    public void closingReportsCreateEditAndDelete() {
        ActivityController<CloseReportAct> list = fromTab(R.id.main_tab_mine, R.id.case_resolution_report, CloseReportAct.class);
        CloseReportAct a = list.get();
        int rv = R.id.eap_close_recycle_view;
        // One closing report is seeded.
        waitFor(() -> count(a, rv) == 1);
        assertEquals("李想的结案报告", rows(a, rv, R.id.eap_close_report_user).get(0));

        tapRight(a, R.id.close_toolBar);
        EditCloseReportAct add = open(a, EditCloseReportAct.class).get();
        settle();
        // Saving before anything is chosen asks for the company first.
        tap(add.findViewById(R.id.case_save));
        assertEquals("请选择企业", ShadowToast.getTextOfLatestToast());
        pickCompany(add, R.id.close_report_choose_company_layout, "星海科技");
        // The client picker offers the chosen company's three clients; index 1 selects the second.
        assertEquals(asList("孙女士", "张敏", "李想"), pickClient(add, R.id.close_report_user_layout, 1));
        tap(add.findViewById(R.id.case_save));
        // With company and client set, the next field missing is the first-consultation complaint.
        assertEquals("请填写首次咨询主诉", ShadowToast.getTextOfLatestToast());
        // The four text rows are filled through their inner edit fields, in the order given.
        fill(add, new int[]{R.id.close_FirstConsultAsk, R.id.close_ExpertAssessment, R.id.close_ExpertSolution, R.id.close_ConsultAssessment},
                "工作焦虑", "一般心理问题", "放松训练", "焦虑缓解");
        // The note-free form saves and closes through its success dialog.
        saveAndConfirm(add, R.id.case_save);
        list.pause().resume();
        waitFor(() -> count(a, rv) == 2);
        // The new report is appended and titled by its client.
        assertEquals("张敏的结案报告", rows(a, rv, R.id.eap_close_report_user).get(1));

        // Reopening the new report loads its fields from the server, hence the wait on one of
        // them.
        EditCloseReportAct edit = editRow(a, a.findViewById(rv), 1, R.id.eap_report_edit, EditCloseReportAct.class);
        waitFor(() -> field(edit, R.id.close_ExpertSolution).equals("放松训练"));
        // Index 2 selects the third client, whose name then titles the row.
        pickClient(edit, R.id.close_report_user_layout, 2);
        fill(edit, new int[]{R.id.close_ExpertSolution}, "正念练习");
        saveAndConfirm(edit, R.id.case_save);
        list.pause().resume();
        waitFor(() -> rows(a, rv, R.id.eap_close_report_user).get(1).equals("李想的结案报告"));

        // The report is opened again and waited on until its saved solution shows, so delete acts
        // on a loaded report.
        EditCloseReportAct del = editRow(a, a.findViewById(rv), 1, R.id.eap_report_edit, EditCloseReportAct.class);
        waitFor(() -> field(del, R.id.close_ExpertSolution).equals("正念练习"));
        delete(del, R.id.edit_close_toolBar);
        list.pause().resume();
        // Only the seeded report is left.
        waitFor(() -> count(a, rv) == 1);
    }

    /**
     * Creates a continuation report for the second company, moves it to the first company and
     * another client, then deletes it.
     */
    @Test
    public void continuationReportsCreateEditAndDelete() {
        ActivityController<ContinuationReportAct> list = fromTab(R.id.main_tab_work, R.id.eap_continue_report, ContinuationReportAct.class);
        ContinuationReportAct a = list.get();
        int rv = R.id.eap_continuation_recycle_view;
        waitFor(() -> count(a, rv) == 1);
        assertEquals("李想的延续咨询报告", rows(a, rv, R.id.eap_close_report_user).get(0));

        tapRight(a, R.id.continuation_toolBar);
        EditContinuationReportAct add = open(a, EditContinuationReportAct.class).get();
        pickCompany(add, R.id.continuation_report_choose_company_layout, "青禾教育");
        // The second company has two clients; index 1 selects the last of them.
        assertEquals(asList("周先生", "王岚"), pickClient(add, R.id.continuation_report_user_layout, 1));
        fill(add, new int[]{R.id.continuation_report_status, R.id.continuation_report_reason, R.id.continuation_report_plan, R.id.continuation_report_suggestion},
                "完成一次", "仍需巩固", "再两次", "家人陪伴");
        saveAndConfirm(add, R.id.continuation_report_save); // the note may stay empty
        list.pause().resume();
        waitFor(() -> count(a, rv) == 2);
        // Rows show the company in their title field.
        assertEquals("青禾教育", rows(a, rv, R.id.eap_close_report_title).get(1));

        EditContinuationReportAct edit = editRow(a, a.findViewById(rv), 1, R.id.eap_report_edit, EditContinuationReportAct.class);
        waitFor(() -> field(edit, R.id.continuation_report_plan).equals("再两次"));
        // The edit form loads the saved client.
        assertEquals("王岚", text(edit, R.id.continuation_report_user_value));
        pickCompany(edit, R.id.continuation_report_choose_company_layout, "星海科技");
        // Changing the company clears the client chosen before.
        assertEquals("", text(edit, R.id.continuation_report_user_value));
        // The new company's three clients are offered; index 1 selects the second.
        assertEquals(asList("孙女士", "张敏", "李想"), pickClient(edit, R.id.continuation_report_user_layout, 1));
        saveAndConfirm(edit, R.id.continuation_report_save);
        list.pause().resume();
        // The row now names the new client and shows the new company.
        waitFor(() -> rows(a, rv, R.id.eap_close_report_user).get(1).equals("张敏的延续咨询报告"));
        assertEquals("星海科技", rows(a, rv, R.id.eap_close_report_title).get(1));

        delete(editRow(a, a.findViewById(rv), 1, R.id.eap_report_edit, EditContinuationReportAct.class), R.id.continuation_toolBar);
        list.pause().resume();
        // Only the seeded report is left.
        waitFor(() -> count(a, rv) == 1);
    }

    /**
     * Rebinding a row that showed a logo to a company without one must clear its image, both in
     * the company list and in the address form's company chooser.
     */
    @Test
    public void aCompanyRowReusedForACompanyWithoutALogoDropsTheLogo() throws Exception {
        // The added company carries a local JPEG as its logo and an expert id that puts it in the
        // signed-in expert's list, which then has three companies.
        addRecord("EapCompanies", "{\"Id\": \"ec4\", \"Name\": \"云杉医疗\", \"LogoUrl\": \"" + MineTest.jpeg(48, 48).getPath() + "\", \"ExpertIds\": [\"e20001\"]}");
        EapCompanyAct companies = fromTab(R.id.main_tab_work, R.id.eap_company, EapCompanyAct.class).get();
        waitFor(() -> count(companies, R.id.eap_company_recycle_view) == 3);
        logoDropped(companies.findViewById(R.id.eap_company_recycle_view));

        // fromTab signs in again and opens the address list from a new main screen.
        EapAddressAct addresses = fromTab(R.id.main_tab_work, R.id.address_manager, EapAddressAct.class).get();
        tapRight(addresses, R.id.eap_address_toolBar);
        EapUpdateAddressAct add = open(addresses, EapUpdateAddressAct.class).get();
        tap(add.findViewById(R.id.choose_company_layout));
        // The chooser dialog's list uses the same company rows.
        logoDropped(ShadowDialog.getLatestDialog().findViewById(R.id.choose_company_recyclerview));
    }

    /** The logo of the third company shows; its row bound again to the first company, which has none, shows none. */
    private static void logoDropped(RecyclerView list) {
        // Laying the list out gives the third row a holder; its logo loads asynchronously, hence
        // the wait.
        ImageView logo = row(list, 2).findViewById(R.id.eap_company_image);
        waitFor(() -> logo.getDrawable() != null);
        // Binding position 0 straight into that holder reuses it the way a recycled row would be.
        list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(2), 0);
        assertNull(logo.getDrawable());
    }

    /**
     * With the network off, taps whose data never came neither open dialogs nor start screens, and
     * save only asks for a company.
     */
    @Test
    public void tapsThatNeedDataWhichHasNotComeDoNothing() {
        ActivityController<EapAddressAct> addresses = fromTab(R.id.main_tab_work, R.id.address_manager, EapAddressAct.class);
        // The address list loaded online; the form opened next cannot fetch its companies.
        network(false);
        tapRight(addresses.get(), R.id.eap_address_toolBar);
        EapUpdateAddressAct address = open(addresses.get(), EapUpdateAddressAct.class).get();
        tap(address.findViewById(R.id.choose_company_layout)); // no company list yet: nothing to pick
        // The company row opened no chooser.
        assertFalse(ShadowDialog.getLatestDialog() instanceof EapChooseCompanyDialog);

        // The closing and continuation forms are opened offline from lists loaded online.
        unloaded(editedOffline(R.id.main_tab_mine, R.id.case_resolution_report, CloseReportAct.class, R.id.eap_close_recycle_view, EditCloseReportAct.class),
                R.id.close_report_choose_company_layout, R.id.close_report_user_layout, R.id.case_save);
        unloaded(editedOffline(R.id.main_tab_work, R.id.eap_continue_report, ContinuationReportAct.class, R.id.eap_continuation_recycle_view, EditContinuationReportAct.class),
                R.id.continuation_report_choose_company_layout, R.id.continuation_report_user_layout, R.id.continuation_report_save);

        // The network is back so the consultation list loads, then goes off again before the
        // report opens.
        network(true);
        ConsultationReportAct consultations = fromTab(R.id.main_tab_work, R.id.eap_question_report, ConsultationReportAct.class).get();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) consultations.findViewById(R.id.viewpage)).getAdapter();
        waitFor(() -> pages.getItem(0).getView() != null && count(pages.getItem(0).getView(), R.id.recyclerView) == 2);
        View pending = pages.getItem(0).getView();
        network(false);
        EditConsulationReportAct report = editRow(consultations, pending.findViewById(R.id.recyclerView), 0, R.id.item_report_edit, EditConsulationReportAct.class);
        tap(report.findViewById(R.id.scan_personal_file)); // no profile yet
        tap(report.findViewById(R.id.consulation_save)); // no report yet
        // Neither tap started an activity.
        assertNull(shadowOf(report).peekNextStartedActivity());
    }

    /** Opens the report list online, then edits its first report with the network off, so nothing of it comes. */
    private static <T extends Activity> T editedOffline(int tab, int entry, Class<? extends Activity> list, int listId, Class<T> screen) {
        // The network is turned on first because the step before may have left it off.
        network(true);
        Activity reports = fromTab(tab, entry, list).get();
        // Each list has one seeded report.
        waitFor(() -> count(reports, listId) == 1);
        network(false);
        // The form opens offline, so none of its data arrives.
        return editRow(reports, reports.findViewById(listId), 0, R.id.eap_report_edit, screen);
    }

    /** On a report whose companies and data have not come, the company and client rows do nothing and save asks for a company. */
    private static void unloaded(Activity report, int companyRow, int clientRow, int save) {
        // Company and client rows are tapped before save, so any dialog they opened would be the
        // latest one checked below.
        tap(report.findViewById(companyRow));
        tap(report.findViewById(clientRow));
        tap(report.findViewById(save));
        // Save still reaches its first check, the company.
        assertEquals("请选择企业", ShadowToast.getTextOfLatestToast());
        // No company chooser was opened.
        assertFalse(ShadowDialog.getLatestDialog() instanceof EapChooseCompanyDialog);
    }

    /** Signs in, taps a tab of the main screen, then one of its EAP rows. */
    private static <T extends Activity> ActivityController<T> fromTab(int tab, int entry, Class<T> screen) {
        // Each call signs in afresh, so one test can open several entries from new main screens.
        MainActivity main = signIn();
        tap(main.findViewById(tab));
        // Pending fragment transactions are run so the tab's views exist before they are searched.
        main.getSupportFragmentManager().executePendingTransactions();
        settle();
        // isShown fails when the row or any of its ancestors is hidden.
        assertTrue("EAP entry hidden", main.findViewById(entry).isShown());
        tap(main.findViewById(entry));
        return open(main, screen);
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        // Takes the started intent off the activity's record, so it is not opened twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume.
        ActivityController<T> c = Robolectric.buildActivity(expected, intent).setup();
        // Settling lets the screen's first requests answer before it is handed back.
        settle();
        return c;
    }

    /** Taps the edit button of a list row and opens the screen it starts. */
    private static <T extends Activity> T editRow(Activity a, RecyclerView list, int position, int button, Class<T> screen) {
        // Lays the list out, then taps the button inside the chosen row.
        tap(row(list, position).findViewById(button));
        return open(a, screen).get();
    }

    /**
     * Reads the text of a TitleEditView row.
     */
    private static String field(Activity a, int id) { return ((TitleEditView) a.findViewById(id)).getEditText(); }

    /**
     * root may be an activity or a view; the count is of adapter data, not of drawn rows.
     */
    private static int count(Object root, int list) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(list) : ((View) root).findViewById(list);
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) v).getAdapter()).getData().size();
    }

    private static View row(RecyclerView rv, int position) {
        // Measuring and laying out at 1080 by 8000 pixels creates holders for the rows that fit in
        // that height; a row beyond it has no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rows(Object root, int list, int textId) {
        RecyclerView rv = root instanceof Activity ? ((Activity) root).findViewById(list) : ((View) root).findViewById(list);
        List<String> out = new ArrayList<>();
        // Reads one text per row, laying the list out again for each.
        for (int i = 0; i < count(root, list); i++) out.add(((TextView) row(rv, i).findViewById(textId)).getText().toString());
        return out;
    }

    /**
     * Taps the right button of the given ToolBarLayout.
     */
    private static void tapRight(Activity a, int toolbar) { tap(((ToolBarLayout) a.findViewById(toolbar)).getMRightButton()); }

    /** The toolbar's delete, confirmed: the screen toasts and closes. */
    private static void delete(Activity a, int toolbar) {
        tapRight(a, toolbar);
        // The confirmation is an AlertDialog; its positive button sends the delete.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The screen closes only after the server answers, so the wait polls for it.
        waitFor(a::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** Picks a company in the dialog its row opens, which offers only the expert's companies. */
    private static void pickCompany(Activity a, int rowId, String name) {
        tap(a.findViewById(rowId));
        Dialog d = ShadowDialog.getLatestDialog();
        // Every chooser is expected to list the same two companies.
        List<String> names = rows(d.getWindow().getDecorView(), R.id.choose_company_recyclerview, R.id.eap_company_text);
        assertEquals(asList("星海科技", "青禾教育"), names);
        // Tapping a row selects it; a name not listed gives index -1, which has no row.
        tap(row(d.findViewById(R.id.choose_company_recyclerview), names.indexOf(name)));
        // The dialog's toolbar right button confirms the choice and closes the dialog.
        tap(((ToolBarLayout) d.findViewById(R.id.toolBar)).getMRightButton());
        assertFalse(d.isShowing());
    }

    /** Picks a client in the picker its row opens; returns the names offered. */
    private static List<String> pickClient(Activity a, int rowId, int position) {
        tap(a.findViewById(rowId));
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        // The wheel is the second child of the dialog content's first child; a change to the
        // picker's layout moves it.
        NumberPicker wheel = (NumberPicker) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // setValue takes an index into the displayed names.
        wheel.setValue(position);
        tap(withText(d.getWindow().getDecorView(), "确定"));
        // Returns the names the wheel offered, whichever one was picked.
        return asList(wheel.getDisplayedValues());
    }

    private static void fill(Activity a, int[] ids, String... values) {
        // Each id's row is filled through its inner cr_recycle_edit, paired with values by
        // position.
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i]).findViewById(R.id.cr_recycle_edit)).setText(values[i]);
    }

    private static void saveAndConfirm(Activity a, int saveId) {
        tap(a.findViewById(saveId));
        // Waits for the success dialog, which shows only after the server accepts the save.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SaveReportSuccessDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogButton));
        // The screen is already finishing right after the dialog's button, with no wait.
        assertTrue(a.isFinishing());
    }
}
