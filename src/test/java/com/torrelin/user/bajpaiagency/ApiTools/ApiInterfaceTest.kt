/*
 * Calls the login endpoints through Retrofit with a JSON body and checks the status strings: "1"
 * for the right password, "0" for a wrong one.
 */
package com.torrelin.user.bajpaiagency.ApiTools

import com.torrelin.user.bajpaiagency.Host
import com.torrelin.user.bajpaiagency.MODELS.Login.LoginPost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class ApiInterfaceTest {

    private fun api(): ApiInterface {
        // The empty token matters only because Host.login also starts the portal before any call.
        Host.login("")
        return Retrofit.Builder().baseUrl(ApiInfo.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(ApiInterface::class.java)
    }

    @Test
    fun loginAcceptsTheRightPasswordOnly() {
        // execute() blocks until the reply arrives, so no looper wait is needed here.
        assertEquals("1", api().HitLoginApi(LoginPost("AG1001", "agent@1001")).execute().body()!!.status)
        assertEquals("0", api().HitLoginApi1(LoginPost("AG1001", "wrong")).execute().body()!!.status)
    }
}
