package com.talnenia.connect.ui.di

import com.talnenia.connect.data.repository.DashboardRepository
import com.talnenia.connect.data.repository.DoubtRepository
import com.talnenia.connect.data.repository.ProfileRepository
import com.talnenia.connect.ui.parent.dashboard.QuizViewModel
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import com.talnenia.connect.ui.parent.profile.ProfileViewModel
import com.talnenia.connect.ui.profileprogress.ProfileProgressViewModel
import org.koin.dsl.module

val uiModule = module {
    single { ProfileRepository(get()) }
    single { DoubtRepository(get()) }
    single { DashboardRepository(get()) }
    factory { ProfileViewModel(get()) }
    factory { ProfileProgressViewModel(get()) }
    factory { AskDoubtViewModel(get()) }
    factory { QuizViewModel(get()) }
    factory { DashBoardViewModel(get()) }
}
