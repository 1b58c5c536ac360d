/*
 * Power-system page: it only supplies its layout and turns off the base fragment's title bar,
 * adding no behavior of its own.
 */
package com.torrelix.useenergy.supandmark.ui.fragment

import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import com.torrelix.useenergy.supandmark.R

/**
 * 电力系统
 */
class PowerSystemFragment : BaseFragment() {
    companion object {}

    override fun getLayoutId(): Int = R.layout.fragment_power_system

    override fun hasTitleBar(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
