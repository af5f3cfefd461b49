/*
 * Login reply; both fields are nullable because Gson leaves absent keys null.
 */
package com.torrelin.user.bajpaiagency.MODELS.Login

data class LoginResponse(val status: String?, val message: String?)
