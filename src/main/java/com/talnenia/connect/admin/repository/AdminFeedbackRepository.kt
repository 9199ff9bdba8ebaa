/*
 * Wraps the four admin feedback calls on UserService and adds an authorization header, built from
 * the stored token, to each one. Each method returns the service result unchanged, so the caller
 * decides when and how to run it.
 */
package com.talnenia.connect.admin.repository

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.feedback.ReqAdminFeedback
import com.talnenia.connect.admin.model.feedback.ReqCheckAdminFeedback
import com.talnenia.connect.admin.model.feedback.ReqFetchAdminFeedbackV2
import com.talnenia.connect.admin.model.feedback.ReqStoreFeedbackV2
import com.talnenia.connect.retrofit.UserService

class AdminFeedbackRepository(private val userService: UserService) {
    /**
     * This is a getter, not a stored value, so every call reads the token that Prefs holds at that
     * moment.
     */
    private val token get() = "Bearer " + Prefs.getString("token", "")

    fun sendFeedback(body: ReqAdminFeedback) = userService.sendAdminFeedback(token, body)

    fun checkFeedback(request: ReqCheckAdminFeedback) = userService.checkAdminFeedback(token, request)

    fun fetchAdminFeedbackV2(request: ReqFetchAdminFeedbackV2) = userService.fetchAdminFeedbackV2(token, request)

    fun storeAdminFeedbackV2(request: ReqStoreFeedbackV2) = userService.storeAdminFeedbackV2(token, request)
}
