/*
 * Fetches the user's profile, streak and subjects, reading the stored token afresh for each
 * request's Bearer header.
 */
package com.talnenia.connect.data.repository

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.courses.Subject
import com.talnenia.connect.data.model.user.Profile
import com.talnenia.connect.data.model.user.Streak
import com.talnenia.connect.retrofit.UserService
import io.reactivex.Single

class ProfileRepository(private val userService: UserService) {
    private fun token() = "Bearer " + Prefs.getString("token", "")

    fun getProfile(): Single<Profile> = userService.getUserProfile(token())

    fun getStreak(): Single<Streak> = userService.getUserStreak(token())

    /**
     * params is sent as the POST body exactly as the caller built it.
     */
    fun getSubjects(params: HashMap<String, String>): Single<List<Subject>> = userService.getSubjectsForUser(token(), params)
}
