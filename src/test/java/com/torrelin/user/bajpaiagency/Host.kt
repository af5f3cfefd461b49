package com.torrelin.user.bajpaiagency

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.torrelin.user.bajpaiagency.ApiTools.AppInfo
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import recharge.portal.RechargePortal

/** Android's part in the tests: the login's token in the shared preferences, Intents, the main looper. */
class Host {

    companion object {
        fun login(token: String) {
            // Does nothing after the first call, so every test may call it.
            RechargePortal.start()
            RuntimeEnvironment.getApplication()
                    .getSharedPreferences(AppInfo.kotlinsharedpreference, Context.MODE_PRIVATE)
                    .edit().putString(AppInfo.login_key, token).commit()
        }

        fun <T : Activity> start(activity: Class<T>, vararg extras: Pair<String, String>): T {
            val intent = Intent(RuntimeEnvironment.getApplication(), activity)
            for ((key, value) in extras) {
                intent.putExtra(key, value)
            }
            // setup runs create through resume, so requests sent on opening are already queued
            // when it returns.
            return Robolectric.buildActivity(activity, intent).setup().get()
        }

        /** Lets the main looper run Volley's replies until the condition holds (at most 5 seconds). */
        fun waitFor(condition: () -> Boolean) {
            // 500 rounds with a 10 ms sleep make about 5 seconds, plus idling time.
            for (i in 0 until 500) {
                // Volley delivers replies on the main looper, and idling it runs them.
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                Thread.sleep(10)
            }
            throw AssertionError("condition not met in 5 seconds")
        }
    }
}
