/*
 * Posts a doubt answer as a string-map body, reading the stored token into the Bearer header on
 * each call.
 */
package com.talnenia.connect.data.repository

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.doubts.RespAnswer
import com.talnenia.connect.retrofit.UserService
import io.reactivex.Single

class DoubtRepository(private val userService: UserService) {
    fun postAnswer(params: HashMap<String, String>): Single<RespAnswer> =
        userService.postAnswerToDoubt("Bearer " + Prefs.getString("token", ""), params)
}
