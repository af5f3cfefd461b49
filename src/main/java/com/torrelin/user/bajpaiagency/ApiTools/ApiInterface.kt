/*
 * Declares two Retrofit POST calls that each send a LoginPost body. They differ only in relative
 * path and response type, and resolve against whatever base URL the builder receives.
 */
package com.torrelin.user.bajpaiagency.ApiTools

import com.torrelin.user.bajpaiagency.MODELS.Login.LoginPost
import com.torrelin.user.bajpaiagency.MODELS.Login.LoginResponse
import com.torrelin.user.bajpaiagency.MODELS.Login.Test

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiInterface {

    @POST("android/login.aspx")
    fun HitLoginApi(@Body data: LoginPost): Call<LoginResponse>

    @POST("api/v1/login/")
    fun HitLoginApi1(@Body data: LoginPost): Call<Test>

}
