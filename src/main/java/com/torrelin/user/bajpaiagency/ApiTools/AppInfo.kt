/*
 * Holds preference file names and key strings as constants whose values equal their names, so
 * every reader and writer shares one spelling.
 */
package com.torrelin.user.bajpaiagency.ApiTools

class AppInfo {


    companion object{
        val kotlinsharedpreference = "kotlinsharedpreference"
        val kotlinsharedpreference1 = "kotlinsharedpreference1"
        val login_key = "login_key"
        val user_type = "user_type"

        val MemberName = "MemberName"
        val MemberID = "MemberID"
    }
}
