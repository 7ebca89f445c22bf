/*
 * Holds the current view. The unchecked cast in attachView fails only when mView is used.
 */
package com.prirara.dreamsinka.base

open class BasePresenter<V> {
    var mView: V? = null

    @Suppress("UNCHECKED_CAST")
    fun attachView(view: Any) {
        mView = view as V
    }

    fun detachView() {
        mView = null
    }
}
