package com.cyretix.consultant.work;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import com.cyretix.consultant.common.bean.ConsultDateItemBean;
import com.cyretix.consultant.common.bean.ServiceDateListItemBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeSettingTest extends WorkTest {

    private static RecyclerView dates(Activity a) {
        return a.findViewById(R.id.page_recyclerview);
    }

    private static RecyclerView slots(Activity a) {
        return a.findViewById(R.id.time_recyclerview);
    }

    private static ServiceDateListItemBean day(Activity a, int position) {
        return WorkTest.<ServiceDateListItemBean>data(dates(a)).get(position);
    }

    /** Which of the nine slots show as selected; with a date position, after tapping that date. */
    private static String picked(Activity a, int date) {
        if (date >= 0) {
            Object before = data(slots(a));
            tap(cell(dates(a), date));
            waitFor(() -> data(slots(a)) != before);
        }
        StringBuilder on = new StringBuilder();
        List<ConsultDateItemBean> list = data(slots(a));
        for (int i = 0; i < list.size(); i++) if (list.get(i).isSelected()) on.append(i);
        return on.toString();
    }

    private static void submit(Activity a, String toast) {
        toast(() -> tap(a.findViewById(R.id.btn_submit)), toast);
    }

    private static TimeSettingActivity openTime(MainActivity main) {
        TimeSettingActivity a = open(main, R.id.tv_doman1, TimeSettingActivity.class);
        waitFor(() -> data(slots(a)).size() == 9);
        return a;
    }

    @Test
    public void timeSettingSavesTheSlotsOfADate() {
        MainActivity main = signIn();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        workTab(main);
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(open(main, R.id.tv_doman1, TimeSettingActivity.class), "请选择可预约日期");
        shadowOf(cm).setActiveNetworkInfo(wifi);

        TimeSettingActivity a = openTime(main);
        assertEquals(14, data(dates(a)).size());
        assertTrue(day(a, 0).isSelected());
        assertEquals("休息", day(a, 2).getEnumExpertConsultDateTypeName());
        assertEquals(day(a, 2).getServiceDate().substring(5), text(cell(dates(a), 2), R.id.tv_date));
        assertEquals("09:00-09:50", text(cell(slots(a), 0), R.id.item_time));
        assertEquals("", picked(a, 2));
        assertFalse(day(a, 0).isSelected());
        for (int slot : new int[]{0, 3, 4, 4}) tap(cell(slots(a), slot));
        Object before = data(dates(a));
        submit(a, "设置成功");
        waitFor(() -> data(dates(a)) != before);
        assertEquals("可预约", day(a, 2).getEnumExpertConsultDateTypeName());

        TimeSettingActivity again = openTime(main);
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
        assertEquals(View.GONE, b.findViewById(R.id.batch_setting).getVisibility());
        submit(b, "请选择可预约日期");
        for (int d : new int[]{5, 6, 7, 7}) tap(cell(dates(b), d));
        submit(b, "请选择可预约时段");
        tap(cell(slots(b), 1));
        tap(cell(slots(b), 5));
        Object before = data(slots(b));
        submit(b, "批量设置成功");
        waitFor(() -> data(slots(b)) != before);
        assertEquals("", picked(b, -1));
        for (int i = 0; i < 14; i++) assertFalse(day(b, i).isSelected());

        TimeSettingActivity a = openTime(main);
        for (int i = 5; i <= 7; i++) {
            assertEquals(i < 7 ? "可预约" : "休息", day(a, i).getEnumExpertConsultDateTypeName());
            assertEquals(i < 7 ? "15" : "", picked(a, i));
        }
    }
}
