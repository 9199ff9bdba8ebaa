/*
 * Loads one page of fee transactions for a date range. A loader flag is raised around the request,
 * and either the response or an error message is published.
 */
package com.talnenia.connect.admin.views.feedashboard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.repository.AdminRepository
import com.talnenia.connect.utils.RxViewModel
import com.talnenia.connect.utils.Constants

class FeeDashboardViewModel(private val adminRepository: AdminRepository) : RxViewModel() {
    private val feeTransactions = MutableLiveData<RespFetchFeeTransactions>()
    private val feeError = MutableLiveData<String>()
    private val feeLoader = MutableLiveData<Boolean>()

    fun fetchFeeTransactionsResponse(): LiveData<RespFetchFeeTransactions> = feeTransactions

    fun getFeeError(): LiveData<String> = feeError

    fun getFeeLoader(): LiveData<Boolean> = feeLoader

    /**
     * Each page replaces the previous value of feeTransactions; this class never merges pages.
     */
    fun getFeeTransactions(dateRange: String, page: Int) {
        // This is posted before the request starts, and both handlers post false, so the loader
        // ends at false either way.
        feeLoader.postValue(true)
        request(adminRepository.getFeeTransactions(dateRange, page), {
            feeLoader.postValue(false)
            feeError.postValue(Constants.getErrorMessage(it))
        }) {
            feeLoader.postValue(false)
            feeTransactions.postValue(it)
        }
    }
}
