/*
 * Koin module for products: one shared repository, and a new view model on every injection because
 * it is declared as a factory.
 */
package com.talnenia.crossselling.di

import com.talnenia.crossselling.product.repository.CrossSellingProductsRepository
import com.talnenia.crossselling.product.viewmodel.CrossSellingProductViewModel
import org.koin.dsl.module

val crossSellingProductModule = module {
    single { CrossSellingProductsRepository(get()) }
    factory { CrossSellingProductViewModel(get()) }
}
