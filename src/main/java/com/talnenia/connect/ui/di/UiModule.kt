/*
 * Registers the repositories and view models with Koin. Each repository is a single instance,
 * built from whatever one dependency Koin resolves for get(). Each view model is a factory, so
 * every injection creates a new instance.
 */
package com.talnenia.connect.ui.di

import com.talnenia.connect.data.repository.DashboardRepository
import com.talnenia.connect.data.repository.DoubtRepository
import com.talnenia.connect.data.repository.PracticeRepository
import com.talnenia.connect.data.repository.ProfileRepository
import com.talnenia.connect.ui.parent.analysis.fullanalysis.FullAnalysisViewModel
import com.talnenia.connect.ui.parent.dashboard.QuizViewModel
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import com.talnenia.connect.ui.parent.practice.viewmodel.PracticeViewModel
import com.talnenia.connect.ui.parent.profile.ProfileViewModel
import com.talnenia.connect.ui.profileprogress.ProfileProgressViewModel
import org.koin.dsl.module

val uiModule = module {
    single { ProfileRepository(get()) }
    single { DoubtRepository(get()) }
    single { DashboardRepository(get()) }
    single { PracticeRepository(get()) }
    // A factory gives each by inject() its own plain instance, with no ViewModelStore scoping. The
    // activities in this package call disposeElements themselves in onDestroy.
    factory { ProfileViewModel(get()) }
    factory { ProfileProgressViewModel() }
    factory { AskDoubtViewModel(get()) }
    factory { QuizViewModel(get()) }
    factory { DashBoardViewModel(get()) }
    factory { PracticeViewModel(get()) }
    factory { FullAnalysisViewModel(get()) }
}
