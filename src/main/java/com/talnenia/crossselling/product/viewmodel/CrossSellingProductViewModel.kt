/*
 * Wraps eleven repository calls about cross-selling packages and imported courses, and gives the
 * UI one LiveData stream for each. Every request method follows the same path. It builds a
 * DisposableSingleObserver whose onSuccess posts to that request's own success LiveData and whose
 * onError posts a message to the one error LiveData. It then reads the token from Prefs,
 * subscribes the repository Single with the work on the io scheduler and the callbacks on the main
 * thread, and adds the observer to a CompositeDisposable. No request method needs another to have
 * run first, and the only state kept between calls is the last value posted to each stream.
 */
package com.talnenia.crossselling.product.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.revenue.RespRevenueProductInfo
import com.talnenia.connect.model.marketplace.RespPackage
import com.talnenia.connect.model.marketplace.RespPackageDetails
import com.talnenia.connect.utils.Constants
import com.talnenia.crossselling.model.product.ReqCalculation
import com.talnenia.crossselling.model.product.ReqEditPackage
import com.talnenia.crossselling.model.product.ReqImportProd
import com.talnenia.crossselling.model.product.ReqUnpublishPkg
import com.talnenia.crossselling.model.product.ReqUpdateLogStatus
import com.talnenia.crossselling.model.product.RespCalculation
import com.talnenia.crossselling.model.product.RespFetchUpdateLog
import com.talnenia.crossselling.model.product.RespImportProd
import com.talnenia.crossselling.model.product.RespImportedCourses
import com.talnenia.crossselling.model.product.RespPublishCourse
import com.talnenia.crossselling.model.product.RespUnpublishPkg
import com.talnenia.crossselling.model.product.RespUpdateLogStatus
import com.talnenia.crossselling.product.repository.CrossSellingProductsRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * The repository is the only source of Singles here, and each request method passes it the token
 * read from Prefs at call time, so a newly stored token is used on the next request without
 * recreating this object.
 */
class CrossSellingProductViewModel(private val crossSellingProductsRepository: CrossSellingProductsRepository) : ViewModel() {
    /**
     * Collects every observer subscribed below, so disposing it cancels each request still pending
     * and stops its callbacks. No entry is ever removed from it one at a time.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Each lateinit observer field is reassigned on every call of its request method and is read
     * only within that same call. An earlier observer stays subscribed and stays in
     * compositeDisposable, so two overlapping calls of one method both post their results.
     */
    private lateinit var pkgContentDisposable: DisposableSingleObserver<RespPackage>
    private lateinit var importProdDisposable: DisposableSingleObserver<RespImportProd>
    private lateinit var viewImportedCoursesDisposable: DisposableSingleObserver<RespImportedCourses>
    private lateinit var pkgDetailsDisposable: DisposableSingleObserver<RespPackageDetails>
    private lateinit var productRevenueDisposable: DisposableSingleObserver<RespRevenueProductInfo>
    private lateinit var editPackageDisposable: DisposableSingleObserver<RespUnpublishPkg>
    private lateinit var unPublishPkgDisposable: DisposableSingleObserver<RespUnpublishPkg>
    private lateinit var calculatePricingDisposable: DisposableSingleObserver<RespCalculation>
    private lateinit var publishCourseDisposable: DisposableSingleObserver<RespPublishCourse>
    private lateinit var fetchPkgUpdateLogDisposable: DisposableSingleObserver<RespFetchUpdateLog>
    private lateinit var respUpdateLogStatusDisposable: DisposableSingleObserver<RespUpdateLogStatus>


    /**
     * Success streams, one per request. Being LiveData, each keeps its last posted response, so an
     * observer that attaches later, for example after the view is recreated, gets that response
     * again right away.
     */
    private val respPkgContent = MutableLiveData<RespPackage>()
    /**
     * This is the shared error channel for all eleven requests. The message does not say which
     * request failed, so an observer that must react to one call's failure cannot tell it from
     * another's.
     */
    private val prodDetailsError = MutableLiveData<String>()
    private val importProdSuccess = MutableLiveData<RespImportProd>()
    private val viewImportedCoursesSuccess = MutableLiveData<RespImportedCourses>()
    private val pkgDetailsSuccess = MutableLiveData<RespPackageDetails>()
    private val productRevenueSuccess = MutableLiveData<RespRevenueProductInfo>()
    /**
     * editPackageSuccess and unPublishPkgSuccess carry the same response type RespUnpublishPkg but
     * are separate streams, so an observer can tell whether an edit or an unpublish produced the
     * value.
     */
    private val editPackageSuccess = MutableLiveData<RespUnpublishPkg>()
    private val unPublishPkgSuccess = MutableLiveData<RespUnpublishPkg>()
    private val calculatePricingSuccess = MutableLiveData<RespCalculation>()
    private val publishCourseSuccess = MutableLiveData<RespPublishCourse>()
    private val fetchPkgUpdateLogSuccess = MutableLiveData<RespFetchUpdateLog>()
    private val respUpdateLogStatusSuccess = MutableLiveData<RespUpdateLogStatus>()


    /**
     * The getters return the MutableLiveData typed as LiveData, so views can observe the streams
     * but cannot post to them.
     */
    fun productError(): LiveData<String> {
        return prodDetailsError
    }

    fun respPkgContentSuccess(): LiveData<RespPackage> {
        return respPkgContent
    }

    fun importProdSuccess(): LiveData<RespImportProd> {
        return importProdSuccess
    }


    fun viewImportedCoursesSuccess(): LiveData<RespImportedCourses> {
        return viewImportedCoursesSuccess
    }

    fun pkgDetailsSuccess(): LiveData<RespPackageDetails> {
        return pkgDetailsSuccess
    }

    fun productRevenueSuccess(): LiveData<RespRevenueProductInfo> {
        return productRevenueSuccess
    }

    fun editPackageSuccess(): LiveData<RespUnpublishPkg> {
        return editPackageSuccess
    }

    fun unPublishPkgSuccess(): LiveData<RespUnpublishPkg> {
        return unPublishPkgSuccess
    }

    fun calculatePricingSuccess(): LiveData<RespCalculation> {
        return calculatePricingSuccess
    }

    fun publishCourseSuccess(): LiveData<RespPublishCourse> {
        return publishCourseSuccess
    }

    fun fetchPkgUpdateLogSuccess(): LiveData<RespFetchUpdateLog> {
        return fetchPkgUpdateLogSuccess
    }

    fun respUpdateLogStatusSuccess(): LiveData<RespUpdateLogStatus> {
        return respUpdateLogStatusSuccess
    }

    /**
     * Loads the content of one package by pkgId, and the response lands in respPkgContent. The
     * method returns before the response arrives, so callers must observe respPkgContentSuccess or
     * productError to get the outcome.
     */
    fun fetchPkgContent(pkgId: String) {
        // A fresh observer is built per call. The callbacks already run on the main thread, but
        // postValue still defers delivery, so if two responses are posted before that pending
        // delivery runs, observers see only the latter.
        pkgContentDisposable = object : DisposableSingleObserver<RespPackage>() {
            override fun onSuccess(resp: RespPackage) {
                respPkgContent.postValue(resp)
            }

            override fun onError(e: Throwable) {
                // Only the text from Constants.getErrorMessage reaches observers; the Throwable
                // itself is not kept anywhere.
                prodDetailsError.postValue(Constants.getErrorMessage(e))
            }
        }
        // Read anew on every request rather than cached, so the value stored at the moment of the
        // call is the one sent. If none is stored, the empty default is passed on unchanged.
        val token = Prefs.getString(Constants.TOKEN, "")
        // subscribeOn runs the repository work on the io pool, and observeOn brings onSuccess and
        // onError back to the main thread. Without them, that work would run on the calling
        // thread, or the callbacks would run off the main thread.
        crossSellingProductsRepository.fetchPackageContent(token, pkgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(pkgContentDisposable)
        // Added after subscribe so that disposing compositeDisposable cancels this request if it
        // is still pending. The entry stays in the composite after the Single finishes.
        compositeDisposable.add(pkgContentDisposable)
    }

    /**
     * Sends reqImportProd as given together with the token; the result goes to importProdSuccess.
     */
    fun importProd(reqImportProd: ReqImportProd) {
        importProdDisposable = object : DisposableSingleObserver<RespImportProd>() {
            override fun onSuccess(resp: RespImportProd) {
                importProdSuccess.postValue(resp)
            }

            override fun onError(e: Throwable) {
                prodDetailsError.postValue(Constants.getErrorMessage(e))
            }
        }
        val token = Prefs.getString(Constants.TOKEN, "")
        crossSellingProductsRepository.importProd(token, reqImportProd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(importProdDisposable)
        compositeDisposable.add(importProdDisposable)
    }

    /**
     * The only request that takes no argument: the repository receives just the token, and the
     * list arrives on viewImportedCoursesSuccess.
     */
    fun fetchImportedCourses() {
        viewImportedCoursesDisposable = object : DisposableSingleObserver<RespImportedCourses>() {
            override fun onSuccess(resp: RespImportedCourses) {
                viewImportedCoursesSuccess.postValue(resp)
            }

            override fun onError(e: Throwable) {
                prodDetailsError.postValue(Constants.getErrorMessage(e))
            }
        }
        val token = Prefs.getString(Constants.TOKEN, "")
        crossSellingProductsRepository.viewImportedCourses(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(viewImportedCoursesDisposable)
        compositeDisposable.add(viewImportedCoursesDisposable)
    }

    /**
     * Same pattern as fetchPkgContent but with a different repository call and response type, so
     * both may be in flight for one pkgId, and each result reaches its own stream.
     */
    fun fetchPkgDetails(pkgId: String) {
        pkgDetailsDisposable = object : DisposableSingleObserver<RespPackageDetails>() {
            override fun onSuccess(resp: RespPackageDetails) {
                pkgDetailsSuccess.postValue(resp)
            }

            override fun onError(e: Throwable) {
                prodDetailsError.postValue(Constants.getErrorMessage(e))
            }
        }
        val token = Prefs.getString(Constants.TOKEN, "")
        crossSellingProductsRepository.fetchPackageDetails(token, pkgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(pkgDetailsDisposable)
        compositeDisposable.add(pkgDetailsDisposable)
    }

    /**
     * pkgId and filter are forwarded unchecked, so whatever values filter accepts are decided by
     * the repository, not here.
     */
    fun fetchRevenueForPackage(pkgId: String, filter: String) {
        productRevenueDisposable = object : DisposableSingleObserver<RespRevenueProductInfo>() {
            override fun onSuccess(resp: RespRevenueProductInfo) {
                productRevenueSuccess.postValue(resp)
            }

            override fun onError(e: Throwable) {
                prodDetailsError.postValue(Constants.getErrorMessage(e))
            }
        }
        val token = Prefs.getString(Constants.TOKEN, "")
        crossSellingProductsRepository.fetchRevenueForPkg(token, pkgId, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(productRevenueDisposable)
        compositeDisposable.add(productRevenueDisposable)
    }

    /**
     * The response uses RespUnpublishPkg, the same type as unPublishPkg, but it is posted only to
     * editPackageSuccess.
     */
    fun editPackageDetails(pkgId: String, title: String, payableCost: Double) {
        editPackageDisposable = object : DisposableSingleObserver<RespUnpublishPkg>() {
            override fun onSuccess(resp: RespUnpublishPkg) {
                editPackageSuccess.postValue(resp)
            }

            override fun onError(e: Throwable) {
                prodDetailsError.postValue(Constants.getErrorMessage(e))
            }
        }
        // The one request body built inside this class. title and payableCost are wrapped without
        // checks, so a blank title or a cost such as -5.0 is sent as it is.
        val reqEditPackage = ReqEditPackage(title, payableCost)
        val token = Prefs.getString(Constants.TOKEN, "")
        crossSellingProductsRepository.editPackage(token, pkgId, reqEditPackage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(editPackageDisposable)
        compositeDisposable.add(editPackageDisposable)
    }

    /**
     * reqUnpublishPkg is passed through untouched, and the result is posted to
     * unPublishPkgSuccess, not to editPackageSuccess.
     */
    fun unPublishPkg(pkgId: String, reqUnpublishPkg: ReqUnpublishPkg) {
        unPublishPkgDisposable = object : DisposableSingleObserver<RespUnpublishPkg>() {
            override fun onSuccess(resp: RespUnpublishPkg) {
                unPublishPkgSuccess.postValue(resp)
            }

            override fun onError(e: Throwable) {
                prodDetailsError.postValue(Constants.getErrorMessage(e))
            }
        }
        val token = Prefs.getString(Constants.TOKEN, "")
        crossSellingProductsRepository.unPublishPkg(token, pkgId, reqUnpublishPkg)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(unPublishPkgDisposable)
        compositeDisposable.add(unPublishPkgDisposable)
    }

    /**
     * pkgId travels separately from reqCalculation. The computed pricing comes back through
     * calculatePricingSuccess and is not stored or used by any other method here.
     */
    fun calculatePricing(pkgId: String, reqCalculation: ReqCalculation) {
        calculatePricingDisposable = object : DisposableSingleObserver<RespCalculation>() {
            override fun onSuccess(resp: RespCalculation) {
                calculatePricingSuccess.postValue(resp)
            }

            override fun onError(e: Throwable) {
                prodDetailsError.postValue(Constants.getErrorMessage(e))
            }
        }
        val token = Prefs.getString(Constants.TOKEN, "")
        crossSellingProductsRepository.calculatePricing(token, pkgId, reqCalculation)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(calculatePricingDisposable)
        compositeDisposable.add(calculatePricingDisposable)
    }

    /**
     * This calls publishCourse on the repository for a single pkgId.
     */
    fun publishCourse(pkgId: String) {
        // Successful responses go only to publishCourseSuccess; no other stream, such as
        // pkgDetailsSuccess, is refreshed by this call.
        publishCourseDisposable = object : DisposableSingleObserver<RespPublishCourse>() {
            override fun onSuccess(resp: RespPublishCourse) {
                publishCourseSuccess.postValue(resp)
            }

            override fun onError(e: Throwable) {
                prodDetailsError.postValue(Constants.getErrorMessage(e))
            }
        }
        val token = Prefs.getString(Constants.TOKEN, "")
        crossSellingProductsRepository.publishCourse(token, pkgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(publishCourseDisposable)
        compositeDisposable.add(publishCourseDisposable)
    }

    /**
     * Fetches the update log of one package into fetchPkgUpdateLogSuccess; each call replaces the
     * value that observers see with the newest response.
     */
    fun fetchUpdateLog(pkgId: String) {
        fetchPkgUpdateLogDisposable = object : DisposableSingleObserver<RespFetchUpdateLog>() {
            override fun onSuccess(resp: RespFetchUpdateLog) {
                fetchPkgUpdateLogSuccess.postValue(resp)
            }

            override fun onError(e: Throwable) {
                prodDetailsError.postValue(Constants.getErrorMessage(e))
            }
        }
        val token = Prefs.getString(Constants.TOKEN, "")
        crossSellingProductsRepository.fetchPkgUpdateLog(token, pkgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(fetchPkgUpdateLogDisposable)
        compositeDisposable.add(fetchPkgUpdateLogDisposable)
    }

    /**
     * Posts only to respUpdateLogStatusSuccess. The log held in fetchPkgUpdateLogSuccess is not
     * reloaded, so a caller that needs the updated log must call fetchUpdateLog again.
     */
    fun updateLogStatus(pkgId: String, reqUpdateLogStatus: ReqUpdateLogStatus) {
        respUpdateLogStatusDisposable = object : DisposableSingleObserver<RespUpdateLogStatus>() {
            override fun onSuccess(resp: RespUpdateLogStatus) {
                respUpdateLogStatusSuccess.postValue(resp)
            }

            override fun onError(e: Throwable) {
                prodDetailsError.postValue(Constants.getErrorMessage(e))
            }
        }
        val token = Prefs.getString(Constants.TOKEN, "")
        crossSellingProductsRepository.updateLogStatus(token, pkgId, reqUpdateLogStatus)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respUpdateLogStatusDisposable)
        // As with every request here, a failure shows up only as a message on productError, with
        // nothing to mark that it came from updateLogStatus.
        compositeDisposable.add(respUpdateLogStatusDisposable)
    }

}
