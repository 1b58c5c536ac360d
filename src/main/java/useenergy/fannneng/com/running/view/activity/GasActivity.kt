package useenergy.fannneng.com.running.view.activity

import com.torrelix.useenergy.lib_commom.ui.activity.BaseActivity

import useenergy.fannneng.com.running.R
import useenergy.fannneng.com.running.view.GasFragment

class GasActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_gas
    }

    override fun initPresenter() {
        super.initPresenter()
        // replace drops any fragment already in clContainer, then shows the gas view built with
        // index 1 and gasTyps 1.
        supportFragmentManager.beginTransaction().replace(
            R.id.clContainer, GasFragment.Factory.create(
                index = 1,
                gasTyps = 1
            )
        ).commit()
    }

    override fun hasTitleBar(): Boolean {
        return false
    }
}
