/*
 * Koin module for the dashboard and search features. Each repository is one shared instance, and
 * each view model is declared with viewModel, so it is scoped to the requesting screen.
 * Constructor arguments are resolved by get().
 */
package com.talnenia.crossselling.di

import com.talnenia.crossselling.dashboard.repository.CrossSellingDashboardRepository
import com.talnenia.crossselling.dashboard.viewmodel.CrossSellingDashboardViewModel
import com.talnenia.crossselling.search.repository.SearchRepository
import com.talnenia.crossselling.search.viewmodel.SearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val crossSellingDashboardModule = module {
    single { CrossSellingDashboardRepository(get()) }
    single { SearchRepository(get()) }
    viewModel { CrossSellingDashboardViewModel(get()) }
    viewModel { SearchViewModel(get()) }
}
