/*
 * Loads dashboard events into eventData. On error it posts an empty list instead of a message, so
 * observers see a failure the same way as having no events.
 */
package com.talnenia.connect.ui.parent.dashboard

import androidx.lifecycle.MutableLiveData
import com.talnenia.connect.data.repository.DashboardRepository
import com.talnenia.connect.model.events.RespEvents
import com.talnenia.connect.utils.RxViewModel

class QuizViewModel(private val dashboardRepository: DashboardRepository) : RxViewModel() {

    val eventData = MutableLiveData<List<RespEvents>>()

    fun getEventsCall() = load(dashboardRepository.getEvents(), { eventData.postValue(emptyList()) }, eventData::postValue)
}
