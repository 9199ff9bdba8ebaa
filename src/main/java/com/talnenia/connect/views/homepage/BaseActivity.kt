package com.talnenia.connect.views.homepage

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.views.launcher.LauncherActivity
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject

open class BaseActivity : AppCompatActivity() {
    val userService: UserService by inject()
    private val dao: ApplicationDao by inject()

    fun expireUserToken() {
        Prefs.clear()
        Hawk.deleteAll()
        Completable.fromAction { dao.deleteAllData() }.subscribeOn(Schedulers.io()).subscribe()
        startActivity(Intent(this, LauncherActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
