/*
 * Fragment base class that creates its presenter through the subclass's initPresenter in onCreate
 * and attaches itself as the view. It detaches in onDestroy, so a presenter's later mView?. calls
 * do nothing. The BaseView hooks here do nothing unless a subclass overrides them.
 */
package com.prirara.dreamsinka.base

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.Fragment

abstract class BaseFragment<T : BasePresenter<*>?> : Fragment(), BaseView<Any> {
    protected var mPresenter: T? = null
    protected abstract fun initPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
        mPresenter?.attachView(this)
    }

    override fun onDestroy() {
        mPresenter?.detachView()
        super.onDestroy()
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showErrorConnect() {
    }

    override fun showErrorConnect(listener: DialogInterface.OnClickListener) {
    }

    override fun showError(message: String) {
    }
}
