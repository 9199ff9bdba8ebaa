/*
 * Posts an answer to a doubt and reports the outcome as one nullable message. That message is the
 * error text on failure, the response's message on success, or "Answer posted" when the response
 * has no message.
 */
package com.talnenia.connect.ui.parent.doubts.askdoubts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talnenia.connect.data.repository.DoubtRepository
import com.talnenia.connect.utils.RxViewModel

class AskDoubtViewModel(private val doubtRepository: DoubtRepository) : RxViewModel() {

    private val postAnswer = MutableLiveData<String?>()

    fun postAnswerResponse(): LiveData<String?> = postAnswer

    fun postAnswerToDoubt(params: HashMap<String, String>) =
        load(doubtRepository.postAnswer(params), postAnswer::postValue) { postAnswer.postValue(it.message ?: "Answer posted") }
}
