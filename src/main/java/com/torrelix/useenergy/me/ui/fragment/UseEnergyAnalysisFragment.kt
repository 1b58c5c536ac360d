/*
 * Shows an energy-use analysis list in a pull-to-refresh RecyclerView. The data comes from
 * UseEnergyAnalysisPresenter, which reports back through showList, showEmpty or showError. The
 * first load waits until the view is ready and the page is visible, using needLoad, so a page that
 * is built off-screen loads only once it is shown. A filter event sets timeRange, and every later
 * reload reuses it.
 */
package com.torrelix.useenergy.me.ui.fragment

import android.support.v7.widget.LinearLayoutManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.torrelix.common.pullrefresh.PullToRefreshLayout
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseMvpFragment
import com.torrelix.useenergy.me.R
import com.torrelix.useenergy.me.adapter.UseEnergyAnalysisAdapter
import com.torrelix.useenergy.me.presenter.MeContract
import com.torrelix.useenergy.me.presenter.UseEnergyAnalysisPresenter
import com.torrelix.useenergy.me.ui.activity.FilterCondition
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.fragmet_use_energy_analysis.*
import org.simple.eventbus.Subscriber

class UseEnergyAnalysisFragment : BaseMvpFragment<UseEnergyAnalysisPresenter>(), MeContract.MeView {

    companion object {
        fun newInstance(bundle: Bundle): UseEnergyAnalysisFragment {
            val fragment = UseEnergyAnalysisFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var adapter: UseEnergyAnalysisAdapter? = null
    /**
     * Footer shown under each new list; it is inflated once in initData.
     */
    private var noMoreDataView: View? = null
    /**
     * Time range sent with every load. It stays empty until a filter_condition event arrives.
     */
    private var timeRange: String = ""
    // 页面可见时才加载数据
    private var needLoad: Boolean = false

    override fun createPresenter(): UseEnergyAnalysisPresenter {
        return UseEnergyAnalysisPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragmet_use_energy_analysis
    }

    override fun initData() {
        super.initData()

        // Only pull-down refresh is offered; pull-up loading is turned off.
        prlRefresh.setPullUpEnable(false)

        prvRecyclerView.setHasFixedSize(true)
        prvRecyclerView.setLayoutManager(LinearLayoutManager(hostContext))
        // Inflated against the RecyclerView's parent only to get its layout params; with
        // attachToRoot false it stays detached, so the adapter can add it as a footer.
        noMoreDataView = layoutInflater.inflate(R.layout.view_no_more_data, prvRecyclerView.parent as ViewGroup, false)

    }

    override fun initWidgets() {
        super.initWidgets()
        adapter = UseEnergyAnalysisAdapter()
        prvRecyclerView.adapter = adapter
    }

    override fun onViewReady() {
        super.onViewReady()
        // Raised first so that, if the page is not visible yet, a later setUserVisibleHint(true)
        // does the load. It is cleared at once when the page is visible, so the load runs only
        // once.
        needLoad = true
        if (userVisibleHint) {
            needLoad = false
            presenter.loadAnalysis(appCompatActivity as RxAppCompatActivity, true, timeRange)
        }
    }

    override fun initViews() {
        super.initViews()
        prlRefresh.setOnPullListener(PullListener())
    }

    override fun showEmpty() {
        val view = View.inflate(hostContext, R.layout.view_empty_content, null)
        // Empty and error results look the same: the list is cleared and the empty-content view is
        // shown.
        adapter?.setNewData(null)
        adapter?.setEmptyView(view)
    }

    override fun showError() {
        val view = View.inflate(hostContext, R.layout.view_empty_content, null)
        adapter?.setNewData(null)
        adapter?.setEmptyView(view)
    }

    override fun <E> showList(list: List<E>?) {
        // The footer is set again after each new data set.
        adapter?.setNewData(list as MutableList<E>?)
        adapter?.setFooterView(noMoreDataView)
    }

    @Subscriber(tag = "filter_condition")
    fun getFilterType(filterType: FilterCondition) {
        // For example, WEEK gives "week" and ALL gives an empty string. The value is stored so
        // later refreshes and visibility loads keep the same range.
        timeRange = when(filterType) {
           FilterCondition.DAY -> "day"
           FilterCondition.WEEK -> "week"
           FilterCondition.MONTH -> "month"
           FilterCondition.YEAR -> "year"
           FilterCondition.ALL -> ""
        }
        // Reloads right away, whether or not the page is visible.
        presenter.loadAnalysis(appCompatActivity as RxAppCompatActivity, false, timeRange)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Fires only if onViewReady ran while the page was hidden and no load has run since.
        if (needLoad && isVisibleToUser) {
            needLoad = false
            presenter.loadAnalysis(appCompatActivity as RxAppCompatActivity, true, timeRange)
        }
    }

    @Subscriber(tag = "deal_with_pull_down_event")
    fun pullDown(enabled: Boolean) {
        // Lets other components turn pull-down refresh on or off by posting a Boolean under this
        // tag.
        prlRefresh.setPullDownEnable(enabled)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Stops setUserVisibleHint from starting a load until onViewReady runs again for a new
        // view.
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
            presenter.loadAnalysis(appCompatActivity as RxAppCompatActivity, false, timeRange)
            // Called right after the load starts, so the refresh indicator closes without waiting
            // for the result.
            pullToRefreshLayout.finishRefresh()
        }
    }
}
