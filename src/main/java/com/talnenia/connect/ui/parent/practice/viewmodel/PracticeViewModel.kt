/*
 * Starts a practice session for a subject id through PracticeRepository. The session, which
 * carries the attempt id and the questions, is posted to one LiveData, and any error message is
 * posted to another.
 */
package com.talnenia.connect.ui.parent.practice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talnenia.connect.data.model.quiz.RespPracticeStart
import com.talnenia.connect.data.repository.PracticeRepository
import com.talnenia.connect.utils.RxViewModel

class PracticeViewModel(private val practiceRepository: PracticeRepository) : RxViewModel() {

    private val practice = MutableLiveData<RespPracticeStart>()
    private val error = MutableLiveData<String>()

    fun practiceData(): LiveData<RespPracticeStart> = practice

    fun practiceError(): LiveData<String> = error

    fun startPractice(subjectId: String) = load(practiceRepository.startPractice(subjectId), error::postValue, practice::postValue)
}
