/*
 * Drives the quick-login chain for an expert account, each step starting the next from its success
 * callback: a phone login stores the token set, then come an existence check, the review state,
 * the full profile, the IM token and finally the IM connection. Every request is composed with
 * RxSchedulers.compose(this) and reports to the bound QuickLoginActivity through the nullable
 * view, so UI calls are skipped while no view is attached. Local state goes into SPUtils
 * preferences and the userCache field. In the three checks after login, a failure with code 500001
 * opens VerifyIdentGuideActivity instead of the default BaseObserver failure handling.
 */
package com.cyretix.consultant.login

import android.content.Intent
import android.util.Log
import android.widget.Toast

import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.LoginByLocalPhoneBean
import com.cyretix.consultant.common.bean.TokenBean
import com.cyretix.consultant.common.utils.GsonUtil
import com.cyretix.consultant.common.utils.SPUtils
import com.cyretix.consultant.im.IMManager
import com.cyretix.consultant.im.bean.CountryInfo
import com.cyretix.consultant.im.bean.UserCacheInfo
import com.cyretix.consultant.im.sp.UserCache
import com.cyretix.consultant.mine.VerifyIdentGuideActivity
import com.cyretix.consultant.mine.VerifyStatusActivity
import com.cyretix.consultant.mine.bean.RongInfoBean
import com.cyretix.consultant.mine.bean.UserInfoBean
import com.cyretix.consultant.mine.bean.VerifyStatusBean

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class QuickLoginPresenter : BasePresenter<QuickLoginActivity>() {
    /**
     * Built with the application context. Both Rong connect outcomes that count as logged in write
     * a UserCacheInfo through it.
     */
    var userCache: UserCache? = UserCache(MyApplication.application)

    /**
     * Wraps a JSON string as an application/json request body. params must be non-null, because !!
     * throws NullPointerException otherwise.
     */
    private fun createRequestBody(params: String?): RequestBody {
        return RequestBody.create("application/json".toMediaTypeOrNull(), params!!)
    }

    /**
     * Entry point of the chain. On success the four token values are stored, and then the chain
     * continues with an empty mobile and a null telCode. As a result the cached user later gets an
     * empty mobile, and VerifyStatusActivity gets no telCode.
     */
    fun loginByLocalPhoneNumber(bean: LoginByLocalPhoneBean) {
        mApiService.loginByLocalPhoneNumber(bean).compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<TokenBean>() {
                override fun onSuccess(data: TokenBean) {

                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_ACCESS_TOKEN, data.access_token ?: ""
                    )
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_REFRESH_TOKEN, data.refresh_token ?: ""
                    )
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_TOKEN_TYPE, data.token_type ?: ""
                    )
                    // Combined form: token type X and access token Y are stored as "X Y". It is
                    // built from the raw fields, without the empty-string fallback used in the
                    // three saves above.
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_TOKEN, data.token_type + " " + data.access_token
                    )
                    checkExpertIsExistByToken("", null)
                }
            })
    }

    /**
     * Checks the account behind the stored token. The Boolean result is not inspected, so any
     * success goes on to the review-state step with mobile and telCode passed through unchanged.
     */
    fun checkExpertIsExistByToken(mobile: String, telCode: String?) {
        mApiService.checkExpertIsExistByToken().compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Boolean>(this@QuickLoginPresenter) {
                override fun onSuccess(data: Boolean) {
                    getExpertReviewedStateByToken(mobile, telCode)
                }

                override fun onFailed(t: Response<Boolean>) {
                    // From this call, code 500001 is the only path to the identity guide. Every
                    // other code gets the default failure handling.
                    if (t.code == 500001) {
                        if (view != null) {
                            view?.startActivity(
                                Intent(
                                    view,
                                    VerifyIdentGuideActivity::class.java
                                )
                            )
                        }
                    } else {
                        super.onFailed(t)
                    }
                }
            })
    }

    /**
     * Turns on the loading state, which stays on until a later step calls onHttpComplete. That
     * happens here on a non-passing review or a failure, and otherwise in getRongToken.
     */
    fun getExpertReviewedStateByToken(mobile: String, telCode: String?) {
        view?.onHttpStart()
        mApiService.GetExpertReviewedStateByToken().compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<VerifyStatusBean>() {
                override fun onSuccess(data: VerifyStatusBean) {
                    // Both identity and certificate must equal "AuthPass". For example, a passed
                    // identity with any other certificate state opens VerifyStatusActivity instead
                    // of loading the profile.
                    if ("AuthPass" == data.identityReviewedState && "AuthPass" == data.certificateReviewedState) {
                        getExpertFullInfoByToken(mobile)
                    } else {
                        VerifyStatusActivity.start(
                            view,
                            data.identityReviewedState,
                            data.certificateReviewedState,
                            data.expertId,
                            telCode
                        )
                        // The login stops here, so loading ends and the IM session is logged out.
                        view?.onHttpComplete()
                        IMManager.getInstance().logout()
                    }
                }

                override fun onFailed(t: Response<VerifyStatusBean>) {
                    view?.onHttpComplete()
                    // On 500001 the IM session is logged out before the guide opens, unlike the
                    // same case in checkExpertIsExistByToken.
                    if (t.code == 500001) {
                        IMManager.getInstance().logout()
                        view?.startActivity(
                            Intent(
                                view,
                                VerifyIdentGuideActivity::class.java
                            )
                        )
                    } else {
                        super.onFailed(t)
                    }

                }
            })
    }

    /**
     * Stores the profile fields and the whole bean, then marks the user as logged in. It also
     * stores the three list fields as JSON strings through GsonUtil, then requests the IM token
     * with the profile's userId and the mobile passed down the chain.
     */
    fun getExpertFullInfoByToken(mobile: String) {
        mApiService.getExpertFullInfoByToken().compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<UserInfoBean>() {
                override fun onSuccess(data: UserInfoBean) {
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_ACCOUNT_ID, data.id ?: ""
                    )
                    SPUtils.saveString(MyApplication.application, Contacts.SP_NAME, data.name ?: "")
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_AVATOR, data.headImageUrl ?: ""
                    )

                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_USER_ID, data.userId
                    )


                    SPUtils.putBean(MyApplication.application, Contacts.SP_USER_BEAN, data)
                    SPUtils.saveBoolean(MyApplication.application, Contacts.SP_IS_LOGIN, true)
                    SPUtils.saveString(
                        MyApplication.application, Contacts.SP_USER_LANGUAGE_LIST,
                        GsonUtil.GsonString(data.languageTypeList)
                    )
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_USER_GROUP_LIST,
                        GsonUtil.GsonString(data.expertiseGroupList)
                    )
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_USER_GOOD_AT_LIST,
                        GsonUtil.GsonString(data.goodAtTherapyList)
                    )

                    getRongToken(data.userId, mobile)
                }

                override fun onFailed(t: Response<UserInfoBean>) {
                    // Loading ends on both branches. On 500001 the guide opens only while a view
                    // is attached.
                    if (t.code == 500001) {
                        view?.onHttpComplete()
                        if (view != null) {
                            view?.startActivity(
                                Intent(
                                    view,
                                    VerifyIdentGuideActivity::class.java
                                )
                            )
                        }
                    } else {
                        super.onFailed(t)
                        view?.onHttpComplete()
                    }


                }
            })
    }

    /**
     * Starts loading again. It saves the IM app key and token and initializes IMManager before
     * RongIM.connect is called with that token.
     */
    fun getRongToken(userId: String?, mobile: String) {
        view?.onHttpStart()
        mApiService.getRongToken().compose(RxSchedulers.compose(this))
            .subscribeWith(object : BaseObserver<RongInfoBean>() {
                override fun onSuccess(data: RongInfoBean) {
                    // 融云的appKey
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_RONGIM_APP_KEY,
                        data.appKey
                    )
                    // 融云Token
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_RONG_CLOUD_TOKEN,
                        data.token
                    )
                    IMManager.getInstance().init(MyApplication.application)

                    // The result arrives through ConnectCallback. onSuccess saves the user id
                    // returned by the IM side and caches it with the token, the mobile, two empty
                    // strings and a default CountryInfo, then reports login success and ends
                    // loading.
                    RongIM.connect(
                        data.token,
                        object : RongIMClient.ConnectCallback() {

                            //连接融云成功
                            override fun onSuccess(userId: String) {
                                SPUtils.saveString(
                                    MyApplication.application,
                                    Contacts.SP_RONG_CLOUD_USER_ID, userId
                                )
                                val userCacheInfo = UserCacheInfo(
                                    userId, data.token, mobile,
                                    "",
                                    "",
                                    CountryInfo()
                                )
                                userCache?.saveUserCache(userCacheInfo)
                                view?.onLoginSuccess()
                                view?.onHttpComplete()
                            }

                            // Database-open notifications need no handling here.
                            override fun onDatabaseOpened(databaseOpenStatus: RongIMClient.DatabaseOpenStatus) {}
                            override fun onError(connectionErrorCode: RongIMClient.ConnectionErrorCode) {
                                Log.d("测试", "connectionErrorCode: " + connectionErrorCode.value)
                                when (connectionErrorCode.value) {
                                    // These codes are handled like a successful connection. The id
                                    // saved and cached here is the userId parameter of
                                    // getRongToken, because onError receives no user id.
                                    30001, 30002, 30010, 31006, 32061, 34001 -> {
                                        SPUtils.saveString(MyApplication.application, Contacts.SP_RONG_CLOUD_USER_ID, userId)
                                        //保存用户缓存
                                        val userCacheInfo = UserCacheInfo(userId,
                                                data.token, mobile,
                                                "",
                                                "",
                                                CountryInfo()
                                        )
                                        userCache?.saveUserCache(userCacheInfo)

                                        view?.onLoginSuccess()
                                    }
                                    // 31011 only shows a retry toast on the UI thread. Any code
                                    // not listed also calls reLoginRong before a toast that
                                    // includes the code.
                                    31011 -> {
                                        view?.runOnUiThread {
                                            Toast.makeText(
                                                view,
                                                "登录失败，请重试。",
                                                Toast.LENGTH_LONG
                                            ).show()
                                        }
                                    }
                                    else -> {
                                        view?.runOnUiThread {
                                            view?.reLoginRong()
                                            Toast.makeText(
                                                view,
                                                "登录失败，请重试。错误码：" + connectionErrorCode.value,
                                                Toast.LENGTH_LONG
                                            ).show()
                                        }
                                    }
                                }
                                // Runs after every error branch and ends the loading state.
                                view?.onHttpComplete()

                            }
                        })
                    // Called right after connect is started, without waiting for the callback,
                    // which calls onHttpComplete again.
                    view?.onHttpComplete()
                }

                // Default failure handling, then loading ends. This step has no 500001 branch.
                override fun onFailed(t: Response<RongInfoBean>) {
                    super.onFailed(t)
                    view?.onHttpComplete()
                }
            })
    }
}
