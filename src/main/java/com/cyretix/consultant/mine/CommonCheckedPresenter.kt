/*
 * Sends an expert's checked options for three profile lists to the server and caches each accepted
 * list on the device. A fetch call loads the selectable items for a given value and passes them to
 * the view. Each update call reduces the checked items to their itemValue strings, stores them on
 * one shared request body and posts it. When a post succeeds, the response message is shown as a
 * long toast and the same list is saved to shared preferences as JSON, under a key for that list.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.req.CommonReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.CommonTypeItemBean
import com.cyretix.consultant.common.utils.GsonUtil
import com.cyretix.consultant.common.utils.SPUtils
import com.cyretix.consultant.common.utils.ToastUtil

class CommonCheckedPresenter : BasePresenter<CommonCheckedActivity>() {
    /**
     * All three update methods share this body, and each one sets only its own list. Lists set by
     * earlier calls stay on it and go out again with later requests from the same presenter.
     */
    private val reqBody = CommonReq()

    fun getDataItemDetailListByItemValue(value: String) {
        mApiService.getDataItemDetailListByItemValue(value)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<ArrayList<CommonTypeItemBean>>(this) {
                override fun onSuccess(data: ArrayList<CommonTypeItemBean>) {
                    // The result reaches the view only if the view is non-null when the response
                    // arrives.
                    view?.onDataSuccess(data)
                }
            })
    }

    /**
     * 语言
     */

    fun updateExpertLanguageType(checkedList: List<CommonTypeItemBean>) {
        // A null itemValue becomes an empty string, so the list keeps one entry per checked item.
        // For example, values "a" and null give ["a", ""].
        reqBody.languageTypeList = checkedList.map { it.itemValue ?: "" }
        mApiService.updateExpertLanguageType(reqBody)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {
                override fun _onSuccess(t: Response<Any>) {
                    super._onSuccess(t)
                    ToastUtil.showLong(t.message)
                }

                override fun onSuccess(data: Any) {
                    // The list is read back from reqBody when this callback runs. If another
                    // language update replaced it before this response arrived, the newer list is
                    // the one saved.
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_USER_LANGUAGE_LIST,
                        GsonUtil.GsonString(reqBody.languageTypeList)
                    )
                }
            })
    }

    /**
     * 业务类型分组
     */


    fun updateExpertGroup(checkedList: List<CommonTypeItemBean>) {
        // Uses the same null-to-empty mapping as the language list, and the result is cached under
        // SP_USER_GROUP_LIST on success.
        reqBody.expertiseGroupList = checkedList.map { it.itemValue ?: "" }
        mApiService.updateExpertGroup(reqBody)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {
                override fun _onSuccess(t: Response<Any>) {
                    super._onSuccess(t)
                    ToastUtil.showLong(t.message)
                }

                override fun onSuccess(data: Any) {
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_USER_GROUP_LIST,
                        GsonUtil.GsonString(reqBody.expertiseGroupList)
                    )
                }
            })
    }

    /**
     * 擅长品类
     */

    fun updateExpertGoodAtTherapy(checkedList: List<CommonTypeItemBean>) {
        // Uses the same mapping again, and the result is cached under SP_USER_GOOD_AT_LIST on
        // success.
        reqBody.goodAtTherapyList = checkedList.map { it.itemValue ?: "" }
        mApiService.updateExpertGoodAtTherapy(reqBody)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {
                override fun _onSuccess(t: Response<Any>) {
                    super._onSuccess(t)
                    ToastUtil.showLong(t.message)
                }

                override fun onSuccess(data: Any) {
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_USER_GOOD_AT_LIST,
                        GsonUtil.GsonString(reqBody.goodAtTherapyList)
                    )
                }
            })
    }

}
