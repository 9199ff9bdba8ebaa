/*
 * Defines a Koin module. One MarketPlaceRepository is shared across the app, while each request
 * for one of the listed view models builds a new instance whose dependency is resolved by get().
 */
package com.talnenia.connect.views.di

import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.views.homepage.marketplace.PublicStoreViewModel
import com.talnenia.connect.views.liveclass.fragment.ScheduledLiveViewModel
import com.talnenia.connect.views.quiz.QuizQuestionsViewModel
import org.koin.dsl.module

val viewsModule = module {
    single { MarketPlaceRepository(get()) }
    factory { PublicStoreViewModel(get()) }
    factory { ScheduledLiveViewModel(get()) }
    factory { QuizQuestionsViewModel(get()) }
}
