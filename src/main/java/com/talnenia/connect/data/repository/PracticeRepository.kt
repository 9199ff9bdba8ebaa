/*
 * Starts a practice session for a subject and fetches the full analysis of an attempt. Each call
 * reads the stored token afresh for its Bearer header.
 */
package com.talnenia.connect.data.repository

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.analysis.RespFullAnalysis
import com.talnenia.connect.data.model.quiz.RespPracticeStart
import com.talnenia.connect.retrofit.UserService
import io.reactivex.Single

class PracticeRepository(private val userService: UserService) {
    private fun token() = "Bearer " + Prefs.getString("token", "")

    /**
     * The subject id travels in a one-entry map body under the key subjectId.
     */
    fun startPractice(subjectId: String): Single<RespPracticeStart> =
        userService.startPractice(token(), hashMapOf("subjectId" to subjectId))

    fun getFullAnalysis(attemptId: String): Single<RespFullAnalysis> = userService.getFullAnalysis(token(), attemptId)
}
