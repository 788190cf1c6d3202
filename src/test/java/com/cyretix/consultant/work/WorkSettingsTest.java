package com.cyretix.consultant.work;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WorkSettingsTest extends WorkTest {

    private static String field(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static boolean on(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void save(Activity a, String toast) {
        toast(() -> tap(a.findViewById(R.id.btn_save)), toast);
    }

    /** Opens a settings tile and waits for the loaded field. */
    private static <T extends Activity> T load(MainActivity main, int tile, Class<T> screen, int field) {
        T a = open(main, tile, screen);
        waitFor(() -> field(a, field).length() > 0);
        return a;
    }

    @Test
    public void autoReplyLoadsSavesAndComesBack() {
        MainActivity main = signIn();
        AutoReplySettingActivity a = load(main, R.id.tv_doman5, AutoReplySettingActivity.class, R.id.et_desc);
        assertEquals("您好，我暂时不在线，看到后会尽快回复。", field(a, R.id.et_desc));
        assertTrue(on(a, R.id.go_up_switch));
        set(a, R.id.et_desc, "   ");
        save(a, "请输入自动回复内容");
        set(a, R.id.et_desc, " 今天休息，明天回复 ");
        a.findViewById(R.id.go_up_switch).performClick();
        save(a, "设置成功");

        a = load(main, R.id.tv_doman5, AutoReplySettingActivity.class, R.id.et_desc);
        assertEquals("今天休息，明天回复", field(a, R.id.et_desc));
        assertFalse(on(a, R.id.go_up_switch));
    }

    @Test
    public void singleConsultAndPourSettingsSaveWhatIsPicked() {
        MainActivity main = signIn();
        ConsultingSettingActivity c = load(main, R.id.tv_doman4, ConsultingSettingActivity.class, R.id.et_price);
        assertEquals("300", field(c, R.id.et_price));
        assertEquals("一次50分钟的咨询", field(c, R.id.et_desc));
        assertTrue(!on(c, R.id.cb_phone) && on(c, R.id.cb_voice) && on(c, R.id.cb_video) && on(c, R.id.go_up_switch));
        c.findViewById(R.id.cb_voice).performClick();
        c.findViewById(R.id.cb_video).performClick();
        save(c, "请选择咨询类型");
        c.findViewById(R.id.cb_phone).performClick();
        set(c, R.id.et_price, "");
        save(c, "请输入价格");
        set(c, R.id.et_price, "350.5");
        set(c, R.id.et_desc, "电话咨询");
        c.findViewById(R.id.go_up_switch).performClick();
        save(c, "新增成功");

        c = load(main, R.id.tv_doman4, ConsultingSettingActivity.class, R.id.et_price);
        assertEquals("350.5", field(c, R.id.et_price));
        assertEquals("电话咨询", field(c, R.id.et_desc));
        assertTrue(on(c, R.id.cb_phone) && !on(c, R.id.cb_voice) && !on(c, R.id.cb_video) && !on(c, R.id.go_up_switch));

        PourSettingActivity p = load(main, R.id.tv_doman3, PourSettingActivity.class, R.id.et_price);
        assertEquals("100", field(p, R.id.et_price));
        assertTrue(on(p, R.id.cb_phone) && !on(p, R.id.cb_voice) && !on(p, R.id.go_up_switch));
        p.findViewById(R.id.cb_phone).performClick();
        save(p, "请选择咨询类型");
        p.findViewById(R.id.cb_voice).performClick();
        set(p, R.id.et_price, "");
        save(p, "请输入价格");
        set(p, R.id.et_price, "120");
        p.findViewById(R.id.go_up_switch).performClick();
        save(p, "发布成功");

        p = load(main, R.id.tv_doman3, PourSettingActivity.class, R.id.et_price);
        assertEquals("120", field(p, R.id.et_price));
        assertTrue(!on(p, R.id.cb_phone) && on(p, R.id.cb_voice) && on(p, R.id.go_up_switch));
        // the pour save left the single consult as it was
        assertEquals("350.5", field(load(main, R.id.tv_doman4, ConsultingSettingActivity.class, R.id.et_price), R.id.et_price));
    }
}
