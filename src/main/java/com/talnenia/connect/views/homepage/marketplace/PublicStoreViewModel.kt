/*
 * Loads marketplace products one page at a time for the current organisation. It exposes the
 * products and error messages to observers only as read-only LiveData. Each getAllProducts call
 * adds a subscription to one CompositeDisposable, which onCleared disposes.
 */
package com.talnenia.connect.views.homepage.marketplace

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.model.marketplace.RespMarketPlaceProducts
import com.talnenia.connect.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class PublicStoreViewModel(private val marketPlaceRepository: MarketPlaceRepository) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val products = MutableLiveData<RespMarketPlaceProducts>()
    private val productFetchError = MutableLiveData<String>()

    fun getAllProductsLiveData(): LiveData<RespMarketPlaceProducts> = products

    fun getProductFetchErrorLiveData(): LiveData<String> = productFetchError

    /**
     * The organisation id comes from Prefs and is "" when unset. The request runs on the IO
     * scheduler, and its result arrives on the main thread.
     */
    fun getAllProducts(page: Int) {
        compositeDisposable.add(
            marketPlaceRepository.getAllPackages(Prefs.getString("my_organization", ""), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<RespMarketPlaceProducts>() {
                    // Each page replaces the previous value, so pages are not accumulated here.
                    override fun onSuccess(t: RespMarketPlaceProducts) = products.postValue(t)
                    // Errors become user messages; for example, a 401 response posts the
                    // session-expired text.
                    override fun onError(e: Throwable) = productFetchError.postValue(Constants.getErrorMessage(e))
                })
        )
    }

    /**
     * Disposing cancels pending requests, so no callback runs after the view model is cleared.
     */
    override fun onCleared() = compositeDisposable.dispose()
}
