package com.cyretix.consultant.work;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyretix.consultant.R;
import com.cyretix.consultant.common.bean.EvaluateItemBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EvaluateListTest extends WorkTest {

    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (Object e : data(list)) ids.add(((EvaluateItemBean) e).getId());
        return ids;
    }

    /** Runs a header control or a pull and waits for the list it asks for. */
    private static void show(RecyclerView list, Runnable action, String first, int size) {
        action.run();
        waitFor(() -> ids(list).size() == size && ids(list).get(0).equals(first));
    }

    @Test
    public void evaluationsFilterSortPageAndReply() {
        EvaluateListActivity a = open(signIn(), R.id.tv_doman6, EvaluateListActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = a.findViewById(R.id.smartRefresh);
        waitFor(() -> ids(list).size() == 10);
        View header = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayout();
        View all = header.findViewById(R.id.header_tv_all_data), replied = header.findViewById(R.id.header_replied_data),
                sort = header.findViewById(R.id.header_tv_sort);
        assertEquals("r01", ids(list).get(0));
        assertEquals("4.2", text(header, R.id.header_tv_score));
        assertEquals("75%", text(header, R.id.header_tv_praise_rate));
        assertEquals("全部(12)", text(header, R.id.header_tv_all_data));
        assertEquals("默认排序", text(header, R.id.header_tv_sort));

        show(list, () -> tap(sort), "r12", 10);
        assertEquals("最新排序", text(header, R.id.header_tv_sort));
        show(list, refresh::autoLoadMore, "r12", 12);
        assertEquals(List.of("r12", "r06", "r11", "r05"), ids(list).subList(0, 4));
        assertEquals(List.of("r02", "r07", "r01"), ids(list).subList(9, 12));
        show(list, () -> tap(replied), "r06", 3);
        assertEquals(List.of("r06", "r10", "r02"), ids(list));
        show(list, () -> tap(sort), "r02", 3);
        assertEquals("默认排序", text(header, R.id.header_tv_sort));
        show(list, refresh::autoRefresh, "r02", 3);
        assertEquals(List.of("r02", "r06", "r10"), ids(list));
        show(list, () -> tap(all), "r01", 10);
        assertTrue(((CheckedTextView) all).isChecked());

        View row = cell(list, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_reply_btn).getVisibility());
        tap(row.findViewById(R.id.item_reply_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        toast(() -> tap(dialog.findViewById(R.id.dialog_send)), "请输入回复内容");
        ((EditText) dialog.findViewById(R.id.dialog_reply_et)).setText("谢谢你的反馈");
        tap(dialog.findViewById(R.id.dialog_send));
        waitFor(() -> !dialog.isShowing());
        row = cell(list, 1);
        assertEquals("回复：谢谢你的反馈", text(row, R.id.item_reply_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_reply_layout).getVisibility());
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.item_reply_btn).getVisibility());
        show(list, () -> tap(replied), "r01", 4);
    }
}
