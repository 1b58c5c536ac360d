package com.torrelix.useenergy.lib_commom.util

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @Description Rx扩展方法
 */

fun <T> Observable<T>.applySchedulers(activity: RxAppCompatActivity): Observable<T> {
    // Upstream runs on the IO pool, results arrive on the main thread, and the chain is bound to
    // the activity's lifecycle.
    return subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindToLifecycle())
}

/** The same for a request of a fragment: it ends with the fragment's view, so no answer reaches a page that is gone. */
fun <T> Observable<T>.applySchedulers(fragment: RxFragment): Observable<T> {
    return subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(fragment.bindToLifecycle())
}
