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
        // distinguishId 1 and isSelf 1.
        supportFragmentManager.beginTransaction().replace(
            R.id.clContainer, GasFragment.Factory.create(
                distinguishId = 1,
                isSelf = 1
            )
        ).commit()
    }

    override fun hasTitleBar(): Boolean {
        return false
    }
}
