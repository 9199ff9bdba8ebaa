/*
 * Application entry point that sets up shared singletons before any activity starts: Prefs and
 * Hawk storage, the Picasso instance, Intercom, and then the Koin container with every feature
 * module. Prefs is built first because the repositories read the token and organisation from it on
 * every call.
 */
package com.talnenia.connect

import android.app.Application
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.di.adminModule
import com.talnenia.connect.di.appModule
import com.talnenia.connect.ui.di.uiModule
import com.talnenia.connect.views.di.viewsModule
import com.talnenia.crossselling.di.crossSellingDashboardModule
import com.talnenia.crossselling.di.crossSellingProductModule
import io.intercom.android.sdk.Intercom
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class ConnectApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Prefs.Builder().setContext(this).build()
        Hawk.init(this).build()
        // setSingletonInstance throws if a singleton already exists, so runCatching turns a
        // repeated setup into a no-op.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(this).build()) }
        Intercom.initialize(this, "android_sdk-connect", "connect")
        startKoin {
            androidContext(this@ConnectApplication)
            // These modules are loaded together, so a definition in one can get() a type that
            // another declares.
            modules(appModule, adminModule, viewsModule, uiModule, crossSellingDashboardModule, crossSellingProductModule)
        }
    }
}
