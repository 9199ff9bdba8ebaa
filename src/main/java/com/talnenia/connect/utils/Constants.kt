/*
 * Holds preference key names and two mutable counters shared across the whole process, both
 * starting at 0. It also maps request failures to messages for the user.
 */
package com.talnenia.connect.utils

import retrofit2.HttpException
import java.io.IOException

object Constants {
    const val TOKEN = "token"
    const val MY_ORGANIZATION = "my_organization"
    const val IS_COURSE_PURCHASED = "purchased course"
    var RIGHT_COUNT = 0
    var INCORRECT_COUNT = 0

    /**
     * Code 401 or 403 gives the session message, and any other HTTP code gives text such as
     * "Server error (500)". A network IOException gives the connection hint.
     */
    fun getErrorMessage(e: Throwable): String = when (e) {
        is HttpException -> if (e.code() == 401 || e.code() == 403) "Session expired, please sign in again" else "Server error (${e.code()})"
        is IOException -> "Please check your internet connection"
        else -> e.message ?: "Something went wrong"
    }
}
