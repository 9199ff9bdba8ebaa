/*
 * Fetches top-revenue data for one organisation and publishes it through LiveData, together with a
 * loading flag and an error text. getTopRevenueInfo raises the flag and passes the repository
 * Single to request. In either callback it lowers the flag, then posts the result or the message.
 */
package com.talnenia.connect.admin.views.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talnenia.connect.admin.model.revenue.RespRevenueTop
import com.talnenia.connect.admin.repository.AdminRepository
import com.talnenia.connect.utils.RxViewModel
import com.talnenia.connect.utils.Constants

class RevenueViewModel(private val adminRepository: AdminRepository) : RxViewModel() {
    private val revenueTop = MutableLiveData<RespRevenueTop>()
    private val loader = MutableLiveData<Boolean>()
    private val error = MutableLiveData<String>()

    val transactionLoader: LiveData<Boolean> get() = loader
    val transactionError: LiveData<String> get() = error

    fun revenueTopResponse(): LiveData<RespRevenueTop> = revenueTop

    fun getTopRevenueInfo(org: String) {
        // postValue lets the callbacks run off the main thread. Posts made in quick succession may
        // merge, so observers see only the last value.
        loader.postValue(true)
        request(adminRepository.getTopRevenueInfo(org), {
            loader.postValue(false)
            error.postValue(Constants.getErrorMessage(it))
        }) {
            loader.postValue(false)
            revenueTop.postValue(it)
        }
    }
}
