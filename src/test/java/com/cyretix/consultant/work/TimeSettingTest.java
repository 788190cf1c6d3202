package com.cyretix.consultant.work;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import com.cyretix.consultant.common.bean.ConsultDateItemBean;
import com.cyretix.consultant.common.bean.ServiceDateListItemBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeSettingTest extends AppTest {

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(RecyclerView list) {
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    private static void tapRow(RecyclerView list, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps a date and waits for its slots. */
    private static List<ConsultDateItemBean> pick(RecyclerView dates, RecyclerView slots, int position) {
        List<ConsultDateItemBean> before = data(slots);
        tapRow(dates, position);
        waitFor(() -> (Object) data(slots) != before);
        return data(slots);
    }

    private static void submit(View screen, String toast) {
        ShadowToast.reset();
        tap(screen.findViewById(R.id.btn_submit));
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean[] selected(List<ConsultDateItemBean> slots) {
        boolean[] on = new boolean[slots.size()];
        for (int i = 0; i < on.length; i++) on[i] = slots.get(i).isSelected();
        return on;
    }

    private static TimeSettingActivity open(MainActivity main, View work) {
        tap(work.findViewById(R.id.tv_doman1));
        TimeSettingActivity a = next(main, TimeSettingActivity.class);
        RecyclerView slots = a.findViewById(R.id.time_recyclerview);
        waitFor(() -> data(slots).size() == 9);
        return a;
    }

    @Test
    public void timeSettingSavesTheSlotsOfADate() {
        MainActivity main = signIn();
        View work = WorkFragmentTest.workTab(main);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(work.findViewById(R.id.tv_doman1));
        TimeSettingActivity offline = next(main, TimeSettingActivity.class);
        submit(offline.getWindow().getDecorView(), "请选择可预约日期");
        shadowOf(cm).setActiveNetworkInfo(wifi);

        TimeSettingActivity a = open(main, work);
        RecyclerView dates = a.findViewById(R.id.page_recyclerview), slots = a.findViewById(R.id.time_recyclerview);
        List<ServiceDateListItemBean> days = data(dates);
        assertEquals(14, days.size());
        assertTrue(days.get(0).isSelected());
        assertEquals("休息", days.get(2).getEnumExpertConsultDateTypeName());
        String day = days.get(2).getServiceDate();
        assertEquals(day.substring(5), ((TextView) dates.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("09:00-09:50", ((TextView) slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_time)).getText().toString());

        pick(dates, slots, 2);
        assertFalse(days.get(0).isSelected());
        tapRow(slots, 0);
        tapRow(slots, 3);
        tapRow(slots, 4);
        tapRow(slots, 4);
        submit(a.getWindow().getDecorView(), "设置成功");
        waitFor(() -> (Object) data(dates) != days);
        assertEquals("可预约", ((ServiceDateListItemBean) data(dates).get(2)).getEnumExpertConsultDateTypeName());

        a = open(main, work);
        RecyclerView ds = a.findViewById(R.id.page_recyclerview), ss = a.findViewById(R.id.time_recyclerview);
        assertArrayEquals(new boolean[9], selected(data(ss)));
        boolean[] saved = new boolean[9];
        saved[0] = saved[3] = true;
        assertArrayEquals(saved, selected(pick(ds, ss, 2)));
    }

    @Test
    public void batchSettingSavesSlotsOnSeveralDates() {
        MainActivity main = signIn();
        View work = WorkFragmentTest.workTab(main);
        TimeSettingActivity time = open(main, work);
        tap(time.findViewById(R.id.batch_setting));
        TimeBatchSettingActivity b = next(time, TimeBatchSettingActivity.class);
        RecyclerView dates = b.findViewById(R.id.page_recyclerview), slots = b.findViewById(R.id.time_recyclerview);
        waitFor(() -> data(dates).size() == 14 && data(slots).size() == 9);
        assertEquals(View.GONE, b.findViewById(R.id.batch_setting).getVisibility());
        View screen = b.getWindow().getDecorView();
        submit(screen, "请选择可预约日期");
        tapRow(dates, 5);
        tapRow(dates, 6);
        tapRow(dates, 7);
        tapRow(dates, 7);
        submit(screen, "请选择可预约时段");
        tapRow(slots, 1);
        tapRow(slots, 5);
        List<ConsultDateItemBean> before = data(slots);
        submit(screen, "批量设置成功");
        waitFor(() -> (Object) data(slots) != before);
        assertArrayEquals(new boolean[9], selected(data(slots)));
        for (Object d : data(dates)) assertFalse(((ServiceDateListItemBean) d).isSelected());

        TimeSettingActivity a = open(main, work);
        RecyclerView ds = a.findViewById(R.id.page_recyclerview), ss = a.findViewById(R.id.time_recyclerview);
        boolean[] saved = new boolean[9];
        saved[1] = saved[5] = true;
        for (int i = 5; i <= 7; i++) {
            assertEquals(i < 7 ? "可预约" : "休息", ((ServiceDateListItemBean) data(ds).get(i)).getEnumExpertConsultDateTypeName());
            assertArrayEquals(i < 7 ? saved : new boolean[9], selected(pick(ds, ss, i)));
        }
    }
}
