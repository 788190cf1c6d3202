package com.cyretix.consultant.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.R;
import com.cyretix.consultant.login.LoginActivity;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.lee.orclibrary.CameraActivity;
import com.yalantis.ucrop.UCrop;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static com.cyretix.consultant.mine.MineTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user who is no expert yet goes through identity verification; the status screen leads on from each review state. */
@RunWith(RobolectricTestRunner.class)
public class BecomeExpertTest extends AppTest {

    @Test
    public void identityVerificationRegistersTheExpertThenTheQualificationFollows() throws Exception {
        StubServer.account("expert01").remove("Expert");
        VerifyIdentGuideActivity guide = login(VerifyIdentGuideActivity.class);
        waitFor(() -> "IDCard".equals(String.valueOf(((TextView) guide.findViewById(R.id.btn_ident)).getHint())));
        tap(guide.findViewById(R.id.btn_next));
        tap(guide.findViewById(R.id.btn_ident));
        assertEquals("请先同意云舟咨询《专家入驻协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) guide.findViewById(R.id.cb_agreement)).setChecked(true);
        tap(guide.findViewById(R.id.btn_ident));

        VerifyIdentActivity ident = next(guide, VerifyIdentActivity.class);
        tap(ident.findViewById(R.id.identSubmit));
        assertEquals("请上传身份证人像面", ShadowToast.getTextOfLatestToast());
        CameraActivity.setPendingImage(jpeg("front.jpg", 860, 540));
        tap(ident.findViewById(R.id.ll_imageVeiwA));
        answer(ident, CameraActivity.class);
        CameraActivity.setPendingImage(jpeg("back.jpg", 860, 541));
        tap(ident.findViewById(R.id.ll_imageVeiwB));
        answer(ident, CameraActivity.class);
        tap(ident.findViewById(R.id.identSubmit));
        waitFor(() -> shadowOf(ident).peekNextStartedActivity() != null);

        IdentConfirmActivity confirm = next(ident, IdentConfirmActivity.class);
        EditText name = confirm.findViewById(R.id.layout_realname).findViewById(R.id.layout_input_value);
        waitFor(() -> "王小明".equals(name.getText().toString()) && "2036-04-01".equals(text(confirm, R.id.tv_end_time)));
        assertEquals("110101199003150031", text(confirm.findViewById(R.id.layout_indent_num), R.id.layout_input_value));
        assertTrue(((RadioButton) confirm.findViewById(R.id.rb_man)).isChecked());
        assertEquals("2016-04-01", text(confirm, R.id.tv_start_time));
        name.setText("");
        tap(confirm.findViewById(R.id.btn_submit));
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("王小明");
        tap(confirm.findViewById(R.id.btn_submit));

        RealnameInputActivity realname = next(confirm, RealnameInputActivity.class);
        assertEquals("1990-03-15", text(realname.findViewById(R.id.layout_birthday), R.id.layout_value));
        assertEquals("男", text(realname.findViewById(R.id.layout_sex), R.id.layout_value));
        tap(realname.findViewById(R.id.btn_submit));
        assertEquals("用户头像照片不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File face = jpeg("face.jpg", 300, 300);
        EasyPhotos.setPendingResult(Collections.singletonList(face));
        tap(realname.findViewById(R.id.iv_avator));
        waitFor(() -> shadowOf(realname).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult crop = started(realname, "com.yalantis.ucrop.UCropActivity");
        assertEquals(Uri.fromFile(face), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(face.toPath(), new File(out.getPath()).toPath());
        shadowOf(realname).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        waitFor(() -> !TextUtils.isEmpty(realname.getIdentBody().getHeadImageUrl()));
        tap(realname.findViewById(R.id.btn_submit));
        assertEquals("工作地点不能为空", ShadowToast.getTextOfLatestToast());
        pickArea(realname, "广东省", "广州市", "天河区");
        tap(realname.findViewById(R.id.btn_submit));
        waitFor(() -> shadowOf(realname).peekNextStartedActivity() != null);
        JsonObject expert = expert();
        assertEquals("Reviewing", expert.get("IdentityReviewedState").getAsString());
        assertEquals("广州市", expert.get("CityCodeName").getAsString());

        VerifyStatusActivity status = next(realname, VerifyStatusActivity.class);
        waitFor(() -> "身份认证审核中...".equals(text(status, R.id.textView2)));
        assertEquals("下一步，资质认证", text(status, R.id.button));
        tap(status.findViewById(R.id.button));
        QulificationAddActivity cert = next(status, QulificationAddActivity.class);
        String[] missing = {"请选择类型", "请输入证件号", "请选择发证日期", "请上传证件照"};
        for (int i = 0; i < missing.length; i++) {
            tap(cert.findViewById(R.id.btn_submit));
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
            if (i == 0) {
                tap(cert.findViewById(R.id.layout_item1));
                pick(1);
            } else if (i == 1) {
                ((EditText) cert.findViewById(R.id.layout_item2).findViewById(R.id.layout_input_value)).setText("PT-2018-0612");
            } else if (i == 2) {
                tap(cert.findViewById(R.id.layout_item3));
                pick(2018, 6, 12);
            } else {
                upload(cert, R.id.iv_photo);
            }
        }
        tap(cert.findViewById(R.id.btn_submit));
        waitFor(() -> shadowOf(cert).peekNextStartedActivity() != null);
        assertEquals("心理治疗师证书", expert().get("CertificateName").getAsString());
        VerifyStatusActivity done = next(cert, VerifyStatusActivity.class);
        assertEquals("资质认证完成，请等待审核", text(done, R.id.textView2));
        assertEquals(View.GONE, done.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void statusScreenShowsEachReviewStateAndItsNextStep() {
        String[][] states = {
                {"AuthNotPass", "WaitUpload", "身份认证失败，请重新认证", "重新认证", VerifyIdentGuideActivity.class.getName()},
                {"Reviewing", "Reviewing", "身份认证审核中...", "身份认证审核中...", LoginActivity.class.getName()},
                {"AuthPass", "WaitUpload", "未进行资质认证", "资质认证", QulificationAddActivity.class.getName()},
                {"AuthPass", "AuthNotPass", "资质认证失败，请重新认证", "重新认证", QulificationAddActivity.class.getName()}};
        for (String[] s : states) {
            expert().addProperty("IdentityReviewedState", s[0]);
            expert().addProperty("CertificateReviewedState", s[1]);
            VerifyStatusActivity status = login(VerifyStatusActivity.class);
            assertEquals(s[2], text(status, R.id.textView2));
            assertEquals(s[3], text(status, R.id.button));
            tap(status.findViewById(R.id.button));
            assertEquals(s[4], shadowOf(status).getNextStartedActivity().getComponent().getClassName());
            assertTrue(status.isFinishing());
        }
    }

    /** Password login through the login screen; returns the screen it leads to. */
    private static <T extends Activity> T login(Class<T> expected) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tv_account_login));
        ((EditText) login.findViewById(R.id.et_account)).setText("expert01");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc123");
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        tap(login.findViewById(R.id.btn_account_login));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, expected);
    }
}
