/*
 * Loads and arranges the country-code list and filters it for AreaCodeActivity. The fetch runs on
 * an io thread, sorts the server list, marks the first item of each A–Z initial as a section
 * title, and puts a "热门" section of hot items in front. Filtering also runs off the main thread,
 * and both paths return their results to the view on the main thread.
 */
package com.cyretix.consultant.login

import android.text.TextUtils

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.CountryCodeItemBean
import com.cyretix.consultant.common.utils.GsonUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.Collator
import java.util.Locale

/**
 * @Package: com.cyretix.consultant.login <br></br>
 * @FileName: AreaCodePresenter <br></br>
 * */
class AreaCodePresenter : BasePresenter<AreaCodeActivity>() {
    /**
     * Only these initials can start a section, so items with any other initial never get a title.
     */
    private val mkeys = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")
    var collator: Collator = Collator.getInstance(Locale.CHINA)


    fun getCountryCodeListForAll() {
        // Every subscription is passed to add() when it starts.
        mApiService.GetCountryCodeListForAll().subscribeOn(Schedulers.io())
                .doOnSubscribe { add(it) }
                .flatMap {
                    val data = it.data
                    // Other codes, null data and empty lists pass through unchanged.
                    if (it.code == 200 && data != null && data.size > 0) {
                        // Sorts in place using CountryCodeItemBean's own ordering, so the server
                        // list must be mutable.
                        data.sort()
                        val hotList = arrayListOf<CountryCodeItemBean>()
                        data.forEach { t ->
                            if (t.isHot) {
                                hotList.add(t)
                            }
                        }

                        // Hot items are ordered by orderNum; hot items with orderNum 3 and 1 come
                        // out as 1, 3.
                        val newList = hotList.sortedWith({ o1, o2 ->
                            o1.orderNum.compareTo(o2.orderNum)
                        })
                        // Only the first item of each initial gets the section title
                        mkeys.forEach { key ->
                            for (item in data) {
                                if (key.equals(item.chineseInitial, true)) {
                                    item.isTitle = true
                                    break
                                }
                            }
                        }

                        if (hotList.isNotEmpty()) {
                            // Hot items go through a Gson round trip before being relabelled. All
                            // are then untitled, the first gets the "热门" heading, and the group is
                            // put at the front.
                            val json = GsonUtil.GsonString(newList)
                            val mJsonList = GsonUtil.jsonToList(json, CountryCodeItemBean::class.java)
                            mJsonList.forEach { hot -> hot.isTitle = false }
                            mJsonList[0].isTitle = true
                            mJsonList[0].chineseInitial = "热门"
                            data.addAll(0, mJsonList)
                        }
                        // Both branches pass on the same response, and handling of non-200 codes
                        // is left to BaseObserver.
                        Observable.just(it)
                    } else {
                        Observable.just(it)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<List<CountryCodeItemBean>>(this, true) {
                    override fun onSuccess(data: List<CountryCodeItemBean>) {
                        view?.onDataSuccess(data)
                    }
                })
    }

    /**
     * A null or empty list does nothing, and an empty query brings back the full list.
     */
    fun filterItem(code: String, datas: List<CountryCodeItemBean>?) {
        if (datas != null && datas.isNotEmpty()) {
            if (TextUtils.isEmpty(code)) {
                view?.onFilterSuccess(datas)
            } else {
                Observable.just(1).subscribeOn(Schedulers.io())
                        .flatMap {
                            val newDatas = arrayListOf<CountryCodeItemBean>()
                            datas.forEach { t ->
                                if ((t.telCode + "_" + t.chineseName + "_" + t.englishName).contains(code)) {
                                    newDatas.add(t)
                                }
                            }
                            // The results are wrapped in a Response with code 200, the same form
                            // as a server reply.
                            val response = Response<List<CountryCodeItemBean>>()
                            response.code = 200
                            response.data = newDatas
                            Observable.just(response)
                        }.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseObserver<List<CountryCodeItemBean>>() {
                            override fun onSuccess(data: List<CountryCodeItemBean>) {
                                view?.onFilterSuccess(data)
                            }
                        })
            }
        }
    }

}
