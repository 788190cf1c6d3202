package com.cyretix.consultant.work;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WorkSettingsTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    private static void save(Activity a, String toast) {
        ShadowToast.reset();
        tap(a.findViewById(R.id.btn_save));
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T open(MainActivity main, View work, int tile, Class<T> screen, int loaded) {
        tap(work.findViewById(tile));
        T a = next(main, screen);
        waitFor(() -> text(a, loaded).length() > 0);
        return a;
    }

    @Test
    public void autoReplyLoadsSavesAndComesBack() {
        MainActivity main = signIn();
        View work = WorkFragmentTest.workTab(main);
        AutoReplySettingActivity a = open(main, work, R.id.tv_doman5, AutoReplySettingActivity.class, R.id.et_desc);
        assertEquals("您好，我暂时不在线，看到后会尽快回复。", text(a, R.id.et_desc));
        assertTrue(checked(a, R.id.go_up_switch));
        ((EditText) a.findViewById(R.id.et_desc)).setText("   ");
        save(a, "请输入自动回复内容");
        ((EditText) a.findViewById(R.id.et_desc)).setText(" 今天休息，明天回复 ");
        a.findViewById(R.id.go_up_switch).performClick();
        save(a, "设置成功");

        AutoReplySettingActivity again = open(main, work, R.id.tv_doman5, AutoReplySettingActivity.class, R.id.et_desc);
        assertEquals("今天休息，明天回复", text(again, R.id.et_desc));
        assertFalse(checked(again, R.id.go_up_switch));
    }

    @Test
    public void singleConsultAndPourSettingsSaveWhatIsPicked() {
        MainActivity main = signIn();
        View work = WorkFragmentTest.workTab(main);
        ConsultingSettingActivity c = open(main, work, R.id.tv_doman4, ConsultingSettingActivity.class, R.id.et_price);
        assertEquals("300", text(c, R.id.et_price));
        assertEquals("一次50分钟的咨询", text(c, R.id.et_desc));
        assertFalse(checked(c, R.id.cb_phone));
        assertTrue(checked(c, R.id.cb_voice) && checked(c, R.id.cb_video) && checked(c, R.id.go_up_switch));
        c.findViewById(R.id.cb_voice).performClick();
        c.findViewById(R.id.cb_video).performClick();
        save(c, "请选择咨询类型");
        c.findViewById(R.id.cb_phone).performClick();
        ((EditText) c.findViewById(R.id.et_price)).setText("");
        save(c, "请输入价格");
        ((EditText) c.findViewById(R.id.et_price)).setText("350.5");
        ((EditText) c.findViewById(R.id.et_desc)).setText("电话咨询");
        c.findViewById(R.id.go_up_switch).performClick();
        save(c, "新增成功");

        c = open(main, work, R.id.tv_doman4, ConsultingSettingActivity.class, R.id.et_price);
        assertEquals("350.5", text(c, R.id.et_price));
        assertEquals("电话咨询", text(c, R.id.et_desc));
        assertTrue(checked(c, R.id.cb_phone));
        assertFalse(checked(c, R.id.cb_voice) || checked(c, R.id.cb_video) || checked(c, R.id.go_up_switch));

        PourSettingActivity p = open(main, work, R.id.tv_doman3, PourSettingActivity.class, R.id.et_price);
        assertEquals("100", text(p, R.id.et_price));
        assertTrue(checked(p, R.id.cb_phone));
        assertFalse(checked(p, R.id.cb_voice) || checked(p, R.id.go_up_switch));
        p.findViewById(R.id.cb_phone).performClick();
        save(p, "请选择咨询类型");
        p.findViewById(R.id.cb_voice).performClick();
        ((EditText) p.findViewById(R.id.et_price)).setText("");
        save(p, "请输入价格");
        ((EditText) p.findViewById(R.id.et_price)).setText("120");
        p.findViewById(R.id.go_up_switch).performClick();
        save(p, "发布成功");

        p = open(main, work, R.id.tv_doman3, PourSettingActivity.class, R.id.et_price);
        assertEquals("120", text(p, R.id.et_price));
        assertTrue(checked(p, R.id.cb_voice) && checked(p, R.id.go_up_switch));
        assertFalse(checked(p, R.id.cb_phone));
        // the single consult was not touched by the pour save
        c = open(main, work, R.id.tv_doman4, ConsultingSettingActivity.class, R.id.et_price);
        assertEquals("350.5", text(c, R.id.et_price));
    }
}
