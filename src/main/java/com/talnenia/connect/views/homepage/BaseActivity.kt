/*
 * Base activity whose UserService, ApplicationDao and Utils are injected by Koin and resolved
 * lazily on first use. expireUserToken logs out through Utils, passing the activity as both
 * context and activity.
 */
package com.talnenia.connect.views.homepage

import androidx.appcompat.app.AppCompatActivity
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

open class BaseActivity : AppCompatActivity() {
    val userService: UserService by inject()
    private val dao: ApplicationDao by inject()
    private val utils: Utils by inject()

    fun expireUserToken() = utils.logoutUser(this, this, dao)
}
