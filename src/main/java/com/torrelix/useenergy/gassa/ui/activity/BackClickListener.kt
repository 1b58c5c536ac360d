/*
 * Closes the given activity on click; the activity uses it for the toolbar's navigation icon.
 */
package com.torrelix.useenergy.gassa.ui.activity

import android.view.View

class BackClickListener constructor (private val activity: GasSAActivity):View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
