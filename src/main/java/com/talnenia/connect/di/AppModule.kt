/*
 * Koin definitions for app-wide objects. Services, helpers, the Room database and its DAO are
 * singletons, while each request for AlertDialogHelper builds a new instance.
 */
package com.talnenia.connect.di

import androidx.room.Room
import com.talnenia.connect.data.route.RouteManager
import com.talnenia.connect.persistance.AppDatabase
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.crossselling.remote.CrossSellingApiUtils
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val appModule = module {
    single { ApiUtils.getUserService() }
    single { CrossSellingApiUtils.getCrossSellingService() }
    single { Utils(androidContext()) }
    single { RouteManager() }
    // The database file is named connect.db.
    single { Room.databaseBuilder(androidContext(), AppDatabase::class.java, "connect.db").allowMainThreadQueries().build() }
    // Resolved from the single AppDatabase above, so every DAO user shares that one database.
    single { get<AppDatabase>().applicationDao() }
    single { ImageHelper() }
    single { ToolbarHelper() }
    single { DetectHtml() }
    factory { AlertDialogHelper(get()) }
}
