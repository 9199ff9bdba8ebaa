/*
 * Loads the students of one batch and exposes the result as read-only LiveData, so observers can
 * read it but cannot post to it.
 */
package com.talnenia.connect.admin.views.batch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talnenia.connect.admin.model.batch.ReqStudentsInBatch
import com.talnenia.connect.admin.model.batch.RespStudentsInBatch
import com.talnenia.connect.admin.repository.AdminRepository
import com.talnenia.connect.utils.RxViewModel

class BatchViewModel(private val adminRepository: AdminRepository) : RxViewModel() {
    private val students = MutableLiveData<RespStudentsInBatch?>()

    val studentsInBatch: LiveData<RespStudentsInBatch?> get() = students

    fun fetchStudentsInBatch(req: ReqStudentsInBatch) =
        request(adminRepository.fetchStudentsInBatch(req), { students.postValue(null) }) { students.postValue(it) }
}
