/*
 * Declares the account login calls for Retrofit: phone-number and user-name login post a string
 * map and emit a Response wrapping TokenBean, while GetWeixinOpenId posts a map and returns an
 * untyped payload.
 */
package com.cyretix.consultant.common.api

import com.cyretix.consultant.common.bean.TokenBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface AccountService {
    @POST
    fun LoginByPhoneNumber(@Url url: String = "https://api.consultant.example/identity-api/api/v1/Account/LoginByPhoneNumber",
                           @Body map:HashMap<String,String?>): Observable<Response<TokenBean>>

    @POST
    fun GetWeixinOpenId(@Url url: String = "https://api.consultant.example/identity-api/api/v1/Account/GetWeixinOpenId",
                           @Body body:HashMap<String,String>): Observable<Response<Any>>

    @POST
    fun LoginByUserName(@Url url: String = "https://api.consultant.example/identity-api/api/v1/Account/LoginByUserName",
                               @Body map:HashMap<String,String?>): Observable<Response<TokenBean>>
}
