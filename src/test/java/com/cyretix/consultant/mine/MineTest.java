package com.cyretix.consultant.mine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import com.cyretix.consultant.common.application.MyApplication;
import com.cyretix.consultant.common.utils.SPUtils;
import com.cyretix.consultant.common.view.AreaPager;
import com.cyretix.consultant.eap.report.close.CloseReportAct;
import com.cyretix.consultant.eap.report.consult.ConsultationReportAct;
import com.cyretix.consultant.eap.report.continuation.ContinuationReportAct;
import com.cyretix.consultant.work.EvaluateListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yalantis.ucrop.UCrop;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.cyretix.consultant.common.Contacts.INSTANCE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and the expert's own profile screens, through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MineTest extends AppTest {

    @Test
    public void mineTabShowsTheExpertOpensItsRowsAndRefreshes() {
        MainActivity main = signIn();
        View mine = mine(main);
        waitFor(() -> "林晓".equals(text(mine, R.id.tv_name)));
        assertEquals("资深咨询师", text(mine, R.id.tv_occupation));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_eap_layout).getVisibility());
        int[] rows = {R.id.user_info_layout, R.id.iv_app_setting, R.id.ll_mine_order, R.id.ll_mine_wallet, R.id.ll_mine_funs,
                R.id.ll_mine_evaluate, R.id.ll_mine_post, R.id.btn_feedback, R.id.btn_about_us, R.id.btn_setting,
                R.id.eap_order_manager, R.id.consultation_report, R.id.case_resolution_report, R.id.extension_report};
        Class<?>[] screens = {UserInfoActivity.class, SettingActivity.class, OrderListActivity.class, WalletActivity.class,
                FunsListActivity.class, EvaluateListActivity.class, ArticleActivity.class, CommonEditActivity.class, AboutUsActivity.class,
                SettingActivity.class, OrderListActivity.class, ConsultationReportAct.class, CloseReportAct.class, ContinuationReportAct.class};
        for (int i = 0; i < rows.length; i++) {
            tap(mine.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        tap(mine.findViewById(R.id.ll_mine_question));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        tap(mine.findViewById(R.id.btn_customer_service));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000000", dial.getDataString());

        JsonObject expert = expert();
        expert.addProperty("Name", "林晓明");
        expert.addProperty("IsEap", false);
        ((SmartRefreshLayout) mine.findViewById(R.id.smartRefresh)).autoRefresh();
        waitFor(() -> "林晓明".equals(text(mine, R.id.tv_name)));
        assertEquals(View.GONE, mine.findViewById(R.id.mine_eap_layout).getVisibility());
    }

    @Test
    public void profileTakesANewAvatarThroughCropAndOpensEachEditor() throws Exception {
        MainActivity main = signIn();
        UserInfoActivity info = profile(main);
        assertEquals("北京市北京市朝阳区", text(info, R.id.tv_city_value));
        assertEquals("8年", text(info, R.id.tv_cznx_value));
        assertEquals("认证通过", text(info, R.id.tv_id_verify_value));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File picked = jpeg("picked.jpg", 300, 300);
        for (int source : new int[]{R.id.dialog_start_camera, R.id.dialog_start_album}) {
            EasyPhotos.setPendingResult(Collections.singletonList(picked));
            tap(info.findViewById(R.id.iv_avator));
            tap(ShadowDialog.getLatestDialog().findViewById(source));
            answer(info, EasyPhotosActivity.class);
        }
        // the crop screen (uCrop, not run here) writes the cut picture to the output Uri and returns it
        ShadowActivity.IntentForResult crop = started(info, "com.yalantis.ucrop.UCropActivity");
        assertEquals(Uri.fromFile(picked), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(picked.toPath(), new File(out.getPath()).toPath());
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        waitFor(() -> !MyApplication.Companion.getAvatorUrl().isEmpty());
        assertEquals(expert().get("HeadImageUrl").getAsString(), MyApplication.Companion.getAvatorUrl());
        waitFor(() -> ((ImageView) info.findViewById(R.id.iv_avator)).getDrawable() != null);

        int[] rows = {R.id.ll_city, R.id.ll_fece_talk, R.id.ll_education, R.id.ll_occupation, R.id.ll_be_good_at, R.id.ll_be_good_at_group,
                R.id.ll_good_at_herapy, R.id.ll_language, R.id.ll_personal_message, R.id.ll_personal_desc, R.id.ll_consult_style, R.id.tv_sxbj_value};
        Class<?>[] screens = {AddressInputActivity.class, AddressInputActivity.class, EducationActivity.class, PracticeActivity.class,
                CategoryCheckedActivity.class, CommonCheckedActivity.class, CommonCheckedActivity.class, CommonCheckedActivity.class,
                CommonEditActivity.class, CommonEditActivity.class, CommonEditActivity.class, TrainingActivity.class};
        int[] index = {1, 0, -1, -1, 1, 3, 4, 5, 1, 2, 3, -1};
        for (int i = 0; i < rows.length; i++) {
            tap(info.findViewById(rows[i]));
            Intent next = shadowOf(info).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(index[i], next.getIntExtra(INSTANCE.getINTENT_INDEX(), -1));
        }

        // the Mine tab's header shows the new avatar
        waitFor(() -> ((ImageView) mine(main).findViewById(R.id.iv_avator)).getDrawable() != null);
    }

    @Test
    public void messageDescriptionAndStyleSaveAndReadBackAndFeedbackToasts() {
        MainActivity main = signIn();
        UserInfoActivity info = profile(main);
        int[] rows = {R.id.ll_personal_message, R.id.ll_personal_desc, R.id.ll_consult_style};
        String[] keys = {"PersonalMessage", "Description", "ConsultStyle"}, titles = {"个人寄语", "个人简介", "咨询风格"};
        for (int i = 0; i < rows.length; i++) {
            String key = keys[i], value = "新的" + titles[i];
            tap(info.findViewById(rows[i]));
            CommonEditActivity edit = next(info, CommonEditActivity.class);
            EditText et = edit.findViewById(R.id.et_content);
            assertEquals(expert().get(key).getAsString(), et.getText().toString());
            et.setText("  ");
            tap(edit.findViewById(R.id.btn_submit));
            assertEquals("请输入" + titles[i], ShadowToast.getTextOfLatestToast());
            et.setText(value);
            tap(edit.findViewById(R.id.btn_submit));
            waitFor(() -> value.equals(expert().get(key).getAsString()));
            waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        UserInfoActivity again = profile(main);
        tap(again.findViewById(R.id.ll_consult_style));
        assertEquals("新的咨询风格", text(next(again, CommonEditActivity.class), R.id.et_content));

        tap(mine(main).findViewById(R.id.btn_feedback));
        CommonEditActivity feedback = next(main, CommonEditActivity.class);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间咨询时段");
        tap(feedback.findViewById(R.id.btn_submit));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void therapiesGroupsAndLanguagesTakeUpToFiveAndAreKeptHereAndOnTheServer() {
        MainActivity main = signIn();
        UserInfoActivity info = profile(main);
        tap(info.findViewById(R.id.ll_good_at_herapy));
        CommonCheckedActivity therapy = next(info, CommonCheckedActivity.class);
        RecyclerView rv = therapy.findViewById(R.id.recyclerView);
        assertTrue(((CheckedTextView) row(rv, 0)).isChecked()); // CBT, from the login
        for (int i = 1; i <= 5; i++) tap(row(rv, i));
        assertEquals("最多选择5个", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckedTextView) row(rv, 5)).isChecked());
        tap(therapy.findViewById(R.id.btn_save));
        String five = "[\"CBT\",\"Psychoanalysis\",\"FamilyTherapy\",\"Mindfulness\",\"Narrative\"]";
        waitFor(() -> five.equals(SPUtils.INSTANCE.getString(RuntimeEnvironment.getApplication(), INSTANCE.getSP_USER_GOOD_AT_LIST(), "")));
        assertEquals(five, expert().get("GoodAtTherapyList").toString());

        tap(info.findViewById(R.id.ll_language));
        CommonCheckedActivity language = next(info, CommonCheckedActivity.class);
        RecyclerView lv = language.findViewById(R.id.recyclerView);
        tap(row(lv, 0));
        tap(row(lv, 2)); // Mandarin and English were checked: none left
        tap(language.findViewById(R.id.btn_save));
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
        tap(row(lv, 1));
        tap(language.findViewById(R.id.btn_save));
        waitFor(() -> expert().get("LanguageTypeList").toString().equals("[\"Cantonese\"]"));

        tap(info.findViewById(R.id.ll_be_good_at_group));
        CommonCheckedActivity group = next(info, CommonCheckedActivity.class);
        tap(row(group.findViewById(R.id.recyclerView), 3));
        tap(group.findViewById(R.id.btn_save));
        waitFor(() -> expert().get("ExpertiseGroupList").toString().equals("[\"Adult\",\"Family\"]"));

        tap(info.findViewById(R.id.ll_good_at_herapy)); // read back from the stored list
        RecyclerView again = next(info, CommonCheckedActivity.class).findViewById(R.id.recyclerView);
        for (int i = 0; i < 6; i++) assertEquals(i < 5, ((CheckedTextView) row(again, i)).isChecked());
    }

    @Test
    public void categoriesTakeThreeParentsAndFiveSubsEachAndReadBack() {
        MainActivity main = signIn();
        UserInfoActivity info = profile(main);
        tap(info.findViewById(R.id.ll_be_good_at));
        CategoryCheckedActivity cat = next(info, CategoryCheckedActivity.class);
        RecyclerView rv = cat.findViewById(R.id.recyclerView);
        assertTrue(parent(rv, 0).isChecked()); // 焦虑 was saved
        tap(parent(rv, 1));
        tap(parent(rv, 2));
        tap(parent(rv, 3));
        assertEquals("最多选择3个主类", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(row(sub(rv, 3), 0));
        assertEquals("最多选择3个主类", ShadowToast.getTextOfLatestToast());
        tap(parent(rv, 2)); // unchecks 亲子家庭 and its sub
        for (int i = 0; i < 6; i++) tap(row(sub(rv, 3), i));
        assertEquals("最多选择5个子类", ShadowToast.getTextOfLatestToast());
        assertTrue(parent(rv, 3).isChecked());
        tap(cat.findViewById(R.id.btn_save));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        tap(info.findViewById(R.id.ll_be_good_at));
        RecyclerView again = next(info, CategoryCheckedActivity.class).findViewById(R.id.recyclerView);
        boolean[] parents = {true, true, false, true};
        for (int i = 0; i < 4; i++) assertEquals(parents[i], parent(again, i).isChecked());
        assertTrue(((CheckedTextView) row(sub(again, 1), 1)).isChecked());
        assertFalse(((CheckedTextView) row(sub(again, 3), 5)).isChecked());
        assertTrue(((CheckedTextView) row(sub(again, 3), 4)).isChecked());
    }

    @Test
    public void cityAndWorkAddressPickTheAreaAndSaveAndReadBack() throws Exception {
        MainActivity main = signIn();
        UserInfoActivity info = profile(main);
        tap(info.findViewById(R.id.ll_city));
        AddressInputActivity city = next(info, AddressInputActivity.class);
        assertEquals("北京市北京市朝阳区", text(city, R.id.tv_id_verify_value));
        assertEquals(View.GONE, city.findViewById(R.id.et_address).getVisibility());
        tap(city.findViewById(R.id.btn_submit));
        assertEquals("请选择省市区/县", ShadowToast.getTextOfLatestToast());
        pickArea(city, "广东省", "深圳市", "南山区");
        assertEquals("广东省深圳市南山区", text(city, R.id.tv_id_verify_value));
        tap(city.findViewById(R.id.btn_submit));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("广东省深圳市南山区", text(profile(main), R.id.tv_city_value));

        tap(info.findViewById(R.id.ll_fece_talk));
        AddressInputActivity work = next(info, AddressInputActivity.class);
        tap(work.findViewById(R.id.btn_submit));
        assertEquals("请选择咨询室类型", ShadowToast.getTextOfLatestToast());
        tap(work.findViewById(R.id.layout_type));
        pick(1);
        tap(work.findViewById(R.id.btn_submit));
        assertEquals("请选择省市区/县", ShadowToast.getTextOfLatestToast());
        pickArea(work, "北京市", "北京市", "海淀区");
        tap(work.findViewById(R.id.btn_submit));
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        ((EditText) work.findViewById(R.id.et_address)).setText("学院路 38 号 502 室");
        tap(work.findViewById(R.id.btn_submit));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        tap(info.findViewById(R.id.ll_fece_talk));
        AddressInputActivity saved = next(info, AddressInputActivity.class);
        waitFor(() -> "共享咨询室".equals(text(saved.findViewById(R.id.layout_type), R.id.layout_value)));
        assertEquals("北京市北京市海淀区", text(saved, R.id.tv_id_verify_value));
        assertEquals("学院路 38 号 502 室", text(saved, R.id.et_address));
    }

    @Test
    public void educationChecksItsFieldsUploadsTheCertificateAndSaves() throws Exception {
        MainActivity main = signIn();
        UserInfoActivity info = profile(main);
        tap(info.findViewById(R.id.ll_education));
        EducationActivity edu = next(info, EducationActivity.class);
        waitFor(() -> "硕士".equals(text(edu.findViewById(R.id.layout_item2), R.id.layout_value)));
        EditText school = edu.findViewById(R.id.layout_item1).findViewById(R.id.layout_input_value);
        assertEquals("北京师范大学", school.getText().toString());
        school.setText("");
        tap(edu.findViewById(R.id.btn_submit));
        assertEquals("请输入毕业学校", ShadowToast.getTextOfLatestToast());
        school.setText("华东师范大学");
        tap(edu.findViewById(R.id.btn_submit));
        assertEquals("请上传证书照片", ShadowToast.getTextOfLatestToast());
        tap(edu.findViewById(R.id.layout_item2));
        pick(2);
        tap(edu.findViewById(R.id.tv_end_time));
        pick(2012, 7);
        upload(edu, R.id.iv_zs);
        tap(edu.findViewById(R.id.btn_submit));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("博士", text(profile(main), R.id.tv_education_value));
        tap(info.findViewById(R.id.ll_education));
        EducationActivity again = next(info, EducationActivity.class);
        waitFor(() -> "博士".equals(text(again.findViewById(R.id.layout_item2), R.id.layout_value)));
        assertEquals("华东师范大学", text(again.findViewById(R.id.layout_item1), R.id.layout_input_value));
        assertEquals("2012-07", text(again, R.id.tv_end_time));
    }

    @Test
    public void practiceListsEachCertificateTypeAndAddsEditsAndDeletes() throws Exception {
        MainActivity main = signIn();
        UserInfoActivity info = profile(main);
        tap(info.findViewById(R.id.ll_occupation));
        PracticeActivity practice = next(info, PracticeActivity.class);
        View cert = page(practice, "Practice"), supervision = page(practice, "Supervision");
        RecyclerView certs = cert.findViewById(R.id.recyclerView), supervisions = supervision.findViewById(R.id.recyclerView);
        assertEquals("【执业证书】 国家二级心理咨询师", text(row(certs, 0), R.id.item_content));
        assertEquals(0, items(supervisions));

        tap(supervision.findViewById(R.id.btn_new));
        PracticeAddActivity add = next(practice, PracticeAddActivity.class);
        tap(add.findViewById(R.id.btn_submit));
        assertEquals("请选择执业背景类型", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.layout_item1));
        pick(1);
        tap(add.findViewById(R.id.btn_submit));
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_content)).setText("个人督导 100 小时");
        tap(add.findViewById(R.id.btn_submit));
        assertEquals("请上传证书照片", ShadowToast.getTextOfLatestToast());
        upload(add, R.id.iv_photo);
        tap(add.findViewById(R.id.btn_submit));
        waitFor(add::isFinishing);
        ((SmartRefreshLayout) supervision.findViewById(R.id.smartRefresh)).autoRefresh();
        waitFor(() -> items(supervisions) == 1);
        assertEquals("【督导证明】 个人督导 100 小时", text(row(supervisions, 0), R.id.item_content));

        tap(row(certs, 0).findViewById(R.id.item_edit));
        PracticeAddActivity edit = next(practice, PracticeAddActivity.class);
        EditText name = edit.findViewById(R.id.et_content);
        assertEquals("国家二级心理咨询师", name.getText().toString());
        name.setText("国家一级心理咨询师");
        upload(edit, R.id.iv_photo);
        tap(edit.findViewById(R.id.btn_submit));
        waitFor(edit::isFinishing);
        ((SmartRefreshLayout) cert.findViewById(R.id.smartRefresh)).autoRefresh();
        waitFor(() -> "【执业证书】 国家一级心理咨询师".equals(text(row(certs, 0), R.id.item_content)));

        tap(row(supervisions, 0).findViewById(R.id.item_delete));
        waitFor(() -> items(supervisions) == 0);
        ((SmartRefreshLayout) supervision.findViewById(R.id.smartRefresh)).autoRefresh();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, items(supervisions));
    }

    @Test
    public void trainingAddsEditsAndDeletesAndShowsOnTheProfile() throws Exception {
        MainActivity main = signIn();
        UserInfoActivity info = profile(main);
        tap(info.findViewById(R.id.tv_sxbj_value));
        TrainingActivity training = next(info, TrainingActivity.class);
        RecyclerView list = training.findViewById(R.id.recyclerView);
        tap(training.findViewById(R.id.btn_submit));
        TrainingAddActivity add = next(training, TrainingAddActivity.class);
        tap(add.findViewById(R.id.btn_submit));
        assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.layout_start_date));
        pick(2019, 3);
        tap(add.findViewById(R.id.layout_end_date));
        pick(2019, 1);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.layout_end_date));
        pick(2019, 6);
        tap(add.findViewById(R.id.btn_submit));
        assertEquals("请输入培训名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_content)).setText("CBT 连续培训");
        upload(add, R.id.iv_photo);
        tap(add.findViewById(R.id.btn_submit));
        waitFor(add::isFinishing);
        ((SmartRefreshLayout) training.findViewById(R.id.smartRefresh)).autoRefresh();
        waitFor(() -> items(list) == 1);
        assertEquals("2019-03 至 2019-06", text(row(list, 0), R.id.item_time));

        tap(row(list, 0).findViewById(R.id.item_edit));
        TrainingAddActivity edit = next(training, TrainingAddActivity.class);
        EditText name = edit.findViewById(R.id.et_content);
        assertEquals("CBT 连续培训", name.getText().toString());
        name.setText("CBT 高级培训");
        tap(edit.findViewById(R.id.btn_submit));
        waitFor(edit::isFinishing);
        assertEquals("2019-03 至 2019-06  CBT 高级培训", text(profile(main), R.id.tv_sxbj_value));

        ((SmartRefreshLayout) training.findViewById(R.id.smartRefresh)).autoRefresh();
        waitFor(() -> "CBT 高级培训".equals(text(row(list, 0), R.id.item_content)));
        tap(row(list, 0).findViewById(R.id.item_delete));
        waitFor(() -> items(list) == 0);
        assertEquals(0, expert().getAsJsonArray("ExpertTrainingList").size());
    }

    @Test
    public void clientProfileFromAnOrderShowsTheAnswers() throws Exception {
        MainActivity main = signIn();
        OrderDetailActivity.Companion.start(main, "o1001");
        OrderDetailActivity order = next(main, OrderDetailActivity.class);
        java.lang.reflect.Field loaded = OrderDetailActivity.class.getDeclaredField("userProfileInfo");
        loaded.setAccessible(true);
        waitFor(() -> { try { return loaded.get(order) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
        tap(order.findViewById(R.id.scan_personal_file));
        UserProfileShowActivity show = next(order, UserProfileShowActivity.class);
        int[] views = {R.id.user_profile_name_value, R.id.user_profile_sex, R.id.user_profile_birthday_title, R.id.user_profile_birthday_value,
                R.id.user_profile_address_value, R.id.emergency_contact_relation_type, R.id.disease_treatment_type, R.id.suicidal_behavior_type, R.id.reason_value};
        String[] shown = {"陈默", "男", "出生时间", "1995-08-20", "无", "母子", "没有", "有", "工作压力大，常失眠"};
        for (int i = 0; i < views.length; i++) assertEquals(shown[i], text(show, views[i]));
        RecyclerView problems = show.findViewById(R.id.main_problem_recyclerView);
        assertEquals("焦虑", text(row(problems, 0), R.id.item_user_profile_show_text));
        assertEquals("睡眠问题", text(row(problems, 1), R.id.item_user_profile_show_text));
    }

    // ---- helpers

    static JsonObject expert() {
        return StubServer.account("expert01").getAsJsonObject("Expert");
    }

    static View mine(MainActivity main) {
        tap(main.findViewById(R.id.main_tab_mine));
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) return f.requireView();
        throw new AssertionError("no Mine tab");
    }

    /** Mine tab → header → the profile, loaded. */
    static UserInfoActivity profile(MainActivity main) {
        tap(mine(main).findViewById(R.id.user_info_layout));
        UserInfoActivity info = next(main, UserInfoActivity.class);
        waitFor(() -> "林晓".equals(text(info, R.id.tv_realname_value)));
        return info;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Picks a photo in the album for the image view `id` and waits until it is uploaded and shown. */
    static void upload(Activity a, int id) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EasyPhotos.setPendingResult(Collections.singletonList(jpeg("photo.jpg", 400, 300)));
        ImageView view = a.findViewById(id);
        view.setImageDrawable(null);
        tap(view);
        waitFor(() -> view.getDrawable() != null);
    }

    private static View page(PracticeActivity practice, String type) {
        for (Fragment f : practice.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.requireArguments().getString(INSTANCE.getINTENT_TYPE()))) return f.requireView();
        }
        throw new AssertionError("no page " + type);
    }

    private static int items(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** The row view at a position of a list, once laid out. */
    static View row(RecyclerView rv, int position) {
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null
                && !(rv.getAdapter() instanceof BaseQuickAdapter && items(rv) <= position));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static CheckedTextView parent(RecyclerView rv, int position) {
        return row(rv, position).findViewById(R.id.item_cb_checked);
    }

    private static RecyclerView sub(RecyclerView rv, int position) {
        return row(rv, position).findViewById(R.id.item_recyclerview);
    }

    /** Opens the province → city → area picker from an address screen, taps the three names and hands the area back. */
    static void pickArea(Activity from, String... names) throws Exception {
        tap(from.findViewById(from instanceof AddressInputActivity ? R.id.ll_check_city : R.id.layout_city));
        AreaListActivity areas = answer(from, AreaListActivity.class);
        String[] pages = {"mProvince", "mCity", "mArea"};
        for (int i = 0; i < 3; i++) {
            java.lang.reflect.Field f = AreaListActivity.class.getDeclaredField(pages[i]);
            f.setAccessible(true);
            ListView list = (ListView) ((AreaPager) f.get(areas)).getView();
            String name = names[i];
            waitFor(() -> position(list, name) >= 0);
            list.performItemClick(null, position(list, name), 0);
        }
        waitFor(areas::isFinishing);
        shadowOf(from).receiveResult(areas.getIntent(), shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) if (name.equals(String.valueOf(list.getItemAtPosition(i)))) return i;
        return -1;
    }

    /** The last start of that screen for a result (the plain starts before it are passed over). */
    static ShadowActivity.IntentForResult started(Activity from, String cls) {
        ShadowActivity.IntentForResult started;
        do started = shadowOf(from).getNextStartedActivityForResult();
        while (started != null && !cls.equals(started.intent.getComponent().getClassName()));
        assertNotNull(cls + " not started", started);
        Intent plain = shadowOf(from).peekNextStartedActivity();
        if (plain != null && plain.filterEquals(started.intent)) shadowOf(from).getNextStartedActivity();
        return started;
    }

    /** Opens the screen `from` started for a result; the stand-in screens (album, camera) answer at once and their answer goes back. */
    static <T extends Activity> T answer(Activity from, Class<T> cls) {
        ShadowActivity.IntentForResult started = started(from, cls.getName());
        T child = Robolectric.buildActivity(cls, started.intent).setup().get();
        if (child.isFinishing()) shadowOf(from).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return child;
    }

    /** Turns the wheels of the open picker to these positions and taps 确定. */
    static void pick(int... values) {
        List<NumberPicker> wheels = new ArrayList<>();
        waitFor(() -> {
            wheels.clear();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), wheels);
            return !wheels.isEmpty();
        });
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < values.length; i++) {
            NumberPicker w = wheels.get(i);
            int old = w.getValue();
            w.setValue(values[i]);
            shadowOf(w).getOnValueChangeListener().onValueChange(w, old, values[i]);
        }
        for (View b : buttons(d.getWindow().getDecorView())) if ("确定".contentEquals(((TextView) b).getText())) b.performClick();
    }

    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static List<View> buttons(View v) {
        ArrayList<View> out = new ArrayList<>();
        v.findViewsWithText(out, "确定", View.FIND_VIEWS_WITH_TEXT);
        return out;
    }

    /** A JPEG of the given size: what the album or the camera hands over. */
    static File jpeg(String name, int width, int height) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }
}
