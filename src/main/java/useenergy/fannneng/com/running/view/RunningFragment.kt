/*
 * Hosts the running page: a row of four titles switches one content fragment in and out, and a
 * share button builds a merged screenshot. currentIndex holds the child being shown. It is read
 * and written by RunningTitleSelectListener and read by RunningShareClickListener, and both
 * listeners get the same fragments list.
 */
package useenergy.fannneng.com.running.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_running.*
import useenergy.fannneng.com.running.R

/**
 * 类描述：运行
 */
@Route(path = "/running/running")
class RunningFragment : BaseFragment() {
    var currentIndex = 0
    override fun getLayoutId(): Int = R.layout.fragment_running

    override fun hasTitleBar(): Boolean = false

    override fun initData() {
        super.initData()
        // titles and fragments are filled in step, so title index i shows fragments[i]. Index 0 is
        // an EleFragment, and indexes 1 to 3 are GasAllFragment instances with gasType 1, 2 and 3.
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        titles.add("电力")
        fragments.add(EleFragment())
        titles.add("蒸汽")
        fragments.add(GasAllFragment().apply {
            arguments = Bundle().apply {
                putInt("gasType", 1)
            }
        })
        titles.add("供水")
        fragments.add(GasAllFragment().apply {
            arguments = Bundle().apply {
                putInt("gasType", 2)
            }
        })
        titles.add("天然气")
        fragments.add(GasAllFragment().apply {
            arguments = Bundle().apply {
                putInt("gasType", 3)
            }
        })
        title.setTitles(titles)
        title.setOnTitleSelectListener(RunningTitleSelectListener(this, fragments))
        // The child at currentIndex, which is 0 on first load, is added rather than replaced.
        // Later switches go through RunningTitleSelectListener, and empty_info is left invisible
        // in both branches.
        if (fragments.size != 0) {
            empty_content.visibility = View.GONE
            empty_content.findViewById<View>(R.id.empty_info).visibility = View.INVISIBLE
            fragmentManager?.beginTransaction()?.add(R.id.fragment_content, fragments[currentIndex])?.commit()
        } else {
            empty_content.visibility = View.VISIBLE
            empty_content.findViewById<View>(R.id.empty_info).visibility = View.INVISIBLE
        }
        ivShare.setOnClickListener(RunningShareClickListener(this, fragments))
    }

    override fun onResume() {
        super.onResume()
        // Page start and page end are reported to MobclickAgent under two different page names.
        MobclickAgent.onPageStart("page_run_appear") //统计页面
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("page_run_disappear") //统计页面
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
