/*
 * Abstract base class holding a private sparse array of fragments keyed by integer.
 */
package com.torrelix.useenergy.gassa.ui.adapter

import android.support.v4.app.Fragment
import android.util.SparseArray

/**
 * desc ：Fragment缓存集合
 */
abstract class FragmentCache {
    private val fragments = SparseArray<Fragment>()
}
