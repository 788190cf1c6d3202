/*
 * Drives the consultant app's Mine tab, profile editors, identity and qualification verification,
 * and an order's client profile through real activities under Robolectric, with StubServer holding
 * the backend's JSON state. Each test reads or edits that state: mostly the expert01 account's
 * Expert object, and sometimes MsgApi state. It then taps views by id, fills fields and checks
 * toasts, started intents and the server-side JSON. Album, camera, crop and area screens started
 * for a result are built by hand, and their results are passed back to the caller with
 * receiveResult. Helpers such as answer, crop and areas must therefore be called in the same order
 * the app starts those screens. Picker dialogs are found through ShadowDialog and turned one wheel
 * at a time.
 */
package com.cyretix.consultant.mine;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.text.TextUtils;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyretix.consultant.*;
import com.cyretix.consultant.common.application.MyApplication;
import com.cyretix.consultant.common.utils.SPUtils;
import com.cyretix.consultant.common.view.AreaPager;
import com.cyretix.consultant.eap.report.close.CloseReportAct;
import com.cyretix.consultant.eap.report.consult.ConsultationReportAct;
import com.cyretix.consultant.eap.report.continuation.ContinuationReportAct;
import com.cyretix.consultant.login.LoginActivity;
import com.cyretix.consultant.work.EvaluateListActivity;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.lee.orclibrary.CameraActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yalantis.ucrop.UCropActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import stubserver.MsgApi;
import stubserver.StubServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.*;

import static com.cyretix.consultant.R.id.*;
import static com.cyretix.consultant.common.Contacts.INSTANCE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab, the expert's profile screens and becoming an expert, through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MineTest extends AppTest {

    /**
     * Checks the Mine header and the EAP block, each row's target screen, the refused and dialling
     * rows, and a reload after the server's Expert changes.
     */
    @Test
    public void mineTabShowsTheExpertOpensItsRowsAndRefreshes() {
        MainActivity main = signIn();
        View mine = mine(main);
        // The header fills in after a server answer, so the name is waited on first; the other
        // header fields are then read directly.
        waitFor(() -> "林晓".equals(text(mine, tv_name)));
        assertEquals("资深咨询师", text(mine, tv_occupation));
        assertEquals(View.VISIBLE, mine.findViewById(mine_eap_layout).getVisibility());
        // Rows and screens are paired by index, and opens takes each started intent as it taps, so
        // both arrays must follow the tap order. Two rows lead to SettingActivity and two to
        // OrderListActivity.
        opens(main, mine, new int[]{user_info_layout, iv_app_setting, ll_mine_order, ll_mine_wallet, ll_mine_funs,
                        ll_mine_evaluate, ll_mine_post, btn_feedback, btn_about_us, btn_setting, eap_order_manager,
                        consultation_report, case_resolution_report, extension_report},
                UserInfoActivity.class, SettingActivity.class, OrderListActivity.class, WalletActivity.class, FunsListActivity.class,
                EvaluateListActivity.class, ArticleActivity.class, CommonEditActivity.class, AboutUsActivity.class, SettingActivity.class,
                OrderListActivity.class, ConsultationReportAct.class, CloseReportAct.class, ContinuationReportAct.class);
        // This row only answers with a toast and starts no screen.
        refused(mine, ll_mine_question, "敬请期待");
        tap(mine, btn_customer_service);
        // The customer-service tap only raises a confirm dialog; the dial intent appears after its
        // positive button.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("tel:400-0000000", shadowOf(main).getNextStartedActivity().getDataString());

        // Editing the account's Expert JSON shows only after refresh reloads the tab; with IsEap
        // false the EAP block turns GONE.
        expert().addProperty("Name", "林晓明");
        expert().addProperty("IsEap", false);
        refresh(mine);
        waitFor(() -> "林晓明".equals(text(mine, tv_name)));
        assertEquals(View.GONE, mine.findViewById(mine_eap_layout).getVisibility());
    }

    @Test
    public void profileTakesANewAvatarThroughCropAndOpensEachEditor() throws Exception {
        MainActivity main = signIn();
        UserInfoActivity info = profile(main);
        assertEquals("北京市北京市朝阳区", text(info, tv_city_value));
        // One 400×300 picture is used for both passes; because it is not square, square() can
        // later show that cropping took effect before the upload.
        File picked = jpeg(400, 300);
        // Camera and album both pass through the EasyPhotos screen. On the camera pass crop only
        // opens the crop screen (done false); only the album pass taps 确定 and returns a cropped
        // image to upload.
        for (int source : new int[]{dialog_start_camera, dialog_start_album}) {
            // The pending picture is set again before each pass.
            album(picked);
            tap(info, iv_avator);
            // The source buttons sit in the chooser dialog's decor view, not in the activity.
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), source);
            answer(info, EasyPhotosActivity.class);
            crop(info, source == dialog_start_album);
        }
        // After the upload the app-wide avatar URL must match the server's HeadImageUrl, and the
        // image at that URL must be square.
        waitFor(() -> !MyApplication.Companion.getAvatorUrl().isEmpty());
        assertEquals(expert().get("HeadImageUrl").getAsString(), MyApplication.Companion.getAvatorUrl());
        square(MyApplication.Companion.getAvatorUrl());
        waitFor(() -> ((ImageView) info.findViewById(iv_avator)).getDrawable() != null);
        // The new avatar must show on both the profile and the Mine tab.
        waitFor(() -> ((ImageView) mine(main).findViewById(iv_avator)).getDrawable() != null);

        // ll_city and ll_fece_talk both open AddressInputActivity, and three rows share
        // CommonCheckedActivity; the mode each one opens in is checked in later tests.
        opens(info, info, new int[]{ll_city, ll_fece_talk, ll_education, ll_occupation,
                        ll_be_good_at, ll_be_good_at_group, ll_good_at_herapy, ll_language, ll_personal_message, tv_sxbj_value},
                AddressInputActivity.class, AddressInputActivity.class, EducationActivity.class, PracticeActivity.class, CategoryCheckedActivity.class,
                CommonCheckedActivity.class, CommonCheckedActivity.class, CommonCheckedActivity.class, CommonEditActivity.class, TrainingActivity.class);
    }

    @Test
    public void messageDescriptionAndStyleSaveAndReadBackAndFeedbackToasts() {
        MainActivity main = signIn();
        UserInfoActivity info = profile(main);
        // These are parallel arrays. Each editor opens with the server value of keys[i] and
        // refuses a lone space with 请输入 followed by titles[i].
        int[] rows = {ll_personal_message, ll_personal_desc, ll_consult_style};
        String[] keys = {"PersonalMessage", "Description", "ConsultStyle"}, titles = {"个人寄语", "个人简介", "咨询风格"};
        for (int i = 0; i < 3; i++) {
            CommonEditActivity edit = open(info, rows[i], CommonEditActivity.class);
            assertEquals(expert().get(keys[i]).getAsString(), text(edit, et_content));
            // Because the editor is an Activity, type also taps btn_submit, so this single space
            // is submitted and refused.
            type(edit, et_content, " ");
            assertEquals("请输入" + titles[i], toast());
            // The second type submits real text; once saved has seen the success toast, the server
            // JSON must hold the new text.
            type(edit, et_content, "新的" + titles[i]);
            saved();
            assertEquals("新的" + titles[i], expert().get(keys[i]).getAsString());
        }
        // A freshly opened profile and editor must read the saved style back from the server.
        assertEquals("新的咨询风格", text(open(profile(main), ll_consult_style, CommonEditActivity.class), et_content));

        // Feedback reuses CommonEditActivity; typing submits it, and the toast confirms it was
        // sent.
        tap(mine(main), btn_feedback);
        type(next(main, CommonEditActivity.class), et_content, "希望增加夜间时段");
        assertEquals("成功", toast());
    }

    @Test
    public void therapiesLanguagesAndGroupsTakeUpToFiveAndAreKeptHereAndOnTheServer() {
        UserInfoActivity info = profile(signIn());
        CommonCheckedActivity therapy = open(info, ll_good_at_herapy, CommonCheckedActivity.class);
        assertTrue(checked(therapy, 0)); // CBT, stored at login
        // Row 0 is already on, so rows 1–4 take the count to five; the tap on row 5 is refused
        // with the limit toast and leaves that row unchecked.
        for (int i = 1; i <= 5; i++) tap(row(therapy, i));
        assertEquals("最多选择5个", toast());
        assertFalse(checked(therapy, 5));
        tap(therapy, btn_save);
        // Saving writes the same JSON array text to SharedPreferences under the good-at key and to
        // the server's GoodAtTherapyList.
        String five = "[\"CBT\",\"Psychoanalysis\",\"FamilyTherapy\",\"Mindfulness\",\"Narrative\"]";
        waitFor(() -> five.equals(SPUtils.INSTANCE.getString(info, INSTANCE.getSP_USER_GOOD_AT_LIST(), "")));
        assertEquals(five, expert().get("GoodAtTherapyList").toString());

        CommonCheckedActivity language = open(info, ll_language, CommonCheckedActivity.class);
        tap(row(language, 0));
        // Saving an empty list is refused; row 1 is then checked so that exactly one language is
        // saved.
        tap(row(language, 2)); // Mandarin and English were on: none left
        refused(language, btn_save, "请至少选择一项");
        tap(row(language, 1));
        tap(language, btn_save);
        waitFor(() -> "[\"Cantonese\"]".equals(expert().get("LanguageTypeList").toString()));

        CommonCheckedActivity group = open(info, ll_be_good_at_group, CommonCheckedActivity.class);
        // Row 3 is added to the group already stored, so two groups reach the server.
        tap(row(group, 3));
        tap(group, btn_save);
        waitFor(() -> "[\"Adult\",\"Family\"]".equals(expert().get("ExpertiseGroupList").toString()));

        CommonCheckedActivity again = open(info, ll_good_at_herapy, CommonCheckedActivity.class);
        // When the list is reopened, rows 0–4 are checked and row 5 is not, which matches what was
        // saved.
        for (int i = 0; i < 6; i++) assertEquals(i < 5, checked(again, i));
    }

    @Test
    public void categoriesTakeThreeParentsAndFiveSubsEachAndReadBack() {
        UserInfoActivity info = profile(signIn());
        CategoryCheckedActivity cat = open(info, ll_be_good_at, CategoryCheckedActivity.class);
        assertTrue(parent(cat, 0).isChecked()); // 焦虑 was saved
        // With parent 0 on, parents 1 and 2 bring the count to three, so parent 3 is refused with
        // the main-category toast.
        for (int i = 1; i <= 3; i++) tap(parent(cat, i));
        assertEquals("最多选择3个主类", toast());
        // The toast is cleared so the next assertion cannot pass on the previous toast.
        ShadowToast.reset();
        // Tapping a sub of a parent that cannot be checked meets the same three-parent refusal.
        tap(sub(cat, 3, 0));
        assertEquals("最多选择3个主类", toast());
        tap(parent(cat, 2)); // off again, with its sub
        // With a slot now free, the first sub tap also checks parent 3. The sixth sub tap is
        // refused with the five-sub toast.
        for (int i = 0; i < 6; i++) tap(sub(cat, 3, i));
        assertEquals("最多选择5个子类", toast());
        assertTrue(parent(cat, 3).isChecked());
        tap(cat, btn_save);
        saved();

        CategoryCheckedActivity again = open(info, ll_be_good_at, CategoryCheckedActivity.class);
        // Read back: parents 0, 1 and 3 are on and 2 is off; of parent 3's subs, index 4 is on and
        // index 5 is off.
        for (int i = 0; i < 4; i++) assertEquals(i != 2, parent(again, i).isChecked());
        assertTrue(((CheckedTextView) sub(again, 3, 4)).isChecked());
        assertFalse(((CheckedTextView) sub(again, 3, 5)).isChecked());
        tap(parent(again, 3)); // off, then on again: the parent takes five of its six subs
        settle(); // the row is drawn again before it is found again
        tap(parent(again, 3));
        // The last save left 保存成功 as the latest toast; clearing it makes saved() wait for the new
        // save.
        ShadowToast.reset();
        tap(again, btn_save);
        saved();
        CategoryCheckedActivity last = open(info, ll_be_good_at, CategoryCheckedActivity.class);
        // After parent 3 is turned off and on again, its subs 0–4 are checked and sub 5 is not.
        for (int i = 0; i < 6; i++) assertEquals(i < 5, ((CheckedTextView) sub(last, 3, i)).isChecked());
    }

    @Test
    public void cityAndWorkAddressPickTheAreaAndSaveAndReadBack() throws Exception {
        MainActivity main = signIn();
        UserInfoActivity info = profile(main);
        AddressInputActivity city = open(info, ll_city, AddressInputActivity.class);
        // The city mode shows the saved value and hides the detailed-address field.
        assertEquals("北京市北京市朝阳区", text(city, tv_id_verify_value));
        assertEquals(View.GONE, city.findViewById(et_address).getVisibility());
        // The saved city on screen does not count as a choice: submitting before an area is picked
        // is refused.
        refused(city, "请选择省市区/县");
        pickArea(city, "广东省", "深圳市", "南山区");
        assertEquals("广东省深圳市南山区", text(city, tv_id_verify_value));
        tap(city, btn_submit);
        saved();
        // A fresh profile must show the new city.
        assertEquals("广东省深圳市南山区", text(profile(main), tv_city_value));

        // The work address is validated in order: room type, then area, then detailed address.
        AddressInputActivity work = open(info, ll_fece_talk, AddressInputActivity.class);
        refused(work, "请选择咨询室类型");
        tap(work, layout_type);
        // Wheel value 1 is the type that is read back below as 共享咨询室.
        pick(1);
        refused(work, "请选择省市区/县");
        pickArea(work, "北京市", "北京市", "海淀区");
        refused(work, "请输入详细地址");
        // type taps btn_submit, so this single call also saves.
        type(work, et_address, "学院路 38 号");
        saved();

        AddressInputActivity saved = open(info, ll_fece_talk, AddressInputActivity.class);
        waitFor(() -> "共享咨询室".equals(text(saved.findViewById(layout_type), layout_value)));
        assertEquals("北京市北京市海淀区", text(saved, tv_id_verify_value));
        assertEquals("学院路 38 号", text(saved, et_address));
    }

    @Test
    public void educationChecksItsFieldsUploadsTheCertificateAndSaves() throws Exception {
        MainActivity main = signIn();
        EducationActivity edu = open(profile(main), ll_education, EducationActivity.class);
        // layout_item2 is the degree row and layout_item1 is the school row; each holds its own
        // value view.
        View type = edu.findViewById(layout_item2), school = edu.findViewById(layout_item1);
        waitFor(() -> "硕士".equals(text(type, layout_value)));
        assertEquals("北京师范大学", text(school, layout_input_value));
        // type on a View does not submit, so the following refused call taps btn_submit.
        type(school, layout_input_value, "");
        refused(edu, "请输入毕业学校");
        type(school, layout_input_value, "华东师范大学");
        // The saved degree passes validation, so the photo is the next missing field.
        refused(edu, "请上传证书照片");
        tap(type);
        // Value 2 on the degree wheel is the one shown on the profile as 博士. The end date takes
        // year and month wheels.
        pick(2);
        tap(edu, tv_end_time);
        pick(2012, 7);
        upload(edu, iv_zs);
        tap(edu, btn_submit);
        saved();
        assertEquals("博士", text(profile(main), tv_education_value));

        // with nothing saved, the type shows only its placeholder, which is no choice
        ((JsonObject) MsgApi.state("ExpertProfiles")).getAsJsonObject("e20001").remove("Education");
        EducationActivity none = open(profile(main), ll_education, EducationActivity.class);
        // The form is left to settle before typing, so the value typed is not overwritten when the
        // form is filled.
        settle();
        type(none.findViewById(layout_item1), layout_input_value, "华东师范大学");
        refused(none, "请选择最高学历");
    }

    @Test
    public void practiceListsEachCertificateTypeAndAddsEditsAndDeletes() throws Exception {
        PracticeActivity practice = open(profile(signIn()), ll_occupation, PracticeActivity.class);
        waitFor(() -> practice.getSupportFragmentManager().getFragments().size() > 1); // one per certificate type
        List<Fragment> pages = practice.getSupportFragmentManager().getFragments();
        // Page 0 lists certificates and page 1 lists supervision, as the assertions on their rows
        // show.
        View cert = pages.get(0).requireView(), supervision = pages.get(1).requireView();
        assertEquals("【执业证书】 国家二级心理咨询师", text(row(cert, 0), item_content));
        assertEquals(0, items(supervision));

        tap(supervision, btn_new);
        PracticeAddActivity add = next(practice, PracticeAddActivity.class);
        // The add screen checks type, then name, then photo. Typing the name also submits, which
        // gives the photo refusal checked next.
        refused(add, "请选择执业背景类型");
        tap(add, layout_item1);
        pick(1);
        refused(add, "请输入名称");
        type(add, et_content, "个人督导 100 小时");
        assertEquals("请上传证书照片", toast());
        upload(add, iv_photo);
        tap(add, btn_submit);
        // A complete form finishes the screen, but the list shows the new entry only after a
        // refresh.
        waitFor(add::isFinishing);
        refresh(supervision);
        waitFor(() -> "【督导证明】 个人督导 100 小时".equals(text(row(supervision, 0), item_content)));

        // item_edit opens the same add screen filled with the row's name; after a new photo, type
        // submits and closes it.
        tap(row(cert, 0), item_edit);
        PracticeAddActivity edit = next(practice, PracticeAddActivity.class);
        assertEquals("国家二级心理咨询师", text(edit, et_content));
        upload(edit, iv_photo);
        type(edit, et_content, "国家一级心理咨询师");
        waitFor(edit::isFinishing);
        refresh(cert);
        waitFor(() -> "【执业证书】 国家一级心理咨询师".equals(text(row(cert, 0), item_content)));

        // Deleting the only supervision row empties the list and shows a success toast.
        tap(row(supervision, 0), item_delete);
        waitFor(() -> items(supervision) == 0 && "删除成功".equals(toast()));
    }

    @Test
    public void trainingAddsEditsAndDeletesAndShowsOnTheProfile() throws Exception {
        MainActivity main = signIn();
        TrainingActivity training = open(profile(main), tv_sxbj_value, TrainingActivity.class);
        TrainingAddActivity add = open(training, btn_submit, TrainingAddActivity.class);
        // The training form checks the start date first.
        refused(add, "请选择开始日期");
        tap(add, layout_start_date);
        pick(2019, 3);
        tap(add, layout_end_date);
        // An end month before the start month is refused with a toast, and the end date is picked
        // again.
        pick(2019, 1);
        assertEquals("结束时间不能早于开始时间", toast());
        tap(add, layout_end_date);
        pick(2019, 6);
        refused(add, "请输入培训名称");
        // The photo goes in before the name, because type submits and a full form closes the
        // screen.
        upload(add, iv_photo);
        type(add, et_content, "CBT 连续培训");
        waitFor(add::isFinishing);
        refresh(training);
        waitFor(() -> items(training) == 1);
        // Each row shows its period as two year-month values joined by 至.
        assertEquals("2019-03 至 2019-06", text(row(training, 0), item_time));

        // With button 0, open taps item_edit on row 0.
        TrainingAddActivity edit = open(training, 0, TrainingAddActivity.class);
        assertEquals("CBT 连续培训", text(edit, et_content));
        type(edit, et_content, "CBT 高级培训");
        waitFor(edit::isFinishing);
        // The profile shows the period, two spaces, then the name.
        assertEquals("2019-03 至 2019-06  CBT 高级培训", text(profile(main), tv_sxbj_value));

        tap(row(training, 0), item_delete);
        waitFor(() -> items(training) == 0);
        // Deleting the row also empties the server's ExpertTrainingList.
        assertEquals(0, expert().getAsJsonArray("ExpertTrainingList").size());
    }

    @Test
    public void identityVerificationRegistersTheExpertThenTheQualificationFollows() throws Exception {
        // With Expert removed from the account, login lands on the verification guide instead of
        // the main screen.
        StubServer.account("expert01").remove("Expert");
        VerifyIdentGuideActivity guide = login(VerifyIdentGuideActivity.class);
        tap(guide, btn_next);
        tap(guide, btn_ident); // before the ID types are in, the tap loads them and then checks
        // Without the agreement box ticked, the tap is refused with the agreement toast.
        waitFor(() -> "请先同意云舟咨询《专家入驻协议》".equals(toast()));
        ((CheckBox) guide.findViewById(cb_agreement)).setChecked(true);
        VerifyIdentActivity ident = open(guide, btn_ident, VerifyIdentActivity.class);
        for (int side = 0; side < 2; side++) { // the stand-in knows the card by the picture's size
            CameraActivity.setPendingImage(jpeg(860, 540 + side));
            tap(ident, side == 0 ? ll_imageVeiwA : ll_imageVeiwB);
            answer(ident, CameraActivity.class);
        }
        // Once the recognised card data arrives, submitting starts the confirm screen.
        tap(ident, identSubmit);
        waitFor(() -> shadowOf(ident).peekNextStartedActivity() != null);

        IdentConfirmActivity confirm = next(ident, IdentConfirmActivity.class);
        // The confirm screen is filled from the card: name, ID number, sex and validity dates.
        waitFor(() -> "王小明".equals(text(confirm.findViewById(layout_realname), layout_input_value))
                && "2036-04-01".equals(text(confirm, tv_end_time)));
        assertEquals("110101199003150031", text(confirm.findViewById(layout_indent_num), layout_input_value));
        assertTrue(((RadioButton) confirm.findViewById(rb_man)).isChecked());
        assertEquals("2016-04-01", text(confirm, tv_start_time));

        RealnameInputActivity realname = open(confirm, btn_submit, RealnameInputActivity.class);
        // The birthday is already filled in when the screen opens.
        assertEquals("1990-03-15", text(realname.findViewById(layout_birthday), layout_value));
        album(jpeg(400, 300));
        // Here the avatar tap goes straight to the album and then to crop, with no chooser dialog
        // in between.
        tap(realname, iv_avator);
        waitFor(() -> shadowOf(realname).peekNextStartedActivity() != null);
        crop(realname, true);
        // Work location is checked only after the avatar URL is set in the ident body.
        waitFor(() -> !TextUtils.isEmpty(realname.getIdentBody().getHeadImageUrl()));
        refused(realname, "工作地点不能为空");
        pickArea(realname, "广东省", "广州市", "天河区");
        tap(realname, btn_submit);
        waitFor(() -> shadowOf(realname).peekNextStartedActivity() != null);
        // Submitting creates the Expert on the server with the picked city's name and the cropped
        // avatar URL, and the image at that URL must be square.
        assertEquals("广州市", expert().get("CityCodeName").getAsString());
        assertEquals(realname.getIdentBody().getHeadImageUrl(), expert().get("HeadImageUrl").getAsString());
        square(expert().get("HeadImageUrl").getAsString());

        VerifyStatusActivity status = next(realname, VerifyStatusActivity.class);
        // Right after registration the status reads as identity under review, and its button leads
        // on to qualification.
        waitFor(() -> "身份认证审核中...".equals(text(status, textView2)));
        assertEquals("下一步，资质认证", text(status, button));
        QulificationAddActivity cert = open(status, button, QulificationAddActivity.class);
        // The qualification form checks type, number, issue date and photo, in that order.
        refused(cert, "请选择类型");
        tap(cert, layout_item1);
        pick(1);
        refused(cert, "请输入证件号");
        type(cert.findViewById(layout_item2), layout_input_value, "PT-2018-0612");
        refused(cert, "请选择发证日期");
        tap(cert, layout_item3);
        // The issue date uses three wheels: year, month and day.
        pick(2018, 6, 12);
        refused(cert, "请上传证件照");
        upload(cert, iv_photo);
        // Submitting returns to the status screen. The server holds the certificate name for type
        // 1, and the button is hidden.
        VerifyStatusActivity done = open(cert, btn_submit, VerifyStatusActivity.class);
        assertEquals("心理治疗师证书", expert().get("CertificateName").getAsString());
        assertEquals("资质认证完成，请等待审核", text(done, textView2));
        assertEquals(View.GONE, done.findViewById(button).getVisibility());
    }

    @Test
    public void aTypeWithoutValueIsLoadedOnceAndAPhotoReachesTheScreenMadeAgain() throws Exception {
        StubServer.account("expert01").remove("Expert");
        ((JsonObject) MsgApi.state("DataItems")).getAsJsonArray("IDCardType").get(1).getAsJsonObject().addProperty("ItemValue", "");
        VerifyIdentGuideActivity guide = login(VerifyIdentGuideActivity.class);
        tap(guide, btn_next);
        settle();
        String types = "base-api/api/v1/DataItem/GetDataItemDetailListByItemValue";
        // The request count to the ID-type endpoint is taken before the tap, so the tap's own
        // reload can be counted.
        int asked = StubServer.hits(types);
        tap(guide, btn_hz); // 护照 has no value: the types are asked for once more, then no more
        settle();
        assertEquals(asked + 1, StubServer.hits(types));

        ((CheckBox) guide.findViewById(cb_agreement)).setChecked(true);
        tap(guide, btn_ident);
        // The intent that started VerifyIdentActivity is kept so a second instance can be built
        // from it.
        Intent start = shadowOf(guide).peekNextStartedActivity();
        VerifyIdentActivity ident = next(guide, VerifyIdentActivity.class);
        CameraActivity.setPendingImage(jpeg(860, 540));
        tap(ident, ll_imageVeiwA);
        // started() takes the camera start without giving its result to ident.
        ShadowActivity.IntentForResult shot = started(ident, CameraActivity.class.getName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shot.intent).setup().get();
        VerifyIdentActivity again = Robolectric.buildActivity(VerifyIdentActivity.class, start).setup().get(); // as after rotation
        // The camera's result goes to the rebuilt screen, which must still show the photo.
        again.onActivityResult(shot.requestCode, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertNotNull(((ImageView) again.findViewById(imageVeiwA)).getDrawable());
    }

    @Test
    public void statusScreenShowsEachReviewStateAndItsNextStep() {
        // Each row holds the identity state, the certificate state, the status text, the button
        // label and the end of the class name the button starts.
        String[][] states = {{"AuthNotPass", "WaitUpload", "身份认证失败，请重新认证", "重新认证", "VerifyIdentGuideActivity"},
                {"Reviewing", "Reviewing", "身份认证审核中...", "身份认证审核中...", "LoginActivity"},
                {"AuthPass", "WaitUpload", "未进行资质认证", "资质认证", "QulificationAddActivity"},
                {"AuthPass", "AuthNotPass", "资质认证失败，请重新认证", "重新认证", "QulificationAddActivity"}};
        for (String[] s : states) {
            expert().addProperty("IdentityReviewedState", s[0]);
            expert().addProperty("CertificateReviewedState", s[1]);
            // For each state pair, login lands on the status screen.
            VerifyStatusActivity status = login(VerifyStatusActivity.class);
            assertEquals(s[2], text(status, textView2));
            assertEquals(s[3], text(status, button));
            tap(status, button);
            assertTrue(shadowOf(status).getNextStartedActivity().getComponent().getClassName().endsWith(s[4]));
            // The button also finishes the status screen.
            assertTrue(status.isFinishing());
        }
    }

    @Test
    public void clientProfileFromAnOrderShowsTheAnswers() throws Exception {
        MainActivity main = signIn();
        UserProfileShowActivity show = profileFromDetail(main, "o01");
        // views and shown are parallel arrays.
        int[] views = {user_profile_name_value, user_profile_birthday_title, user_profile_address_value,
                emergency_contact_relation_type, disease_treatment_type, suicidal_behavior_type, reason_value};
        String[] shown = {"张先生", "出生时间", "北京市东城区", "配偶", "没有", "没有", "最近睡眠不好，工作压力大"};
        for (int i = 0; i < views.length; i++) assertEquals(shown[i], text(show, views[i]));
        // Row 1 of the main-problem list holds the second problem.
        assertEquals("职场压力", text(row(show, main_problem_recyclerView, 1), item_user_profile_show_text));
        UserProfileShowActivity other = profileFromDetail(main, "o02");
        assertEquals("王女士", text(other, user_profile_name_value));
        assertEquals("和伴侣沟通总是吵架", text(other, reason_value));

        network(false); // the profile can't come, so 查看个人档案 has nothing to show
        OrderDetailActivity.Companion.start(main, "o01");
        OrderDetailActivity offline = next(main, OrderDetailActivity.class);
        tap(offline, scan_personal_file);
        // The tap starts nothing, because no profile was loaded.
        assertNull(shadowOf(offline).peekNextStartedActivity());
    }

    /** Opens the order's detail and, once the client's profile has come, its 查看个人档案. */
    static UserProfileShowActivity profileFromDetail(MainActivity main, String orderId) throws Exception {
        // The detail screen is started from main, and next picks it up from main's started
        // intents.
        OrderDetailActivity.Companion.start(main, orderId);
        return openProfile(next(main, OrderDetailActivity.class));
    }

    /** 查看档案 does nothing until the client profile has loaded. */
    static UserProfileShowActivity openProfile(OrderDetailActivity order) throws Exception {
        // The private userProfileInfo field is read by reflection; it becomes non-null once the
        // client profile has loaded.
        Field loaded = OrderDetailActivity.class.getDeclaredField("userProfileInfo");
        loaded.setAccessible(true);
        waitFor(() -> { try { return loaded.get(order) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
        return open(order, scan_personal_file, UserProfileShowActivity.class);
    }

    // ---- helpers

    static JsonObject expert() {
        // Returns the Expert object inside the account's JSON. Tests read it to check what was
        // saved and edit it before screens load it.
        return StubServer.account("expert01").getAsJsonObject("Expert");
    }

    static void saved() {
        waitFor(() -> "保存成功".equals(toast()));
    }

    static String toast() {
        // Only the latest toast is returned, so it can be stale; tests reset ShadowToast or wait
        // for a new text.
        return ShadowToast.getTextOfLatestToast();
    }

    static View root(Object in) {
        // An Activity is searched from its decor view; any other object is cast to View and throws
        // if it is not one.
        return in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
    }

    static void tap(Object in, int id) {
        tap(root(in).findViewById(id));
    }

    static String text(Object in, int id) {
        return ((TextView) root(in).findViewById(id)).getText().toString();
    }

    /**
     * For an Activity this sets the text and then taps btn_submit; for a View it only sets the
     * text.
     */
    static void type(Object in, int field, String text) {
        ((TextView) root(in).findViewById(field)).setText(text);
        if (in instanceof Activity) tap(in, btn_submit);
    }

    static void refused(Object in, String message) {
        refused(in, btn_submit, message);
    }

    /**
     * Taps the button and requires the latest toast to be message.
     */
    static void refused(Object in, int button, String message) {
        tap(in, button);
        assertEquals(message, toast());
    }

    /**
     * Pending transactions are run so the fragment exists; the method returns the MineFragment's
     * view or fails.
     */
    static View mine(MainActivity main) {
        tap(main, main_tab_mine);
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) return f.requireView();
        throw new AssertionError("no Mine tab");
    }

    /**
     * A filled real-name field shows that the profile data has arrived.
     */
    static UserInfoActivity profile(MainActivity main) {
        tap(mine(main).findViewById(user_info_layout));
        UserInfoActivity info = next(main, UserInfoActivity.class);
        waitFor(() -> !text(info, tv_realname_value).isEmpty());
        return info;
    }

    /**
     * A button of 0 means the edit button of row 0. The method waits for a start, then next takes
     * it as cls.
     */
    static <T extends Activity> T open(Activity from, int button, Class<T> cls) {
        tap(button == 0 ? row(from, 0).findViewById(item_edit) : from.findViewById(button));
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, cls);
    }

    /**
     * Taps are searched in `in`, such as the Mine view inside main, while the started intents are
     * read from `a`, one per row.
     */
    static void opens(Activity a, Object in, int[] rows, Class<?>... screens) {
        for (int i = 0; i < rows.length; i++) {
            tap(in, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Builds a fresh LoginActivity and switches to account login. Credentials are typed into the
     * root View so nothing is submitted early, then the agreement box is ticked. The login button
     * must start expected.
     */
    static <T extends Activity> T login(Class<T> expected) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, tv_account_login);
        type(root(login), et_account, "expert01");
        type(root(login), et_pwd, "abc123");
        ((CheckBox) login.findViewById(cb_agreement)).setChecked(true);
        return open(login, btn_account_login, expected);
    }

    static void album(File picture) {
        // Camera permission is granted so either source can start, and the picture is queued as
        // the picker's result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EasyPhotos.setPendingResult(Collections.singletonList(picture));
    }

    /** Opens the crop screen the app started; with done, taps 确定 there and hands its answer back. */
    static void crop(Activity from, boolean done) {
        // The crop screen is built from the start; without done, no result is returned.
        UCropActivity crop = answer(from, UCropActivity.class);
        if (!done) return;
        tap(withText(crop.getWindow().getDecorView(), "确定"));
        // The result goes back to `from` paired with the crop screen's own start intent.
        shadowOf(from).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** The uploaded picture, fetched from the stand-in, is square. */
    static void square(String url) throws Exception {
        // The image is read from the server URL, and its width must equal its height.
        BufferedImage picture = ImageIO.read(new URL(url));
        assertEquals(picture.getWidth(), picture.getHeight());
    }

    /** Album → Luban → upload for the image view `id`, until it shows. */
    static void upload(Activity a, int id) throws Exception {
        // The drawable is cleared first, so a non-null drawable proves a new upload arrived.
        album(jpeg(400, 300));
        ImageView view = a.findViewById(id);
        view.setImageDrawable(null);
        tap(view);
        waitFor(() -> view.getDrawable() != null);
    }

    public static File jpeg(int width, int height) throws Exception {
        // Writes an all-black RGB JPEG of the given size to a temp file in the app's cache
        // directory.
        File f = File.createTempFile("pic", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    static View row(Object root, int position) {
        return row(root, recyclerView, position);
    }

    static View row(Object root, int list, int position) {
        // For a BaseQuickAdapter list a view holder alone is not enough; its data must also reach
        // past position.
        RecyclerView rv = root(root).findViewById(list);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null
                && !(rv.getAdapter() instanceof BaseQuickAdapter && items(rv) <= position));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static boolean checked(Activity a, int position) {
        return ((CheckedTextView) row(a, position)).isChecked();
    }

    static int items(Object in) {
        // Accepts a RecyclerView or any root holding one with the recyclerView id; the adapter is
        // cast to BaseQuickAdapter.
        RecyclerView rv = in instanceof RecyclerView ? (RecyclerView) in : root(in).findViewById(recyclerView);
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    static void refresh(Object in) {
        ((SmartRefreshLayout) root(in).findViewById(smartRefresh)).autoRefresh();
    }

    private static CheckedTextView parent(Activity a, int position) {
        // Returns the checkbox of a category row.
        return row(a, position).findViewById(item_cb_checked);
    }

    private static View sub(Activity a, int parent, int position) {
        // A sub is a row of the nested list inside the parent's row.
        return row(row(a, parent), item_recyclerview, position);
    }


    /** Province → city → area picker: taps the names and hands the area back. */
    static void pickArea(Activity from, String... names) throws Exception {
        // AddressInputActivity opens the picker through ll_check_city; other screens use
        // layout_city.
        tap(from.findViewById(from instanceof AddressInputActivity ? ll_check_city : layout_city));
        areas(from, names);
    }

    /** The area picker the screen started: taps the names and hands the area back. */
    public static void areas(Activity from, String... names) throws Exception {
        AreaListActivity areas = answer(from, AreaListActivity.class);
        // The three page fields are private, so reflection reaches each page's ListView.
        String[] pages = {"mProvince", "mCity", "mArea"};
        for (int i = 0; i < 3; i++) {
            Field f = AreaListActivity.class.getDeclaredField(pages[i]);
            f.setAccessible(true);
            ListView list = (ListView) ((AreaPager) f.get(areas)).getView();
            String name = names[i];
            // A page fills in asynchronously, so the name is waited for before it is clicked by
            // position.
            waitFor(() -> position(list, name) >= 0);
            list.performItemClick(null, position(list, name), 0);
        }
        // The picker finishes after the third click, and its result is handed back to `from`.
        waitFor(areas::isFinishing);
        shadowOf(from).receiveResult(areas.getIntent(), shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
    }

    private static int position(ListView list, String name) {
        // Compares each item's String.valueOf with the name; returns -1 if none matches.
        for (int i = 0; i < list.getCount(); i++) if (name.equals(String.valueOf(list.getItemAtPosition(i)))) return i;
        return -1;
    }

    /** The next start of that screen for a result, passing over other starts. */
    static ShadowActivity.IntentForResult started(Activity from, String cls) {
        // Drops starts-for-result for other classes until cls is found, and fails if none is left.
        ShadowActivity.IntentForResult started;
        do started = shadowOf(from).getNextStartedActivityForResult();
        while (started != null && !cls.equals(started.intent.getComponent().getClassName()));
        assertNotNull(cls + " not started", started);
        Intent plain = shadowOf(from).peekNextStartedActivity();
        // The same start also sits in the plain queue; removing it keeps later peeks and next
        // calls from seeing it.
        if (plain != null && plain.filterEquals(started.intent)) shadowOf(from).getNextStartedActivity();
        return started;
    }

    /** Opens the screen started for a result; a stand-in (album, camera) answers at once, and that goes back. */
    static <T extends Activity> T answer(Activity from, Class<T> cls) {
        ShadowActivity.IntentForResult started = started(from, cls.getName());
        // If the child finished during setup, it answered at once and its result is passed back
        // here; otherwise the caller has to drive it.
        T child = Robolectric.buildActivity(cls, started.intent).setup().get();
        if (child.isFinishing()) shadowOf(from).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return child;
    }

    /** Turns the wheels of the open picker (the stand-in: a 取消/确定 bar over a row of wheels) and taps 确定. */
    static void pick(int... values) {
        // The picker is the latest showing dialog; child 1 holds the wheels in order.
        waitFor(() -> picker() != null);
        for (int i = 0; i < values.length; i++) {
            NumberPicker w = (NumberPicker) ((ViewGroup) picker().getChildAt(1)).getChildAt(i);
            int old = w.getValue();
            w.setValue(values[i]);
            // NumberPicker.setValue does not notify its listener, so the change is passed to the
            // listener by hand.
            shadowOf(w).getOnValueChangeListener().onValueChange(w, old, values[i]);
        }
        // Child 0 is the button bar, and its third child is confirm.
        tap(((ViewGroup) picker().getChildAt(0)).getChildAt(2));
    }

    private static ViewGroup picker() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Yields null while no dialog is showing or its content has no ViewGroup at index 1, so
        // waiting goes on.
        View v = d == null || !d.isShowing() ? null : ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        return v instanceof ViewGroup && ((ViewGroup) v).getChildAt(1) instanceof ViewGroup ? (ViewGroup) v : null;
    }
}
