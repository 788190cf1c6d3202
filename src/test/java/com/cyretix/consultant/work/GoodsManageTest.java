package com.cyretix.consultant.work;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import com.cyretix.consultant.common.bean.ProductItemBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsManageTest extends AppTest {

    /** The list page of the given tab (0 on sale, 1 pending) once it has loaded. */
    private static View page(GoodsManageActivity goods, int index) {
        for (Fragment f : goods.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsManageFragment && ((GoodsManageFragment) f).getMIndex() == index) {
                waitFor(() -> !rows(f.getView()).isEmpty());
                return f.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    @SuppressWarnings("unchecked")
    private static List<ProductItemBean> rows(View page) {
        return ((BaseQuickAdapter<ProductItemBean, ?>) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    private static List<String> names(View page) {
        List<String> names = new ArrayList<>();
        for (ProductItemBean p : rows(page)) names.add(p.getName());
        return names;
    }

    private static View cell(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(View page, int position, int child) {
        return cell(page.findViewById(R.id.recyclerView), position).findViewById(child);
    }

    /** Pulls the list and waits until its first row is the given one. */
    private static void pull(View page, String first) {
        ((SmartRefreshLayout) page.findViewById(R.id.smartRefresh)).autoRefresh();
        waitFor(() -> !rows(page).isEmpty() && first.equals(rows(page).get(0).getName()));
    }

    private static void toast(Runnable action, String toast) {
        ShadowToast.reset();
        action.run();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static GoodsManageActivity openGoods(MainActivity main, int tile) {
        tap(WorkFragmentTest.workTab(main).findViewById(tile));
        return next(main, GoodsManageActivity.class);
    }

    @Test
    public void goodsListsPageDeleteAndMoveLocally() {
        MainActivity main = signIn();
        GoodsManageActivity goods = openGoods(main, R.id.tv_doman2);
        View onSale = page(goods, 0), pending = page(goods, 1);
        assertEquals(10, rows(onSale).size());
        goods.findViewById(R.id.rb_nor).performClick();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) goods.findViewById(R.id.viewpage)).getCurrentItem());
        assertEquals(List.of("恋爱关系咨询13", "婚姻危机咨询14"), names(pending));
        assertEquals("电话, 语音", ((TextView) row(onSale, 1, R.id.item_consult_type)).getText().toString());
        assertEquals("￥250", ((TextView) row(onSale, 1, R.id.item_consult_price)).getText().toString());
        assertEquals("下架", ((TextView) row(onSale, 1, R.id.item_switch_status)).getText().toString());
        assertEquals(View.VISIBLE, row(onSale, 1, R.id.common_up_down_layout).getVisibility());

        SmartRefreshLayout more = onSale.findViewById(R.id.smartRefresh);
        more.autoLoadMore();
        waitFor(() -> rows(onSale).size() == 12);
        toast(more::autoLoadMore, goods.getString(R.string.empty_data));

        toast(() -> tap(row(onSale, 0, R.id.item_move_up)), "已经是最高排序了");
        tap(row(onSale, 0, R.id.item_move_down));
        assertEquals(List.of("抑郁咨询2", "焦虑咨询1", "恋爱关系咨询3"), names(onSale).subList(0, 3));
        tap(row(onSale, 2, R.id.item_move_up));
        assertEquals(List.of("抑郁咨询2", "恋爱关系咨询3", "焦虑咨询1"), names(onSale).subList(0, 3));

        tap(row(onSale, 1, R.id.item_delete));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除么？", shadowOf(ask).getMessage().toString());
        toast(() -> ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick(), "删除成功");
        assertEquals(11, rows(onSale).size());
        assertFalse(names(onSale).contains("恋爱关系咨询3"));
        // the order was local: a reload shows the stand-in's order, without the deleted one
        pull(onSale, "焦虑咨询1");
        assertEquals(List.of("焦虑咨询1", "抑郁咨询2", "婚姻危机咨询4"), names(onSale).subList(0, 3));

        GoodsManageActivity eap = openGoods(main, R.id.eap_sale_manger);
        View eapPage = page(eap, 0);
        assertEquals(List.of("亲子沟通咨询15"), names(eapPage));
        assertEquals("星辰科技", ((TextView) row(eapPage, 0, R.id.item_company_title)).getText().toString());
        assertNotEquals(View.VISIBLE, row(eapPage, 0, R.id.common_up_down_layout).getVisibility());
        tap(eap.findViewById(R.id.btn_add_goods));
        PublishGoodsActivity form = next(eap, PublishGoodsActivity.class);
        assertEquals(View.VISIBLE, form.findViewById(R.id.fl_choose_company).getVisibility());
        toast(() -> tap(form.findViewById(R.id.btn_submit)), "请选择企业");
    }

    @Test
    public void publishFormChecksSavesPendingAndPublishesAnEdit() {
        GoodsManageActivity goods = openGoods(signIn(), R.id.tv_doman2);
        View onSale = page(goods, 0), pending = page(goods, 1);
        tap(goods.findViewById(R.id.btn_add_goods));
        PublishGoodsActivity form = next(goods, PublishGoodsActivity.class);
        RecyclerView types = form.findViewById(R.id.consultTypeRecycleview);
        waitFor(() -> types.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, form.findViewById(R.id.fl_choose_company).getVisibility());

        toast(() -> tap(form.findViewById(R.id.btn_save)), "请选择分类");
        tap(form.findViewById(R.id.fl_type_switch));
        Intent pick = shadowOf(form).getNextStartedActivity();
        CategorySingleCheckedActivity picker = Robolectric.buildActivity(CategorySingleCheckedActivity.class, pick).setup().get();
        RecyclerView parents = picker.findViewById(R.id.recyclerView);
        waitFor(() -> parents.getAdapter().getItemCount() == 3);
        tap(cell(cell(parents, 1).findViewById(R.id.item_recyclerview), 0));
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("情感-恋爱关系", ((TextView) form.findViewById(R.id.tv_category)).getText().toString());

        toast(() -> tap(form.findViewById(R.id.btn_save)), "请输入标题");
        ((EditText) form.findViewById(R.id.et_title)).setText("初次恋爱咨询");
        toast(() -> tap(form.findViewById(R.id.btn_save)), "请输入描述");
        ((EditText) form.findViewById(R.id.et_desc)).setText("第一次谈恋爱的困惑");
        toast(() -> tap(form.findViewById(R.id.btn_save)), "请输入50分钟价格");
        ((EditText) form.findViewById(R.id.tv_price)).setText("199");
        toast(() -> tap(form.findViewById(R.id.btn_save)), "请至少选择一种咨询方式");
        tap(cell(types, 1));
        toast(() -> tap(form.findViewById(R.id.btn_save)), "保存成功");
        assertTrue(form.isFinishing());

        pull(pending, "初次恋爱咨询");
        assertEquals("语音", rows(pending).get(0).getConsultTypeNameList().get(0));
        tap(row(pending, 0, R.id.item_edit));
        PublishGoodsActivity edit = next(goods, PublishGoodsActivity.class);
        RecyclerView editTypes = edit.findViewById(R.id.consultTypeRecycleview);
        waitFor(() -> editTypes.getAdapter().getItemCount() == 4);
        assertEquals("初次恋爱咨询", ((EditText) edit.findViewById(R.id.et_title)).getText().toString());
        assertEquals("婚姻情感-恋爱关系", ((TextView) edit.findViewById(R.id.tv_category)).getText().toString());
        assertTrue(((android.widget.CheckedTextView) cell(editTypes, 1)).isChecked());
        ((EditText) edit.findViewById(R.id.tv_price)).setText("220");
        tap(cell(editTypes, 2));
        toast(() -> tap(edit.findViewById(R.id.btn_submit)), "发布成功");
        assertTrue(edit.isFinishing());

        pull(onSale, "初次恋爱咨询");
        assertEquals("220", rows(onSale).get(0).getPrice());
        assertEquals(List.of("语音", "视频"), rows(onSale).get(0).getConsultTypeNameList());
        pull(pending, "恋爱关系咨询13");
        assertEquals(2, rows(pending).size());
    }
}
