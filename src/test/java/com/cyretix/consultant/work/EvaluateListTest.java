package com.cyretix.consultant.work;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import com.cyretix.consultant.common.bean.EvaluateItemBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EvaluateListTest extends AppTest {

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<EvaluateItemBean, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<EvaluateItemBean, ?>) list.getAdapter();
    }

    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (EvaluateItemBean e : adapter(list).getData()) ids.add(e.getId());
        return ids;
    }

    /** Taps a header control and waits for the list it asks for. */
    private static void show(RecyclerView list, Runnable action, String first, int size) {
        action.run();
        waitFor(() -> adapter(list).getData().size() == size && first.equals(adapter(list).getData().get(0).getId()));
    }

    private static String header(RecyclerView list, int id) {
        return ((TextView) adapter(list).getHeaderLayout().findViewById(id)).getText().toString();
    }

    @Test
    public void evaluationsFilterSortPageAndReply() {
        MainActivity main = signIn();
        tap(WorkFragmentTest.workTab(main).findViewById(R.id.tv_doman6));
        EvaluateListActivity a = next(main, EvaluateListActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = a.findViewById(R.id.smartRefresh);
        waitFor(() -> adapter(list).getData().size() == 10);
        assertEquals("r01", ids(list).get(0));
        assertEquals("4.2", header(list, R.id.header_tv_score));
        assertEquals("75%", header(list, R.id.header_tv_praise_rate));
        assertEquals("全部(12)", header(list, R.id.header_tv_all_data));
        assertEquals("默认排序", header(list, R.id.header_tv_sort));

        View sort = adapter(list).getHeaderLayout().findViewById(R.id.header_tv_sort);
        show(list, () -> tap(sort), "r12", 10);
        assertEquals("最新排序", header(list, R.id.header_tv_sort));
        show(list, refresh::autoLoadMore, "r12", 12);
        assertEquals(List.of("r12", "r06", "r11", "r05"), ids(list).subList(0, 4));
        assertEquals(List.of("r02", "r07", "r01"), ids(list).subList(9, 12));
        show(list, () -> tap(adapter(list).getHeaderLayout().findViewById(R.id.header_replied_data)), "r06", 3);
        assertEquals(List.of("r06", "r10", "r02"), ids(list));
        show(list, () -> tap(sort), "r02", 3);
        assertEquals("默认排序", header(list, R.id.header_tv_sort));
        show(list, refresh::autoRefresh, "r02", 3);
        assertEquals(List.of("r02", "r06", "r10"), ids(list));
        show(list, () -> tap(adapter(list).getHeaderLayout().findViewById(R.id.header_tv_all_data)), "r01", 10);
        assertTrue(((CheckedTextView) adapter(list).getHeaderLayout().findViewById(R.id.header_tv_all_data)).isChecked());

        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_reply_btn).getVisibility());
        tap(row.findViewById(R.id.item_reply_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowToast.reset();
        tap(dialog.findViewById(R.id.dialog_send));
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.dialog_reply_et)).setText("谢谢你的反馈");
        tap(dialog.findViewById(R.id.dialog_send));
        waitFor(() -> !dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View replied = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("回复：谢谢你的反馈", ((TextView) replied.findViewById(R.id.item_reply_tv)).getText().toString());
        assertEquals(View.VISIBLE, replied.findViewById(R.id.item_reply_layout).getVisibility());
        assertNotEquals(View.VISIBLE, replied.findViewById(R.id.item_reply_btn).getVisibility());
        show(list, () -> tap(adapter(list).getHeaderLayout().findViewById(R.id.header_replied_data)), "r01", 4);
    }
}
