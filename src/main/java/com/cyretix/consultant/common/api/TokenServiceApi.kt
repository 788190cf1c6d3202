/*
 * Retrofit calls for getting a client-credential token and refreshing one. Both POST to absolute
 * @Url defaults, so the Retrofit base URL is not used, and both wrap TokenBean in the common
 * Response envelope.
 */
package com.cyretix.consultant.common.api

import com.cyretix.consultant.common.bean.TokenBean

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface TokenServiceApi {
    @POST
    fun getAccessToken(@Url url: String = "https://api.identity-service.example/identity-api/api/v1/Account/LoginByClientCredential",
                       @Body map: HashMap<String, String> = hashMapOf("AppId" to "YOUR_APP_ID", "AppSecret" to "YOUR_APP_SECRET")): Call<Response<TokenBean?>>

    /**
     * No default body: the caller passes the AppId, AppSecret and RefreshToken map.
     */
    @POST
    fun refreshToken(@Url url: String = "https://api.identity-service.example/identity-api/api/v1/Account/RefreshToken",
                     @Body body: HashMap<String, String>): Call<Response<TokenBean?>>
}
