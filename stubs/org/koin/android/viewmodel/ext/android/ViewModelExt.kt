// Forwards the pre-androidx Koin view-model delegates the code imports to Koin 2.2.3's org.koin.androidx.viewmodel.ext.android (no served artifact has them for androidx view models).
package org.koin.android.viewmodel.ext.android

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel as koinSharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel

inline fun <reified T : ViewModel> ComponentActivity.viewModel(): Lazy<T> = koinViewModel()

inline fun <reified T : ViewModel> Fragment.sharedViewModel(): Lazy<T> = koinSharedViewModel()
