/*
 * Loads a course's subjects through DashboardRepository into one LiveData. A failure posts an
 * empty list instead of an error, so observers see a failure as having no subjects.
 */
package com.talnenia.connect.ui.parent.practice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talnenia.connect.data.model.courses.Subject
import com.talnenia.connect.data.repository.DashboardRepository
import com.talnenia.connect.utils.RxViewModel

class DashBoardViewModel(private val dashboardRepository: DashboardRepository) : RxViewModel() {

    private val subjectResult = MutableLiveData<List<Subject>>()

    fun subjectResultData(): LiveData<List<Subject>> = subjectResult

    fun getSubjectList(courseId: String) =
        load(dashboardRepository.getCourseSubjects(courseId), { subjectResult.postValue(emptyList()) }, subjectResult::postValue)
}
