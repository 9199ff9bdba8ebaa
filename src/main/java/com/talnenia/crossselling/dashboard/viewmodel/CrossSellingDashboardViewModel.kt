/*
 * Loads the cross-selling dashboard through a chain of repository calls and publishes the results
 * as LiveData for a screen to observe. fetchPkg is the entry point: on success it starts
 * fetchRecommended, using the org's crossSellingAccess value as the count, and fetchLandingDetails
 * alongside it. fetchRecommended may call itself once more without the category filter, depending
 * on the revenue types it gets back. All three requests run on the IO scheduler and deliver on the
 * main thread. Each reports failures to the one shared error stream and adds its observer to
 * compositeDisposable, so onCleared can stop it.
 */
package com.talnenia.crossselling.dashboard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.utils.Constants
import com.talnenia.crossselling.dashboard.repository.CrossSellingDashboardRepository
import com.talnenia.crossselling.model.dashboard.Filters
import com.talnenia.crossselling.model.dashboard.ReqCsRecommended
import com.talnenia.crossselling.model.dashboard.ReqOrgId
import com.talnenia.crossselling.model.dashboard.RespCsLandingDetails
import com.talnenia.crossselling.model.dashboard.RespCsRecommended
import com.talnenia.crossselling.model.dashboard.RespOrgId
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * Holds two result streams plus one shared error stream; every request's observer is collected
 * in compositeDisposable.
 */
class CrossSellingDashboardViewModel(private val crossSellingDashboardRepository: CrossSellingDashboardRepository) :
    ViewModel() {

    /**
     * Shared by all three requests, so an observer cannot tell which call failed; the value is the
     * message Constants.getErrorMessage builds from the Throwable.
     */
    internal var dashboardNetworkError = MutableLiveData<String>()
    fun dashboardNetworkError(): LiveData<String> = dashboardNetworkError

    //    FETCH PKG
    private lateinit var crossSellingDashboardDisposable: DisposableSingleObserver<RespOrgId>

    //FETCH RECOMMENDED
    internal var respCsRecommendedSuccess = MutableLiveData<RespCsRecommended>()
    /**
     * Can emit more than once per fetchPkg: first the category-filtered response, then the
     * unfiltered one if a second request is made.
     */
    fun respCsRecommendedSuccess(): LiveData<RespCsRecommended> = respCsRecommendedSuccess
    /**
     * Reassigned on every call; earlier observers stay in compositeDisposable, so a newer request
     * does not cancel an older one.
     */
    private lateinit var respCsRecommendedDisposable: DisposableSingleObserver<RespCsRecommended>

    //FETCH LANDING PAGE DETAILS
    private var fetchLandingDetailsSuccess = MutableLiveData<RespCsLandingDetails>()
    fun fetchLandingDetailsSuccess(): LiveData<RespCsLandingDetails> = fetchLandingDetailsSuccess
    private lateinit var fetchLandingDetailsDisposable: DisposableSingleObserver<RespCsLandingDetails>




    private val compositeDisposable = CompositeDisposable()

    /** Requests still running when the screen closes are disposed with the view model. */
    override fun onCleared() = compositeDisposable.dispose()

    fun fetchPkg() {
        crossSellingDashboardDisposable =
            object : DisposableSingleObserver<RespOrgId>() {
                override fun onSuccess(respOrgId: RespOrgId) {
                    //                recommended
                    fetchRecommended(respOrgId.data.crossSellingAccess ?: 0, true, "")
                    //                landing page details
                    fetchLandingDetails()
                }

                override fun onError(t: Throwable) {
                    dashboardNetworkError.postValue(Constants.getErrorMessage(t))
                }
            }
        val reqOrgId = ReqOrgId()
        reqOrgId.size = ""
        val single = crossSellingDashboardRepository.fetchPkg("com.demoapp.connect", reqOrgId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        single.subscribe(crossSellingDashboardDisposable)
        // Added only after subscribe, so the request is already in flight; onCleared then disposes
        // it if it is still pending.
        compositeDisposable.add(crossSellingDashboardDisposable)
    }

    fun fetchRecommended(count: Int, category: Boolean, categoryId: String) {
        respCsRecommendedDisposable =
            object : DisposableSingleObserver<RespCsRecommended>() {
                override fun onSuccess(respCsRecommended: RespCsRecommended) {
                    respCsRecommendedSuccess.postValue(respCsRecommended)
                    // Only a category-filtered call can trigger a follow-up. Example: cs_revenue
                    // types [category, location] start a second call with category=false. That
                    // call posts its result but, since its flag is false, makes no further
                    // request, so there is at most one extra call.
                    if (category) {
                        if (respCsRecommended.data.cs_revenue.any { it.type == "category" } && respCsRecommended.data.cs_revenue.any { it.type == "location" }) {
                            fetchRecommended(count, false, "")
                        } else if (respCsRecommended.data.cs_revenue.any { it.type == "location" }) {
                            respCsRecommendedSuccess.postValue(respCsRecommended)
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    dashboardNetworkError.postValue(Constants.getErrorMessage(t))
                }
            }
        val reqRecommended = ReqCsRecommended()
        // The request body carries either a category filter or empty languages and location
        // filters, never both.
        if (category){
            val filters = Filters()
            // A blank id, including one made only of spaces, sends an empty category list rather
            // than a list holding that string.
            if (categoryId.isBlank()){
                filters.category = emptyList()
            }
            else{
                filters.category = listOf(categoryId)
            }
            reqRecommended.filters = filters
        }
        else {
            val filters = Filters()
            filters.languages = emptyList()
            filters.location = ArrayList()
            reqRecommended.filters = filters
        }


        // Credentials are read from Prefs at call time, so a token saved later is picked up by the
        // next request without recreating the view model.
        val token = Prefs.getString(Constants.TOKEN, "")
        val myOrganization = Prefs.getString(Constants.MY_ORGANIZATION, "")
        val single = crossSellingDashboardRepository.fetchRecommended(
            token,
            myOrganization,
            count,
            reqRecommended
        )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        single.subscribe(respCsRecommendedDisposable)
        compositeDisposable.add(respCsRecommendedDisposable)
    }

    fun fetchLandingDetails() {
        fetchLandingDetailsDisposable = object : DisposableSingleObserver<RespCsLandingDetails>() {
            override fun onSuccess(respCsLandingDetails: RespCsLandingDetails) {
                fetchLandingDetailsSuccess.postValue(respCsLandingDetails)
            }

            override fun onError(e: Throwable) {
                dashboardNetworkError.postValue(Constants.getErrorMessage(e))
            }

        }
        val token = Prefs.getString(Constants.TOKEN, "")
        val myOrganization = Prefs.getString(Constants.MY_ORGANIZATION, "")
        val single = crossSellingDashboardRepository.fetchLandingDetails(
            token,
            myOrganization
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        single.subscribe(fetchLandingDetailsDisposable)
        compositeDisposable.add(fetchLandingDetailsDisposable)

    }
}
