/*
 * Display hooks a presenter calls on its view. The second showErrorConnect takes a retry listener.
 */
package com.prirara.dreamsinka.base

import android.content.DialogInterface

interface BaseView<T> {
    fun showLoading()
    fun dismissLoading()
    fun showErrorConnect()
    fun showErrorConnect(listener: DialogInterface.OnClickListener)
    fun showError(message: String)
}
