/*
 * Runs RxJava Single requests on the IO scheduler and delivers their results on the main thread.
 * Subclasses call request to get the raw error, or load to get a user message from
 * Constants.getErrorMessage. Every subscription goes into one CompositeDisposable, which
 * disposeElements cancels.
 */
package com.talnenia.connect.utils

import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

abstract class RxViewModel : ViewModel() {
    private val compositeDisposable = CompositeDisposable()

    protected fun <T : Any> request(single: Single<T>, onError: (Throwable) -> Unit, onSuccess: (T) -> Unit) {
        compositeDisposable.add(
            single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<T>() {
                    override fun onSuccess(t: T) = onSuccess(t)
                    override fun onError(e: Throwable) = onError(e)
                })
        )
    }

    protected fun <T : Any> load(single: Single<T>, failure: (String) -> Unit, success: (T) -> Unit) =
        request(single, { failure(Constants.getErrorMessage(it)) }, success)

    fun disposeElements() {
        // A disposed composite disposes anything added to it later straight away. Requests made
        // after this call therefore never reach their callbacks.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
