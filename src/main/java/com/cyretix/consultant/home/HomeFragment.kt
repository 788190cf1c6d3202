/*
 * Builds the home screen: a banner carousel, shortcut entries that open other screens, and a paged
 * list of consultation orders. HomePresenter fetches the data and reports back through
 * onBannerSuccess, onDataSuccess and clearAdapter. initView wires up the views and the adapter.
 * initData then starts the first load. Pull-to-refresh reloads the banner and the first page, and
 * load-more asks for the next page. The carousel plays only between onResume and onStop.
 */
package com.cyretix.consultant.home

import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.api.PageResponse
import com.cyretix.consultant.common.base.BaseFragment
import com.cyretix.consultant.common.bean.BannerBean
import com.cyretix.consultant.common.bean.OrderItemBean
import com.cyretix.consultant.common.decoration.LinearDecoration
import com.cyretix.consultant.common.utils.DimensionUtil
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.home.tool.BannerImageLoader
import com.cyretix.consultant.mine.ArticleActivity
import com.cyretix.consultant.mine.OrderDetailActivity
import com.cyretix.consultant.mine.UserInfoActivity
import com.cyretix.consultant.work.GoodsManageActivity
import com.cyretix.consultant.work.TimeSettingActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment<HomePresenter>(), OnRefreshLoadMoreListener {
    // Created in initView and null before that, so the ?. calls below do nothing if a presenter
    // callback arrives earlier.
    private var mAdapter: BaseAdapter<OrderItemBean>? = null

    override fun setPresenter(): HomePresenter? {
        return HomePresenter()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initView() {

        //轮播图高度设为宽度的一半
        header_banner.post {
            val params = header_banner.layoutParams
            params.height = header_banner.width / 2
            header_banner.layoutParams = params
        }
        //设置图片加载器
        header_banner?.setImageLoader(BannerImageLoader())
        //设置轮播间隔时间
        header_banner?.setDelayTime(3000)
        //设置指示器居中
        header_banner?.setIndicatorGravity(6)
        header_banner?.setOnBannerListener {
            // banner中的 item 点击后的逻辑
        }

        // This fragment handles both pull-to-refresh and load-more; see onRefresh and onLoadMore
        // below.
        smartRefresh.setOnRefreshLoadMoreListener(this)

        // Registers this fragment as the listener for each shortcut; click(v) below branches on
        // these view ids.
        tv_doman1.setOnClickListener(this)
        tv_doman2.setOnClickListener(this)
        tv_doman3.setOnClickListener(this)
        tv_doman4.setOnClickListener(this)


        ll_psy_school.setOnClickListener(this)
        ll_psy_test.setOnClickListener(this)


        recyclerView.isNestedScrollingEnabled = false
        recyclerView.addItemDecoration(
            LinearDecoration(
                DimensionUtil.dpToPx(8),
                0
            )
        )
        // Starts with no data; rows arrive only through onDataSuccess.
        mAdapter = object : BaseAdapter<OrderItemBean>(R.layout.item_home_consult, null, recyclerView) {
            override fun bind(holder: ViewHolder, item: OrderItemBean) {

                holder.setText(R.id.item_home_consult_name, item.userName)
                    .setText(R.id.tv_consult_appoint, item.appointmentFullDate)
                    .setText(R.id.tv_consult_time, "${item.totalAmount}元 | ${item.buyCount}次")
                    .setText(R.id.tv_consult_date, "${item.firstStartDate}-${item.firstEndDate}")
                    .setText(R.id.tv_consult_money, "¥" + item.totalAmount)
                    .setText(R.id.tv_consult_count, "${item.buyCount}件")

                val img = holder.getView<ImageView>(R.id.item_home_consult_image)
                ImageLoader.displayImage(activity, item.userHeadImageUrl, img)
            }

        }
        // Opens the order detail for the tapped row; if the item is null, a null id is passed on.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            var bean = adapter.getItem(position) as OrderItemBean?
            OrderDetailActivity.start(activity, bean?.id)
        }
    }

    override fun onResume() {
        super.onResume()
        // Autoplay starts here and stops in onStop, so the carousel runs only while the fragment
        // is visible.
        header_banner?.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        //停止轮播
        header_banner?.stopAutoPlay()
    }

    override fun click(v: View) {
        when (v.id) {
            (R.id.ll_psy_test) -> {
                startActivity(Intent(activity, ArticleActivity::class.java))
            }
            (R.id.ll_psy_school) -> {
                ToastUtil.showShort("敬请期待")
            }
            (R.id.tv_doman1) -> {
                GoodsManageActivity.start(activity, false)
            }
            (R.id.tv_doman2) -> {
                startActivity(Intent(activity, TimeSettingActivity::class.java))
            }
            (R.id.tv_doman3) -> {
                startActivity(Intent(activity, UserInfoActivity::class.java))
            }
            (R.id.tv_doman4) -> {
                ToastUtil.showShort("敬请期待")
            }


        }

    }

    // Called by the presenter. Only the image field of each banner is passed on, and start() then
    // shows the new images.
    fun onBannerSuccess(data: List<BannerBean>) {
        header_banner?.setImages(data.map { t -> t.image })
        header_banner?.start()
    }

    override fun initData() {
        // The first load fetches the banner and page 1 of the list.
        mPresenter?.getBanner()
        mPresenter?.getList(true)
    }

    // A refresh replaces the rows; a load-more appends them. The presenter calls this only when
    // items is non-empty, so the !! holds. The label shows the server's total count, not the
    // number of rows loaded.
    fun onDataSuccess(refresh: Boolean, data: PageResponse<List<OrderItemBean>>) {
        if (refresh) {
            mAdapter?.setNewData(data.items)
        } else {
            mAdapter?.addData(data.items!!)
        }
        tv_count.text = "共${data.totalItemCount}项"
    }

    // The presenter calls this when a refresh returns no items; it empties the list and resets the
    // count label to zero.
    override fun clearAdapter() {
        super.clearAdapter()
        mAdapter?.clearData()
        tv_count.text = "共0项"
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The indicator closes at once, before the request returns; the presenter's page field
        // decides which page comes next.
        refreshLayout.finishLoadMore()
        mPresenter?.getList(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()

        // Reloads the banner and restarts the list from page 1.
        mPresenter?.getBanner()
        mPresenter?.getList(true)
    }

}
