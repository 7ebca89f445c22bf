/*
 * Fetches one page with a Volley GET whose URL is server_url plus the page, group and member. Gson
 * parses the body, and the result goes to showData. On any error the view shows the connect error,
 * whose listener resends the same page.
 */
package com.prirara.dreamsinka.presenter

import android.content.Context
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.prirara.dreamsinka.R
import com.prirara.dreamsinka.base.BasePresenter
import com.prirara.dreamsinka.model.PageHomeMember
import com.prirara.dreamsinka.model.StatusModel

class MainPresenterImpl(private val context: Context?) : BasePresenter<MainContract.MainView>(),
    MainContract.Presenter {
    private val queue = Volley.newRequestQueue(context)

    override fun requestDataMember(page: PageHomeMember) {
        val url = context!!.getString(R.string.server_url) +
            "?page=${page.page}&group=${page.group}&member=${page.member}"
        queue.add(StringRequest(url,
            { mView?.showData(Gson().fromJson(it, StatusModel::class.java)) },
            { mView?.showErrorConnect { _, _ -> requestDataMember(page) } }))
    }
}
