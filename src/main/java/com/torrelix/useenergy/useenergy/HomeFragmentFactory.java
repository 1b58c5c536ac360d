/*
 * Creates the three home pages from ARouter paths and caches each one by position in the inherited
 * fragSparseArray, so a repeated call for a position returns the same instance. Positions 0, 1 and
 * 2 map to the analysis, running and me routes; any other position stores and returns null.
 */
package com.torrelix.useenergy.useenergy;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torrelix.useenergy.lib_commom.ui.cutomview.BaseFragmentFactory;

public final class HomeFragmentFactory extends BaseFragmentFactory {

    @Override
    public final Fragment createFragment(int position) {
        // A cached null counts as absent, so an unknown position goes through the switch again on
        // each call.
        Fragment fragment = fragSparseArray.get(position);
        if (fragment != null) {
            return fragment;
        }
        switch (position) {
            case 0:
                fragment = (Fragment)ARouter.getInstance().build("/analysis/analysis").navigation();
                break;
            case 1:
                fragment = (Fragment)ARouter.getInstance().build("/running/running").navigation();
                break;
            case 2:
                fragment = (Fragment)ARouter.getInstance().build("/me/me").navigation();
                break;
                default:break;
        }
        fragSparseArray.put(position, fragment);
        return fragment;
    }

    @Override
    public final int getFragmentSize() {
        return 3;
    }

}
