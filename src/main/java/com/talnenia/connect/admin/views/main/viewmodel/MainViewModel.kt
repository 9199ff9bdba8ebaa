/*
 * Loads the admin home data: tutor fees, dashboard setup progress and csm details, each on its own
 * LiveData stream. Only the progress call reports failures; the tutor fee and csm calls ignore
 * them, so those streams simply keep their previous value.
 */
package com.talnenia.connect.admin.views.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talnenia.connect.admin.model.csm.RespCsmDetails
import com.talnenia.connect.admin.model.main.RespAdminDashboardProgress
import com.talnenia.connect.admin.model.tutorpayment.RespTutorFee
import com.talnenia.connect.admin.repository.AdminRepository
import com.talnenia.connect.utils.RxViewModel
import retrofit2.HttpException

class MainViewModel(private val adminRepository: AdminRepository) : RxViewModel() {
    private val tutorFees = MutableLiveData<List<RespTutorFee>>()
    private val progressSuccess = MutableLiveData<RespAdminDashboardProgress>()
    /**
     * Holds the HTTP status of a failed progress call, or 0 when the failure was not an HTTP
     * error.
     */
    private val progressFailure = MutableLiveData<Int>()
    private val csmDetails = MutableLiveData<RespCsmDetails>()

    fun tutorFeesSuccess(): LiveData<List<RespTutorFee>> = tutorFees

    fun adminDashboardProgressSuccess(): LiveData<RespAdminDashboardProgress> = progressSuccess

    fun adminDashboardProgressFailure(): LiveData<Int> = progressFailure

    fun csmDetailsSuccess(): LiveData<RespCsmDetails> = csmDetails

    fun getTutorPayment() = request(adminRepository.getTutorFees(), {}) { tutorFees.postValue(it) }

    fun getAdminDashboardProgress() = request(adminRepository.getAdminDashboardProgress(),
        { progressFailure.postValue((it as? HttpException)?.code() ?: 0) }) { progressSuccess.postValue(it) }

    fun getCsmDetails() = request(adminRepository.getCsmDetails(), {}) { csmDetails.postValue(it) }
}
