/*
 * Reads one string from the app's private preferences file named by
 * AppInfo.kotlinsharedpreference, and gives an empty string when the key is absent.
 */
package com.torrelin.user.bajpaiagency.ApiTools

import android.content.Context

class TokenInfo {


    companion object {
        fun getSharedPreferences(context: Context, key: String): String {
            val preferences = context.getSharedPreferences(AppInfo.kotlinsharedpreference, Context.MODE_PRIVATE)
            return preferences.getString(key, "") ?: ""
        }
    }
}
