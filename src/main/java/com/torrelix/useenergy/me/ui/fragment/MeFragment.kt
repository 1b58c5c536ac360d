/*
 * Shows the stored customer name, opens TipsActivity and runs a logout confirmation in a bottom
 * sheet. initData builds the dialog and finds its confirm and cancel views. initViews then
 * attaches listeners to those views with !!, so initData must have run first. Confirming clears
 * the stored session and business keys, fires the logout request and routes to the login path.
 */
package com.torrelix.useenergy.me.ui.fragment

import android.support.design.widget.BottomSheetDialog
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.torrelix.common.utils.SpUtils
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import com.torrelix.useenergy.lib_commom.util.RouterUtils
import com.torrelix.useenergy.lib_commom.util.applySchedulers
import com.torrelix.useenergy.me.R
import com.torrelix.useenergy.me.net.api.UseEnergyRepository
import com.torrelix.useenergy.me.ui.activity.TipsActivity
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.fragment_me.*

/**
 * 我的
 */
@Route(path = "/me/me")
class MeFragment : BaseFragment(), View.OnClickListener {

    // Created once in initData and reused afterwards; the !! in onClick throws if initData hasn't
    // run.
    private var logoutDialog: BottomSheetDialog? = null
    private var tvQuitConfirm: TextView? = null
    private var tvQuitCancel: TextView? = null


    override fun initData() {
        super.initData()
        // Read from the same "cusname" key that logout removes.
        tvMeName.text = SpUtils.getString("cusname")
        // This cast throws ClassCastException if the host activity isn't an RxAppCompatActivity;
        // the dialog constructor below repeats the cast.
        val view = View.inflate(getAppCompatActivity() as RxAppCompatActivity,
                R.layout.view_bottom_sheet,
                null)
        tvQuitConfirm = view.findViewById(R.id.tv_quit_true)
        tvQuitCancel = view.findViewById(R.id.tv_quit_cancel)
        logoutDialog = BottomSheetDialog(getAppCompatActivity() as RxAppCompatActivity)
        logoutDialog!!.setContentView(view)
        logoutDialog!!.setCanceledOnTouchOutside(true)
        val window = logoutDialog!!.window
        val bottomSheet = window.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // Clearing the sheet frame's background leaves only the inflated view's own background
        // showing.
        bottomSheet.setBackgroundResource(android.R.color.transparent)

    }

    override fun initViews() {
        super.initViews()
        tvwTips.setOnClickListener(this)
        btnQuitLogin.setOnClickListener(this)
        tvQuitConfirm!!.setOnClickListener(this)
        tvQuitCancel!!.setOnClickListener(this)
    }

    private fun dismissLogoutDialog() {
        logoutDialog?.dismiss()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tvwTips -> {
                launchActivity(TipsActivity::class.java)
            }
            R.id.btnQuitLogin -> {
                // Prevents a second show call while the sheet is already open.
                if (!logoutDialog!!.isShowing)
                    logoutDialog!!.show()
            }
            R.id.tv_quit_true -> {
                dismissLogoutDialog()
                // Local session keys are removed before the logout request is sent. The user is
                // logged out on this device whatever the request returns, and its result (or
                // error) isn't used.
                SpUtils.remove("cusid")
                SpUtils.remove("token")
                SpUtils.remove("go_type")
                SpUtils.remove("cusname")
                //退出登录,其他业务的登录态也清除掉
                SpUtils.remove("energyFlag")
                SpUtils.remove("supplyFlag")
                SpUtils.remove("electric_power")
                SpUtils.remove("steam")
                UseEnergyRepository.getInstance().logout().applySchedulers(getAppCompatActivity() as RxAppCompatActivity).subscribe({ }, { })
                // Navigation doesn't wait for the logout request started just above.
                RouterUtils.navigate("/login/login", getAppCompatActivity(), true)
            }
            R.id.tv_quit_cancel -> {
                // Cancel only closes the sheet, and the stored keys stay untouched.
                dismissLogoutDialog()
            }
            else -> {
            }
        }
    }

    override fun hasTitleBar(): Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_me

    // Adds nothing to the base behaviour.
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
