package com.talnenia.connect.ui

import androidx.lifecycle.ViewModel
import com.talnenia.connect.utils.Constants
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

abstract class RxViewModel : ViewModel() {
    private val compositeDisposable = CompositeDisposable()

    protected fun <T : Any> load(single: Single<T>, failure: (String) -> Unit, success: (T) -> Unit) {
        val observer = object : DisposableSingleObserver<T>() {
            override fun onSuccess(t: T) = success(t)

            override fun onError(e: Throwable) = failure(Constants.getErrorMessage(e))
        }
        single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        compositeDisposable.add(observer)
    }

    fun disposeElements() {
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
