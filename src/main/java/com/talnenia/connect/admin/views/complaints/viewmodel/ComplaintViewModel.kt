/*
 * Fetches the organisation's complaints and posts replies to them through AdminRepository. Results
 * go to separate LiveData streams for the list, a reply success and an error message. Both
 * requests share onError, so a failure in either one appears on the same error stream.
 */
package com.talnenia.connect.admin.views.complaints.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talnenia.connect.admin.model.RespMessage
import com.talnenia.connect.admin.model.complaint.RespOrgComplaints
import com.talnenia.connect.admin.repository.AdminRepository
import com.talnenia.connect.utils.RxViewModel
import com.talnenia.connect.utils.Constants

class ComplaintViewModel(private val adminRepository: AdminRepository) : RxViewModel() {
    private val complaints = MutableLiveData<List<RespOrgComplaints>>()
    private val replySuccess = MutableLiveData<RespMessage>()
    private val error = MutableLiveData<String>()

    fun complaintsListSuccess(): LiveData<List<RespOrgComplaints>> = complaints

    fun complaintReplySuccess(): LiveData<RespMessage> = replySuccess

    fun complaintError(): LiveData<String> = error

    fun fetchOrgComplaints() = request(adminRepository.fetchOrgComplaints(), ::onError) { complaints.postValue(it) }

    /**
     * The arguments arrive as reply, then id, and are passed on to the repository as id, then
     * reply.
     */
    fun replyToComplain(reply: String, complainId: String) =
        request(adminRepository.replyToComplaint(complainId, reply), ::onError) { replySuccess.postValue(it) }

    /**
     * Constants.getErrorMessage turns the throwable into the text that observers receive.
     */
    private fun onError(e: Throwable) = error.postValue(Constants.getErrorMessage(e))
}
