package com.cyretix.consultant.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import com.cyretix.consultant.common.bean.ProductItemBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsManageTest extends WorkTest {

    /** The list of a tab (0 on sale, 1 pending) once it has loaded. */
    private static RecyclerView tab(GoodsManageActivity goods, int index) {
        for (Fragment f : goods.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsManageFragment && ((GoodsManageFragment) f).getMIndex() == index) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                waitFor(() -> !data(list).isEmpty());
                return list;
            }
        }
        throw new AssertionError("no tab " + index);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object p : data(list)) names.add(((ProductItemBean) p).getName());
        return names;
    }

    private static ProductItemBean first(RecyclerView list) {
        return (ProductItemBean) data(list).get(0);
    }

    private static SmartRefreshLayout refresh(RecyclerView list) {
        return (SmartRefreshLayout) list.getParent();
    }

    /** Pulls the list and waits until the given product is first. */
    private static void pull(RecyclerView list, String first) {
        refresh(list).autoRefresh();
        waitFor(() -> !data(list).isEmpty() && first.equals(first(list).getName()));
    }

    private static void save(PublishGoodsActivity form, int button, String toast) {
        toast(() -> tap(form.findViewById(button)), toast);
    }

    @Test
    public void goodsListsPageDeleteAndMoveLocally() {
        MainActivity main = signIn();
        GoodsManageActivity goods = open(main, R.id.tv_doman2, GoodsManageActivity.class);
        RecyclerView onSale = tab(goods, 0), pending = tab(goods, 1);
        assertEquals(10, data(onSale).size());
        assertEquals(List.of("恋爱关系咨询13", "婚姻危机咨询14"), names(pending));
        goods.findViewById(R.id.rb_nor).performClick();
        assertEquals(1, ((ViewPager) goods.findViewById(R.id.viewpage)).getCurrentItem());
        View row = cell(onSale, 1);
        assertEquals("电话, 语音", text(row, R.id.item_consult_type));
        assertEquals("￥250", text(row, R.id.item_consult_price));
        assertEquals("下架", text(row, R.id.item_switch_status));

        refresh(onSale).autoLoadMore();
        waitFor(() -> data(onSale).size() == 12);
        toast(refresh(onSale)::autoLoadMore, goods.getString(R.string.empty_data));

        toast(() -> tap(cell(onSale, 0).findViewById(R.id.item_move_up)), "已经是最高排序了");
        toast(() -> tap(cell(onSale, 11).findViewById(R.id.item_move_down)), "已经是最低排序了");
        tap(cell(onSale, 0).findViewById(R.id.item_move_down));
        assertEquals(List.of("抑郁咨询2", "焦虑咨询1", "恋爱关系咨询3"), names(onSale).subList(0, 3));
        tap(cell(onSale, 2).findViewById(R.id.item_move_up));
        assertEquals(List.of("抑郁咨询2", "恋爱关系咨询3", "焦虑咨询1"), names(onSale).subList(0, 3));

        tap(cell(onSale, 1).findViewById(R.id.item_delete));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除么？", shadowOf(ask).getMessage().toString());
        toast(() -> ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick(), "删除成功");
        assertEquals(11, data(onSale).size());
        assertFalse(names(onSale).contains("恋爱关系咨询3"));
        // the order was local: a reload shows the stand-in's order, without the deleted one
        pull(onSale, "焦虑咨询1");
        assertEquals(List.of("焦虑咨询1", "抑郁咨询2", "婚姻危机咨询4"), names(onSale).subList(0, 3));

        GoodsManageActivity eap = open(main, R.id.eap_sale_manger, GoodsManageActivity.class);
        RecyclerView eapList = tab(eap, 0);
        assertEquals(List.of("亲子沟通咨询15"), names(eapList));
        assertEquals("星辰科技", text(cell(eapList, 0), R.id.item_company_title));
        assertNotEquals(View.VISIBLE, cell(eapList, 0).findViewById(R.id.common_up_down_layout).getVisibility());
        tap(eap.findViewById(R.id.btn_add_goods));
        PublishGoodsActivity form = next(eap, PublishGoodsActivity.class);
        assertEquals(View.VISIBLE, form.findViewById(R.id.fl_choose_company).getVisibility());
        save(form, R.id.btn_submit, "请选择企业");
    }

    @Test
    public void publishFormChecksSavesPendingAndPublishesAnEdit() {
        GoodsManageActivity goods = open(signIn(), R.id.tv_doman2, GoodsManageActivity.class);
        RecyclerView onSale = tab(goods, 0), pending = tab(goods, 1);
        tap(goods.findViewById(R.id.btn_add_goods));
        PublishGoodsActivity form = next(goods, PublishGoodsActivity.class);
        RecyclerView types = form.findViewById(R.id.consultTypeRecycleview);
        waitFor(() -> data(types).size() == 4);
        assertEquals(View.GONE, form.findViewById(R.id.fl_choose_company).getVisibility());

        save(form, R.id.btn_save, "请选择分类");
        tap(form.findViewById(R.id.fl_type_switch));
        Intent pick = shadowOf(form).getNextStartedActivity();
        CategorySingleCheckedActivity picker = Robolectric.buildActivity(CategorySingleCheckedActivity.class, pick).setup().get();
        RecyclerView parents = picker.findViewById(R.id.recyclerView);
        waitFor(() -> data(parents).size() == 3);
        tap(cell(cell(parents, 1).findViewById(R.id.item_recyclerview), 0));
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("情感-恋爱关系", text(form.getWindow().getDecorView(), R.id.tv_category));

        save(form, R.id.btn_save, "请输入标题");
        ((EditText) form.findViewById(R.id.et_title)).setText("初次恋爱咨询");
        save(form, R.id.btn_save, "请输入描述");
        ((EditText) form.findViewById(R.id.et_desc)).setText("第一次谈恋爱的困惑");
        save(form, R.id.btn_save, "请输入50分钟价格");
        ((EditText) form.findViewById(R.id.tv_price)).setText("199");
        save(form, R.id.btn_save, "请至少选择一种咨询方式");
        tap(cell(types, 1));
        save(form, R.id.btn_save, "保存成功");
        assertTrue(form.isFinishing());

        pull(pending, "初次恋爱咨询");
        assertEquals(List.of("语音"), first(pending).getConsultTypeNameList());
        tap(cell(pending, 0).findViewById(R.id.item_edit));
        PublishGoodsActivity edit = next(goods, PublishGoodsActivity.class);
        RecyclerView editTypes = edit.findViewById(R.id.consultTypeRecycleview);
        waitFor(() -> data(editTypes).size() == 4);
        assertEquals("初次恋爱咨询", text(edit.getWindow().getDecorView(), R.id.et_title));
        assertEquals("婚姻情感-恋爱关系", text(edit.getWindow().getDecorView(), R.id.tv_category));
        assertTrue(((CheckedTextView) cell(editTypes, 1)).isChecked());
        ((EditText) edit.findViewById(R.id.tv_price)).setText("220");
        tap(cell(editTypes, 2));
        save(edit, R.id.btn_submit, "发布成功");
        assertTrue(edit.isFinishing());

        pull(onSale, "初次恋爱咨询");
        assertEquals("220", first(onSale).getPrice());
        assertEquals(List.of("语音", "视频"), first(onSale).getConsultTypeNameList());
        pull(pending, "恋爱关系咨询13");
        assertEquals(2, data(pending).size());
    }
}
