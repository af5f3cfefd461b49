/*
 * Same shape as LoginResponse: a nullable status and a nullable message.
 */
package com.torrelin.user.bajpaiagency.MODELS.Login

data class Test(val status: String?, val message: String?)
