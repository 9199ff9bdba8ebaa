/*
 * Fetches a quiz's questions from UserService off the main thread. It hands the list, or an error
 * message, to LiveData that the screen observes. Every request is tracked so that it is disposed
 * when the ViewModel is cleared.
 */
package com.talnenia.connect.views.quiz

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.quiz.DataItem
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Constants
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class QuizQuestionsViewModel(private val userService: UserService) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    val questions = MutableLiveData<List<DataItem>>()
    val error = MutableLiveData<String>()

    /**
     * Read on every request, so a token saved later is picked up.
     */
    private fun token() = "Bearer " + Prefs.getString("token", "")

    fun getQuestions(quizId: String) = load(userService.fetchQuizQuestions(token(), quizId), questions)

    /**
     * Works for any Single: success goes to the given LiveData, and failure goes to the shared
     * error LiveData through Constants.getErrorMessage.
     */
    private fun <T> load(single: Single<T>, data: MutableLiveData<T>) {
        compositeDisposable.add(
            single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<T>() {
                    override fun onSuccess(t: T) = data.postValue(t)
                    override fun onError(e: Throwable) = error.postValue(Constants.getErrorMessage(e))
                })
        )
    }

    override fun onCleared() = compositeDisposable.dispose()
}
