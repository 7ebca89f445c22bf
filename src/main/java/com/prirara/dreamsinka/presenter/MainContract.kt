/*
 * Pairs a view that receives a parsed StatusModel with a presenter that requests one page of
 * member videos.
 */
package com.prirara.dreamsinka.presenter

import com.prirara.dreamsinka.base.BaseView
import com.prirara.dreamsinka.model.PageHomeMember
import com.prirara.dreamsinka.model.StatusModel

interface MainContract {
    interface MainView : BaseView<Any> {
        fun showData(model: StatusModel)
    }

    interface Presenter {
        fun requestDataMember(page: PageHomeMember)
    }
}
