/*
 * Lists and deletes the organisation's events through AdminRepository. LiveData streams carry the
 * event list, a delete confirmation, an error message and a loader flag. Both calls send failures
 * to onError, which posts a loader value of false and then the error text.
 */
package com.talnenia.connect.admin.views.events.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talnenia.connect.admin.model.RespMessage
import com.talnenia.connect.admin.model.event.RespViewEvents
import com.talnenia.connect.admin.repository.AdminRepository
import com.talnenia.connect.utils.RxViewModel
import com.talnenia.connect.utils.Constants

class EventsViewModel(private val adminRepository: AdminRepository) : RxViewModel() {
    private val loader = MutableLiveData<Boolean>()
    private val error = MutableLiveData<String>()
    private val events = MutableLiveData<List<RespViewEvents>>()
    private val deleted = MutableLiveData<RespMessage>()

    fun eventLoader(): LiveData<Boolean> = loader

    fun eventError(): LiveData<String> = error

    fun eventList(): LiveData<List<RespViewEvents>> = events

    fun eventdeleteSuccess(): LiveData<RespMessage> = deleted

    fun getAllEvents() = request(adminRepository.fetchEvents(), ::onError) { events.postValue(it) }

    /**
     * Success posts the server's RespMessage without refetching, so the list changes only when
     * getAllEvents is called again.
     */
    fun deleteEvent(id: String) = request(adminRepository.deleteEvent(id), ::onError) { deleted.postValue(it) }

    private fun onError(e: Throwable) {
        loader.postValue(false)
        error.postValue(Constants.getErrorMessage(e))
    }
}
