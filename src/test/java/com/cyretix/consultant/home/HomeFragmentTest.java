/*
 * Drives the home screen after sign-in and checks what it shows and where it leads: the banner
 * page count, the order count label, the first order's user name and its price, count and quantity
 * cells, then load-more, pull-to-refresh, tapping an order and the shortcut tiles. The first
 * order's BuyCount is edited in MsgApi's Orders state before sign-in, so the quantity cell has a
 * known value to compare.
 */
package com.cyretix.consultant.home;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import com.cyretix.consultant.common.Contacts;
import com.cyretix.consultant.common.bean.OrderItemBean;
import com.cyretix.consultant.mine.ArticleActivity;
import com.cyretix.consultant.mine.OrderDetailActivity;
import com.cyretix.consultant.mine.UserInfoActivity;
import com.cyretix.consultant.work.GoodsManageActivity;
import com.cyretix.consultant.work.TimeSettingActivity;
import com.cyretix.consultant.work.WorkTest;
import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.MsgApi;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends WorkTest {

    @Test
    public void homeShowsBannerPagedOrdersAndTiles() {
        ((JsonArray) MsgApi.state("Orders")).get(0).getAsJsonObject().addProperty("BuyCount", "3");
        MainActivity main = signIn();
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.header_banner)).getChildAt(0);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Both the banner adapter and all four rows are waited on together, because every assert
        // below reads one or the other.
        waitFor(() -> banner.getAdapter() != null && data(list).size() == 4);
        List<OrderItemBean> rows = data(list);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals("共4项", text(main.getWindow().getDecorView(), R.id.tv_count));
        assertEquals("张先生", rows.get(0).getUserName());
        assertEquals("300元 | 3次 3件", text(cell(list, 0), R.id.tv_consult_time) + " " + text(cell(list, 0), R.id.tv_consult_count));

        SmartRefreshLayout refresh = main.findViewById(R.id.smartRefresh);
        // All four orders are already shown, so loading more is expected to end in the empty-data
        // toast and leave the row count at four.
        toast(refresh::autoLoadMore, main.getString(R.string.empty_data));
        assertEquals(4, data(list).size());
        ((BaseQuickAdapter<?, ?>) list.getAdapter()).setNewData(null);
        // The adapter's data was cleared just above, so reaching four rows again shows the refresh
        // reloaded them rather than the old rows staying.
        refresh.autoRefresh();
        waitFor(() -> data(list).size() == 4);

        tap(cell(list, 1));
        // The second row's order id "o02" has to travel in the intent extra keyed by INTENT_ID for
        // the detail screen to use.
        assertEquals("o02", shadowOf(main).peekNextStartedActivity().getStringExtra(Contacts.INSTANCE.getINTENT_ID()));
        next(main, OrderDetailActivity.class);

        // Tiles and screens are matched by index, so the two arrays must stay the same length and
        // order.
        int[] tiles = {R.id.tv_doman1, R.id.tv_doman2, R.id.tv_doman3, R.id.ll_psy_test};
        Class<?>[] screens = {GoodsManageActivity.class, TimeSettingActivity.class, UserInfoActivity.class, ArticleActivity.class};
        tiles(main, main.getWindow().getDecorView(), tiles, screens, "敬请期待", R.id.tv_doman4, R.id.ll_psy_school);
    }
}
