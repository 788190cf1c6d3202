/*
 * Runs an expert's login as a chain of requests, where each success callback starts the next
 * request. Phone or user-name login stores the returned tokens. Then checkExpertIsExistByToken,
 * getExpertReviewedStateByToken, getExpertFullInfoByToken and getRongToken run in that order,
 * passing the TokenBean, the phone or user name and telCode along as arguments. Each step saves
 * what it receives through SPUtils and reports to the LoginActivity view, and the last step
 * connects RongIM and calls onLoginSuccess. A separate pair, loginAuthorization followed by
 * authCode, gets an app token before it asks for an SMS verification code.
 */
package com.cyretix.consultant.login

import android.content.Intent
import android.util.Log
import android.widget.Toast

import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.api.AccountService
import com.cyretix.consultant.common.api.Api
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.req.AutoCodeReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.TokenBean
import com.cyretix.consultant.common.utils.GsonUtil
import com.cyretix.consultant.common.utils.MobileUtil
import com.cyretix.consultant.common.utils.SPUtils
import com.cyretix.consultant.common.utils.ToastUtil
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
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Every request is composed with RxSchedulers.compose(this) and observed by a BaseObserver built
 * with this presenter. The view is read with safe calls throughout, so each callback does nothing
 * to the screen when view is null.
 */
class LoginPresenter() : BasePresenter<LoginActivity>() {
    /**
     * Built once from the application context and used only in getRongToken, where the
     * UserCacheInfo of a finished IM login is saved.
     */
    private val userCache: UserCache? = UserCache(MyApplication.application)

    /**
     * authCode is called only from onSuccess, so the SMS code is requested only after the token
     * response has been stored. The code and mobile arguments are not used here and are only
     * passed on.
     */
    fun loginAuthorization(code: String, mobile: String) {
        mApiService.loginAuthorization(loginAuthorization())
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<TokenBean>(this@LoginPresenter) {
                // Shows the response message as a short toast after the base class has handled the
                // response.
                override fun _onSuccess(t: Response<TokenBean>) {
                    super._onSuccess(t)
                    ToastUtil.showShort(t.message)
                }

                // Null token fields are stored as empty strings, so later reads of these keys get
                // text rather than null.
                override fun onSuccess(data: TokenBean) {
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_ACCESS_TOKEN,
                        data.access_token ?: ""
                    )
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_TOKEN_TYPE,
                        data.token_type ?: ""
                    )
                    // Joins type and token with one space, so "Bearer" and "abc" give "Bearer
                    // abc". Unlike the keys above, a null part is written here as the text "null"
                    // rather than as empty.
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_TOKEN,
                        data.token_type + " " + data.access_token
                    )
                    authCode(code, mobile)
                }
            })
    }

    /**
     * Sends AppId and AppSecret as a JSON object. If JSONObject.put throws a JSONException, the
     * trace is printed and null is returned in place of a body.
     */
    private fun loginAuthorization(): RequestBody? {
        var requestBody: RequestBody? = null
        try {
            val json = JSONObject();
            json.put("AppId", "YOUR_APP_ID")
            json.put("AppSecret", "YOUR_APP_SECRET")
            requestBody = createRequestBody(json.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return requestBody
    }

    /**
     * The media type string parses, so the body carries the application/json content type, and
     * OkHttp encodes the text as UTF-8.
     */
    private fun createRequestBody(params: String): RequestBody {
        return params.toRequestBody("application/json".toMediaTypeOrNull())
    }

    /**
     * Sends the phone number and code to SendSmsVerifyCode. Only a success reaches the view,
     * through onAuthCodeSuccess. Failures are left to BaseObserver.
     */
    fun authCode(code: String, mobile: String) {
        mApiService.SendSmsVerifyCode(AutoCodeReq(code, mobile))
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any?>(this@LoginPresenter) {
                override fun _onSuccess(t: Response<Any?>) {
                    super._onSuccess(t)
                    ToastUtil.showShort(t.message)
                }

                override fun onSuccess(data: Any?) {
                    view?.onAuthCodeSuccess()
                }
            })
    }

    /**
     * telCode is not sent in this request. It is carried down the chain and used only when
     * VerifyStatusActivity is opened.
     */
    fun loginByPhoneNumber(code: String, mobile: String, telCode: String?) {
        val apiData: HashMap<String, String?> = HashMap<String, String?>()
        apiData.put("AppId", "YOUR_APP_ID");
        apiData.put("AppSecret", "YOUR_APP_SECRET");
        apiData.put("PhoneNumber", mobile);
        apiData.put("VerifyCode", code);
        // Builds the service through Api.instance instead of mApiService and sends the credentials
        // as a map of fields.
        Api.instance.create(AccountService::class.java)
            .LoginByPhoneNumber(map = apiData)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<TokenBean?>(this@LoginPresenter) {
                // Result code 500001 opens VerifyIdentGuideActivity in place of the default
                // failure handling. Any other code goes to super.onFailed.
                override fun onFailed(t: Response<TokenBean?>) {
                    if (t.code == 500001) {
                        view?.startActivity(
                            Intent(
                                this@LoginPresenter.view,
                                VerifyIdentGuideActivity::class.java
                            )
                        )
                    } else {
                        super.onFailed(t)
                    }
                }

                // Stores the same token keys as loginAuthorization and also the refresh token and
                // the phone number, before the account check runs.
                override fun onSuccess(data: TokenBean?) {
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_ACCESS_TOKEN,
                        data?.access_token ?: ""
                    )
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_REFRESH_TOKEN,
                        data?.refresh_token ?: ""
                    )
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_TOKEN_TYPE,
                        data?.token_type ?: ""
                    )
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_TOKEN,
                        data?.token_type + " " + data?.access_token
                    )
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_PHONE,
                        mobile
                    )
                    // The next step passes tokenBean along but does not send it, because the
                    // account-check request takes no arguments.
                    checkExpertIsExistByToken(data, mobile, telCode)
                }

            })
    }

    /**
     * Follows the same chain as loginByPhoneNumber but has no special case for code 500001, so
     * every failure goes to BaseObserver.
     */
    fun loginByUserName(pwd: String, userName: String) {
        val apiData: HashMap<String, String?> = HashMap<String, String?>()
        apiData.put("AppId", "YOUR_APP_ID");
        apiData.put("AppSecret", "YOUR_APP_SECRET");
        apiData.put("UserName", userName);
        apiData.put("Password", pwd);
        Api.instance.create(AccountService::class.java)
            .LoginByUserName(map = apiData)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<TokenBean?>(this@LoginPresenter) {

                override fun onSuccess(data: TokenBean?) {
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_ACCESS_TOKEN,
                        data?.access_token ?: ""
                    )
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_REFRESH_TOKEN,
                        data?.refresh_token ?: ""
                    )
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_TOKEN_TYPE,
                        data?.token_type ?: ""
                    )
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_TOKEN,
                        data?.token_type + " " + data?.access_token
                    )
                    // The user name is always kept as the account name. It is stored as the phone
                    // as well only when MobileUtil.isMobile accepts it, so "13800000000" fills
                    // both keys while "alice" fills only the account name.
                    SPUtils.saveString(MyApplication.application, Contacts.SP_ACCOUNT_NAME, userName)
                    if (MobileUtil.isMobile(userName)) {
                        SPUtils.saveString(MyApplication.application, Contacts.SP_PHONE, userName)
                    }
                    // The user name takes the place of the phone number further down the chain,
                    // and telCode is null.
                    checkExpertIsExistByToken(data, userName, null)
                }

            })
    }

    fun signInByWeiXin(code: String) {

    }

    /**
     * The Boolean in the response is not checked. Any success moves on to the review-state check,
     * whatever its value.
     */
    fun checkExpertIsExistByToken(tokenBean: TokenBean?, mobile: String, telCode: String?) {
        mApiService.checkExpertIsExistByToken()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Boolean>(this@LoginPresenter) {
                // Same routing as in loginByPhoneNumber: 500001 opens the identity guide, and
                // other codes use the default handling.
                override fun onFailed(t: Response<Boolean>) {
                    if (t.code == 500001) {
                        view?.startActivity(
                            Intent(
                                this@LoginPresenter.view,
                                VerifyIdentGuideActivity::class.java
                            )
                        )
                    } else {
                        super.onFailed(t)
                    }
                }

                override fun onSuccess(data: Boolean) {
                    getExpertReviewedStateByToken(tokenBean, mobile, telCode)
                }
            })
    }

    /**
     * Starts the progress indicator that later steps turn off. Every branch below, and the final
     * IM step, calls onHttpComplete.
     */
    fun getExpertReviewedStateByToken(tokenBean: TokenBean?, mobile: String, telCode: String?) {
        view?.onHttpStart()
        mApiService.GetExpertReviewedStateByToken()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<VerifyStatusBean>(this@LoginPresenter) {
                // Turns off the progress indicator first, so it is closed on both failure paths.
                override fun onFailed(t: Response<VerifyStatusBean>) {
                    view?.onHttpComplete()
                    if (t.code == 500001) {
                        // Logs out of IMManager before sending the user to the identity guide.
                        IMManager.getInstance().logout()
                        view?.startActivity(
                            Intent(
                                this@LoginPresenter.view,
                                VerifyIdentGuideActivity::class.java
                            )
                        )
                    } else {
                        super.onFailed(t)
                    }
                }

                override fun onSuccess(data: VerifyStatusBean) {
                    // Both states must equal "AuthPass". The constant is on the left, so a null
                    // state simply fails the test. For example, identity "AuthPass" with
                    // certificate null leads to VerifyStatusActivity.
                    if (("AuthPass" == data.identityReviewedState) && ("AuthPass" == data.certificateReviewedState)) {
                        getExpertFullInfoByToken(tokenBean, mobile)
                    } else {
                        // Passes both review states, the expertId and telCode so the status screen
                        // can show where the review stands.
                        VerifyStatusActivity.start(
                            view,
                            data.identityReviewedState,
                            data.certificateReviewedState,
                            data.expertId,
                            telCode
                        )
                        // The login stops here. Progress is closed and IMManager is logged out,
                        // and no profile or IM token is fetched.
                        view?.onHttpComplete()
                        IMManager.getInstance().logout()
                    }
                }
            })
    }

    /**
     * Fetches the profile only after both reviews have passed, then passes data.userId on as the
     * fallback IM user id.
     */
    fun getExpertFullInfoByToken(tokenBean: TokenBean?, mobile: String) {
        mApiService.getExpertFullInfoByToken()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<UserInfoBean>(this@LoginPresenter) {
                // For 500001 only the identity guide opens and onHttpComplete is not called. Other
                // failures go to the default handling and then close progress.
                override fun onFailed(t: Response<UserInfoBean>) {
                    if (t.code == 500001) {
                        view?.startActivity(
                            Intent(
                                this@LoginPresenter.view,
                                VerifyIdentGuideActivity::class.java
                            )
                        )
                    } else {
                        super.onFailed(t)
                        view?.onHttpComplete()
                    }
                }

                // Saves the profile under separate keys and also as a whole bean, so other screens
                // can read either form.
                override fun onSuccess(data: UserInfoBean) {
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_ACCOUNT_ID,
                        data.id ?: ""
                    )
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_NAME,
                        data.name ?: ""
                    )
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_AVATOR,
                        data.headImageUrl ?: ""
                    )
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_USER_ID,
                        data.userId
                    )
                    SPUtils.putBean(
                        MyApplication.application,
                        Contacts.SP_USER_BEAN,
                        data
                    )
                    // The logged-in flag is set here, before getRongToken runs, so it stays true
                    // even if the IM step fails afterwards.
                    SPUtils.saveBoolean(
                        MyApplication.application, Contacts.SP_IS_LOGIN, true
                    )
                    // Each list is stored as the string that GsonUtil.GsonString returns, not as a
                    // collection.
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_USER_LANGUAGE_LIST,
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
                    // userId is sent to the IM step as a fallback id, and mobile goes into the
                    // user cache.
                    getRongToken(data.userId, mobile)
                }
            })
    }

    /**
     * Final step. It stores the IM app key and token, connects RongIM and ends the login on the
     * view.
     */
    fun getRongToken(userId: String?, mobile: String) {
        // Calls onHttpStart a second time. The progress indicator is closed by whichever callback
        // below runs.
        view?.onHttpStart()
        mApiService.getRongToken()
            .compose(RxSchedulers.compose(this))
            .subscribeWith(object : BaseObserver<RongInfoBean>(this@LoginPresenter) {
                // Closes progress after the default failure handling, because the connect
                // callbacks that would close it never run.
                override fun onFailed(t: Response<RongInfoBean>) {
                    super.onFailed(t)
                    view?.onHttpComplete()
                }

                // The key and token are saved before connecting, so they are kept even when the
                // connection fails.
                override fun onSuccess(data: RongInfoBean) {
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_RONGIM_APP_KEY,
                        data.appKey
                    )
                    SPUtils.saveString(
                        MyApplication.application,
                        Contacts.SP_RONG_CLOUD_TOKEN,
                        data.token
                    )
                    // IMManager is set up with the application before RongIM.connect is called, so
                    // the connect callbacks run after that setup is done.
                    IMManager.getInstance().init(MyApplication.application)
                    RongIM.connect(
                        data.token,
                        object : RongIMClient.ConnectCallback() {
                            // A successful connection stores the id that RongIM reports, not the
                            // expert's userId, and then tells the view that login succeeded.
                            override fun onSuccess(rongUsrId: String) {
                                SPUtils.saveString(
                                    MyApplication.application,
                                    Contacts.SP_RONG_CLOUD_USER_ID,
                                    rongUsrId
                                )
                                // The cache entry holds the IM id, the IM token and the phone or
                                // user name. The fourth and fifth fields are empty, and a new
                                // CountryInfo is used.
                                val userCacheInfo = UserCacheInfo(
                                    rongUsrId,
                                    data.token,
                                    mobile,
                                    "",
                                    "",
                                    CountryInfo()
                                )
                                // userCache is never null in practice, because it is set in its
                                // initializer.
                                userCache?.saveUserCache(userCacheInfo)
                                view?.onLoginSuccess()
                                view?.onHttpComplete()
                            }

                            // Logs the numeric error and picks one of three outcomes. The listed
                            // codes end in success, 31011 shows only a toast, and any other code
                            // asks the view to retry.
                            override fun onError(connectionErrorCode: RongIMClient.ConnectionErrorCode) {
                                Log.d("测试", "connectionErrorCode: " + connectionErrorCode.value)
                                when (connectionErrorCode.value) {
                                    // Shows only a long toast. Nothing is saved and no retry
                                    // starts.
                                    31011 -> {
                                        view?.runOnUiThread {
                                            Toast.makeText(
                                                view,
                                                "登录失败，请重试。",
                                                Toast.LENGTH_LONG
                                            ).show()
                                        }
                                    }
                                    // these codes still finish the login with the expert's own user id
                                    30001, 30002, 30010, 31006, 32061, 34001 -> {
                                        SPUtils.saveString(
                                            MyApplication.application,
                                            Contacts.SP_RONG_CLOUD_USER_ID,
                                            userId
                                        )
                                        val userCacheInfo = UserCacheInfo(
                                            userId,
                                            data.token,
                                            mobile,
                                            "",
                                            "",
                                            CountryInfo()
                                        )
                                        userCache?.saveUserCache(userCacheInfo)
                                        view?.onLoginSuccess()
                                    }
                                    else -> {
                                        // Posts to the UI thread so that reLoginRong and the toast
                                        // run there, whichever thread delivers the callback. The
                                        // code is added to the message text.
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
                                // Runs after every branch of the when, so progress closes on any
                                // error code.
                                view?.onHttpComplete()
                            }

                            // Left empty, so the database status is ignored and only onSuccess or
                            // onError moves the login on.
                            override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus) {

                            }
                        }
                    )
                    // Runs as soon as connect has been started, without waiting for either connect
                    // callback, so progress may close before the outcome is known.
                    view?.onHttpComplete();
                }
            })
    }
}
