/*
 * Login request body, sent as JSON through Retrofit's Gson converter in ApiInterfaceTest.
 */
package com.torrelin.user.bajpaiagency.MODELS.Login

data class LoginPost(val username: String, val password: String)
