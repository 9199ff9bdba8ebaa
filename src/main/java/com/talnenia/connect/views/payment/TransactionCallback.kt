/*
 * Returns whatever UserService ApiUtils.getUserService() supplies, on every call.
 */
package com.talnenia.connect.views.payment

import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService

object TransactionCallback {
    fun getUserService(): UserService = ApiUtils.getUserService()
}
