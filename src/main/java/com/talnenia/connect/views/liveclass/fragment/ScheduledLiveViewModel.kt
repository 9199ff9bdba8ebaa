/*
 * Fetches the organisation's live classes and meeting tokens for the dashboard. Each fetch builds
 * a bearer header from Prefs, runs on the IO scheduler and delivers on the main thread. It posts
 * either the response or a Constants.getErrorMessage text to its own pair of LiveData. All
 * subscriptions share one CompositeDisposable, which onCleared disposes.
 */
package com.talnenia.connect.views.liveclass.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.liveclasses.ReqLiveClassesList
import com.talnenia.connect.model.liveclasses.RespLiveClasses
import com.talnenia.connect.model.zoom.ReqZoomKey
import com.talnenia.connect.model.zoom.RespZoomTokens
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class ScheduledLiveViewModel(private val userService: UserService) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val liveClasses = MutableLiveData<RespLiveClasses>()
    private val liveClassesError = MutableLiveData<String>()
    private val zoomTokens = MutableLiveData<RespZoomTokens>()
    private val zoomTokensError = MutableLiveData<String>()

    /**
     * The public properties expose each MutableLiveData to observers only as read-only LiveData.
     */
    val allLiveClassLiveData: LiveData<RespLiveClasses> get() = liveClasses
    val allLiveErrorLiveData: LiveData<String> get() = liveClassesError
    val zoomTokensResponse: LiveData<RespZoomTokens> get() = zoomTokens
    val zoomTokenError: LiveData<String> get() = zoomTokensError

    /**
     * The token is read on every call, so a token stored after sign-in is used straight away. An
     * unset token sends "Bearer " alone.
     */
    private fun token() = "Bearer " + Prefs.getString("token", "")

    fun getAllLiveClasses() {
        // Requests the classes for the organisation id stored in Prefs, which is "" when unset.
        val request = ReqLiveClassesList(Prefs.getString("my_organization", ""))
        compositeDisposable.add(
            userService.fetchLiveClasses(token(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<RespLiveClasses>() {
                    // Success replaces the stored classes. Errors go to a separate LiveData, so
                    // observers can tell the two apart.
                    override fun onSuccess(t: RespLiveClasses) = liveClasses.postValue(t)
                    override fun onError(e: Throwable) = liveClassesError.postValue(Constants.getErrorMessage(e))
                })
        )
    }

    /**
     * MeetingListener calls this for non-recurring classes after saving the meeting number and
     * password on the fragment. The tokens come back through zoomTokensResponse.
     */
    fun getZoomTokens(zoomMeetingId: String) {
        compositeDisposable.add(
            userService.fetchZoomTokens(token(), ReqZoomKey(zoomMeetingId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<RespZoomTokens>() {
                    override fun onSuccess(t: RespZoomTokens) = zoomTokens.postValue(t)
                    // A failure such as a lost connection posts the internet-connection message to
                    // zoomTokenError.
                    override fun onError(e: Throwable) = zoomTokensError.postValue(Constants.getErrorMessage(e))
                })
        )
    }

    /**
     * Disposing cancels pending requests, so no result is posted after the view model is cleared.
     */
    override fun onCleared() = compositeDisposable.dispose()
}
