/*
 * Runs four feedback requests against the repository and hands each result to the screen through
 * its own LiveData. Each request method builds a request, and three of them read the organization
 * id from Prefs. It then starts the call on the io pool and receives the callbacks on the main
 * thread. Every success and error path posts false to one shared loader, and every error posts a
 * message to one shared error holder. All subscriptions go into one CompositeDisposable that
 * disposeElements cancels together.
 */
package com.talnenia.connect.admin.views.feedback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.feedback.ReqAdminFeedback
import com.talnenia.connect.admin.model.feedback.ReqCheckAdminFeedback
import com.talnenia.connect.admin.model.feedback.ReqFetchAdminFeedbackV2
import com.talnenia.connect.admin.model.feedback.ReqStoreFeedbackV2
import com.talnenia.connect.admin.model.feedback.RespAdminFeedback
import com.talnenia.connect.admin.model.feedback.RespCheckAdminFeedback
import com.talnenia.connect.admin.model.feedback.RespFetchAdminFeedbackV2
import com.talnenia.connect.admin.model.feedback.RespStoreFeeedbackV2
import com.talnenia.connect.admin.model.feedback.ResponsesItem
import com.talnenia.connect.admin.repository.AdminFeedbackRepository
import com.talnenia.connect.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * The repository is supplied through the constructor. Each request method starts a new call on
 * every invocation with no check for one in flight, so two quick calls run two requests and post
 * two results.
 */
class FeedbackViewModel(private val adminFeedbackRepository: AdminFeedbackRepository) : ViewModel() {

    private val respAdminFeedback = MutableLiveData<RespAdminFeedback>()
    private val respCheckAdminFeedback = MutableLiveData<RespCheckAdminFeedback>()
    /**
     * All four calls share this holder, so its value alone does not tell an observer which call
     * failed.
     */
    private val adminError = MutableLiveData<String>()
    /**
     * This class only ever posts false here, on both the success and error path of every call.
     */
    private val adminLoader = MutableLiveData<Boolean>()
    /**
     * Each lateinit observer field is reassigned on every call to its method, so it refers only to
     * the latest observer. Earlier observers remain tracked by compositeDisposable.
     */
    private lateinit var respAdminFeedbackDisposable: DisposableSingleObserver<RespAdminFeedback>
    private lateinit var respCheckAdminFeedbackDisposable: DisposableSingleObserver<RespCheckAdminFeedback>

    private lateinit var respFetchAdminFeedbackV2Disposable: DisposableSingleObserver<RespFetchAdminFeedbackV2>
    private lateinit var respStoreAdminFeedbackV2Disposable: DisposableSingleObserver<RespStoreFeeedbackV2>

    /**
     * Collects every subscription so that disposeElements can cancel all of them in one step.
     */
    private val compositeDisposable = CompositeDisposable()

    private val respFetchAdminFeedbackV2 = MutableLiveData<RespFetchAdminFeedbackV2>()
    private val respStoreAdminFeedbackV2 = MutableLiveData<RespStoreFeeedbackV2>()


    /**
     * The getters expose the mutable holders as read-only LiveData, so only this class can post
     * values.
     */
    fun feedbackError(): LiveData<String> {
        return adminError
    }

    fun feedbackLoader(): LiveData<Boolean> {
        return adminLoader
    }

    fun checkAdminFeedbackResponse(): LiveData<RespCheckAdminFeedback> {
        return respCheckAdminFeedback
    }

    fun adminFeedbackResponse(): LiveData<RespAdminFeedback> {
        return respAdminFeedback
    }

    fun respFetchAdminFeedbackV2(): LiveData<RespFetchAdminFeedbackV2> {
        return respFetchAdminFeedbackV2
    }

    fun storeFeedbackSuccess(): LiveData<RespStoreFeeedbackV2> {
        return respStoreAdminFeedbackV2
    }


    /**
     * Sends body as given. Unlike the other three calls, it adds no organization id from Prefs.
     */
    fun submitFeedback(body: ReqAdminFeedback) {

        respAdminFeedbackDisposable = object : DisposableSingleObserver<RespAdminFeedback>() {


            // postValue queues the update to the main thread, so observers receive it on a later
            // pass of the main loop rather than inside this callback.
            override fun onSuccess(t: RespAdminFeedback) {
                respAdminFeedback.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }


        }



        // subscribeOn runs the network work on the io pool, and observeOn brings onSuccess and
        // onError back to the main thread.
        adminFeedbackRepository.sendFeedback(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respAdminFeedbackDisposable)

        // The observer is tracked after subscribe, so disposeElements can cancel the request while
        // it runs. If the composite is already disposed, RxJava disposes this observer immediately
        // and nothing is posted.
        compositeDisposable.add(respAdminFeedbackDisposable)
    }

    fun checkAdminFeedback() {

        val request = ReqCheckAdminFeedback().also {
            // Reads the organization id saved under my_organization, and falls back to the empty
            // default when the key is absent.
            it.orgId = Prefs.getString("my_organization","")
        }
        respCheckAdminFeedbackDisposable = object : DisposableSingleObserver<RespCheckAdminFeedback>() {


            override fun onSuccess(t: RespCheckAdminFeedback) {
                respCheckAdminFeedback.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }

        adminFeedbackRepository.checkFeedback(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respCheckAdminFeedbackDisposable)

        compositeDisposable.add(respCheckAdminFeedbackDisposable)
    }


    fun fetchAdminFeedbackV2(){

        val request = ReqFetchAdminFeedbackV2().also {
            // Uses the same organization lookup as checkAdminFeedback. This request sets no other
            // field.
            it.orgId = Prefs.getString("my_organization","")
        }

        respFetchAdminFeedbackV2Disposable = object : DisposableSingleObserver<RespFetchAdminFeedbackV2>() {

            override fun onSuccess(t: RespFetchAdminFeedbackV2) {
                respFetchAdminFeedbackV2.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }

        adminFeedbackRepository.fetchAdminFeedbackV2(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFetchAdminFeedbackV2Disposable)

        compositeDisposable.add(respFetchAdminFeedbackV2Disposable)
    }


    fun storeAdminFeedbackV2(responsesItem: List<ResponsesItem>){

        val request = ReqStoreFeedbackV2().also {
            it.orgId = Prefs.getString("my_organization","")
            // The caller's list is assigned by reference here, not copied.
            it.responses = responsesItem
        }

        respStoreAdminFeedbackV2Disposable = object : DisposableSingleObserver<RespStoreFeeedbackV2>() {

            override fun onSuccess(t: RespStoreFeeedbackV2) {
                respStoreAdminFeedbackV2.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        // Uses the same threading and tracking as the other calls, and the result reaches
        // storeFeedbackSuccess observers.
        adminFeedbackRepository.storeAdminFeedbackV2(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respStoreAdminFeedbackV2Disposable)

        compositeDisposable.add(respStoreAdminFeedbackV2Disposable)

    }

    fun disposeElements() {
        // The isDisposed check makes repeat calls harmless. A disposed composite stays disposed,
        // so any request started after this is cancelled at once and posts nothing.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }


}
