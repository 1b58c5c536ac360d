/*
 * Starts one analysis request per loadData call. The repository builds the query, schedulers are
 * applied against the fragment's host activity, and a GasSASubscriber reports the outcome back
 * through this presenter's view.
 */
package com.torrelix.useenergy.gassa.analysis

import com.torrelix.common.mvp.MvpPresenter
import com.torrelix.useenergy.gassa.net.api.GasSARepository
import com.torrelix.useenergy.lib_commom.ui.activity.BaseActivity
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import com.torrelix.useenergy.lib_commom.util.applySchedulers

class GasSAPresenter : MvpPresenter<GasSAContract.GasSAView>() {

    // args: fragment, show-dialog flag, start time, end time, type, energy type
    fun loadData(vararg args: Any) {
        // args needs at least six items: args[0] must be a BaseFragment whose context is a
        // BaseActivity and args[1] a Boolean, or the casts throw; items 2 to 5 pass unchanged into
        // the query.
        GasSARepository.getAnalysis(args[2], args[3], args[4], args[5])
                .applySchedulers((args[0] as BaseFragment).context as BaseActivity)
                .subscribe(GasSASubscriber(this, args, (args[0] as BaseFragment).context, args[1] as Boolean))
    }

}
