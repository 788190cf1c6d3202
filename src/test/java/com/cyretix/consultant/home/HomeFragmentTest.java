package com.cyretix.consultant.home;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import com.cyretix.consultant.common.Contacts;
import com.cyretix.consultant.common.bean.OrderItemBean;
import com.cyretix.consultant.mine.ArticleActivity;
import com.cyretix.consultant.mine.OrderDetailActivity;
import com.cyretix.consultant.mine.UserInfoActivity;
import com.cyretix.consultant.work.GoodsManageActivity;
import com.cyretix.consultant.work.TimeSettingActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AppTest {

    @SuppressWarnings("unchecked")
    private static List<OrderItemBean> rows(RecyclerView list) {
        return ((BaseQuickAdapter<OrderItemBean, ?>) list.getAdapter()).getData();
    }

    @Test
    public void homeShowsBannerOrdersAndTiles() {
        MainActivity main = signIn();
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.header_banner)).getChildAt(0);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> banner.getAdapter() != null && rows(list).size() == 20);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals("共21项", ((TextView) main.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("王一", rows(list).get(0).getUserName());

        SmartRefreshLayout refresh = main.findViewById(R.id.smartRefresh);
        refresh.autoLoadMore();
        waitFor(() -> rows(list).size() == 21);
        assertEquals("许栩", rows(list).get(20).getUserName());
        refresh.autoLoadMore();
        waitFor(() -> main.getString(R.string.empty_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, rows(list).size());
        refresh.autoRefresh();
        waitFor(() -> rows(list).size() == 20);

        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = shadowOf(main).peekNextStartedActivity();
        assertEquals("o002", detail.getStringExtra(Contacts.INSTANCE.getINTENT_ID()));
        next(main, OrderDetailActivity.class);

        int[] tiles = {R.id.tv_doman1, R.id.tv_doman2, R.id.tv_doman3, R.id.ll_psy_test};
        Class<?>[] screens = {GoodsManageActivity.class, TimeSettingActivity.class, UserInfoActivity.class, ArticleActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            tap(main.findViewById(tiles[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        for (int id : new int[]{R.id.tv_doman4, R.id.ll_psy_school}) {
            ShadowToast.reset();
            tap(main.findViewById(id));
            assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
