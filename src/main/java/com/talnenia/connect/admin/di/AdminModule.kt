/*
 * Koin definitions for the admin feature. The two repositories are singles shared by every
 * consumer, and each view model is built with get() for its one constructor argument. The
 * UserService the repositories take must come from another module started alongside this one.
 */
package com.talnenia.connect.admin.di

import com.talnenia.connect.admin.repository.AdminFeedbackRepository
import com.talnenia.connect.admin.repository.AdminRepository
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.complaints.viewmodel.ComplaintViewModel
import com.talnenia.connect.admin.views.events.viewmodel.EventsViewModel
import com.talnenia.connect.admin.views.feedashboard.viewmodel.FeeDashboardViewModel
import com.talnenia.connect.admin.views.feedback.viewmodel.FeedbackViewModel
import com.talnenia.connect.admin.views.main.viewmodel.MainViewModel
import com.talnenia.connect.admin.views.main.viewmodel.RevenueViewModel
import com.talnenia.connect.admin.views.notification.viewmodel.CreateNotificationViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val adminModule = module {
    // single gives one instance for the whole container, so each view model sees the same
    // repository.
    single { AdminFeedbackRepository(get()) }
    single { AdminRepository(get()) }
    // factory gives a new instance on every lookup, whereas the viewModel entry below is kept in
    // its owner's ViewModelStore across configuration changes.
    factory { FeedbackViewModel(get()) }
    factory { MainViewModel(get()) }
    factory { RevenueViewModel(get()) }
    factory { FeeDashboardViewModel(get()) }
    factory { BatchViewModel(get()) }
    factory { EventsViewModel(get()) }
    factory { ComplaintViewModel(get()) }
    viewModel { CreateNotificationViewModel(get()) }
}
