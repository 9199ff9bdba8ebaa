/*
 * Fetches a full analysis by attempt id through PracticeRepository and hands RxViewModel.load one
 * callback for the error message and one for the result. Each callback posts to its own LiveData,
 * and postValue can be called from any thread.
 */
package com.talnenia.connect.ui.parent.analysis.fullanalysis

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talnenia.connect.data.model.analysis.RespFullAnalysis
import com.talnenia.connect.data.repository.PracticeRepository
import com.talnenia.connect.utils.RxViewModel

class FullAnalysisViewModel(private val practiceRepository: PracticeRepository) : RxViewModel() {

    private val analysis = MutableLiveData<RespFullAnalysis>()
    private val error = MutableLiveData<String>()

    fun analysisData(): LiveData<RespFullAnalysis> = analysis

    fun analysisError(): LiveData<String> = error

    fun getAnalysis(attemptId: String) = load(practiceRepository.getFullAnalysis(attemptId), error::postValue, analysis::postValue)
}
