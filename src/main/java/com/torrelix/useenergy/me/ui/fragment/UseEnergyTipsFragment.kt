/*
 * Shows a tips list in a pull-to-refresh RecyclerView, fed by UseEnergyTipsPresenter. The first
 * load waits until the view is ready and the page is visible, using needLoad: loadTips runs in
 * onViewReady if the page is already visible, or in the first later setUserVisibleHint(true).
 * Loads take no filter. The first load passes true and pull-to-refresh passes false. Results come
 * back through showList, showEmpty and showError, which change the adapter's data, footer and
 * empty view.
 */
package com.torrelix.useenergy.me.ui.fragment

import android.os.Bundle
import android.view.View
import android.support.v7.widget.LinearLayoutManager
import android.view.ViewGroup
import com.torrelix.common.pullrefresh.PullToRefreshLayout
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseMvpFragment
import com.torrelix.useenergy.me.R
import com.torrelix.useenergy.me.adapter.UseEnergyTipsAdapter
import com.torrelix.useenergy.me.presenter.MeContract
import com.torrelix.useenergy.me.presenter.UseEnergyTipsPresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.fragmet_use_energy_tips.*
import org.simple.eventbus.Subscriber

class UseEnergyTipsFragment : BaseMvpFragment<UseEnergyTipsPresenter>(), MeContract.MeView {

    companion object {
        fun newInstance(bundle: Bundle): UseEnergyTipsFragment {
            val fragment = UseEnergyTipsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var adapter: UseEnergyTipsAdapter? = null
    /**
     * Footer added after each list; it is inflated once in initData.
     */
    private var noMoreDataView: View? = null
    // 页面可见时才加载数据
    private var needLoad: Boolean = false

    override fun createPresenter(): UseEnergyTipsPresenter {
        return UseEnergyTipsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragmet_use_energy_tips
    }

    override fun initData() {
        super.initData()
        // Only pull-down refresh is offered.
        prlRefresh.setPullUpEnable(false)


        prvRecyclerView.setHasFixedSize(true)
        prvRecyclerView.setLayoutManager(LinearLayoutManager(hostContext))
        // The parent supplies layout params only; the view stays detached, so the adapter can use
        // it as a footer.
        noMoreDataView = layoutInflater.inflate(R.layout.view_no_more_data, prvRecyclerView.parent as ViewGroup, false)


    }

    override fun initWidgets() {
        super.initWidgets()
        adapter = UseEnergyTipsAdapter()
        prvRecyclerView.adapter = adapter

    }

    override fun onViewReady() {
        super.onViewReady()
        // Raised so a later visibility change can start the load. It is cleared at once if the
        // page is already visible, so the load runs only once.
        needLoad = true
        if (userVisibleHint) {
            needLoad = false
            presenter.loadTips(appCompatActivity as RxAppCompatActivity, true)
        }
    }

    override fun initViews() {
        super.initViews()
        prlRefresh.setOnPullListener(PullListener())
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Runs only after onViewReady left a load pending.
        if (needLoad && isVisibleToUser) {
            needLoad = false
            presenter.loadTips(appCompatActivity as RxAppCompatActivity, true)
        }
    }

    @Subscriber(tag = "deal_with_pull_down_event")
    fun pullDown(enabled: Boolean) {
        // Another component can post a Boolean on this tag to turn pull-down refresh on or off.
        prlRefresh.setPullDownEnable(enabled)
    }


    override fun showEmpty() {
        val view = View.inflate(appCompatActivity, R.layout.view_empty_content, null)
        // Error and empty results show the same empty-content view.
        adapter?.setNewData(null)
        adapter?.setEmptyView(view)
    }

    override fun showError() {
        val view = View.inflate(appCompatActivity, R.layout.view_empty_content, null)
        adapter?.setNewData(null)
        adapter?.setEmptyView(view)
    }

    override fun <E> showList(list: List<E>?) {
        // The footer is added again after each new data set.
        adapter?.setNewData(list as MutableList<E>?)
        adapter?.setFooterView(noMoreDataView!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps visibility changes from loading until the next onViewReady.
        needLoad = false
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    /**
     * 下拉刷新监听
     */
    private inner class PullListener : PullToRefreshLayout.OnPullListener {
        override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
            // The refresh indicator is closed right after the request starts, not when the result
            // arrives.
            presenter.loadTips(appCompatActivity as RxAppCompatActivity, false)
            pullToRefreshLayout.finishRefresh()
        }

    }

}
