/*
 * Wraps two UserService calls, adding the stored token as a Bearer header on each.
 */
package com.talnenia.connect.data.repository

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.event.ReqViewEvents
import com.talnenia.connect.data.model.courses.Subject
import com.talnenia.connect.model.events.RespEvents
import com.talnenia.connect.retrofit.UserService
import io.reactivex.Single

class DashboardRepository(private val userService: UserService) {
    /**
     * Read on every call, so a token stored later is used without rebuilding the repository.
     */
    private fun token() = "Bearer " + Prefs.getString("token", "")

    fun getCourseSubjects(courseId: String): Single<List<Subject>> = userService.getCourseSubjects(token(), courseId)

    /**
     * The organisation comes from the my_organization preference at call time and is sent in the
     * request body.
     */
    fun getEvents(): Single<List<RespEvents>> =
        userService.getStudentEvents(token(), ReqViewEvents(Prefs.getString("my_organization", "")))
}
