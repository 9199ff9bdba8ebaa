/*
 * Product-side layer over CrossSellingApiInterface. Each method forwards to the matching endpoint,
 * prefixing the raw token through bearer(). It returns the endpoint's Single unchanged, so the
 * caller subscribes and picks the threads.
 */
package com.talnenia.crossselling.product.repository

import com.talnenia.crossselling.model.product.ReqCalculation
import com.talnenia.crossselling.model.product.ReqEditPackage
import com.talnenia.crossselling.model.product.ReqImportProd
import com.talnenia.crossselling.model.product.ReqUnpublishPkg
import com.talnenia.crossselling.model.product.ReqUpdateLogStatus
import com.talnenia.crossselling.remote.CrossSellingApiInterface

class CrossSellingProductsRepository(private val service: CrossSellingApiInterface) {

    /**
     * Builds the Authorization value in one place; for example, token abc becomes "Bearer abc".
     */
    private fun bearer(token: String) = "Bearer $token"

    fun fetchPackageContent(token: String, pkgId: String) = service.fetchPackageContent(bearer(token), pkgId)

    fun fetchPackageDetails(token: String, pkgId: String) = service.fetchPackageDetails(bearer(token), pkgId)

    fun importProd(token: String, req: ReqImportProd) = service.importProd(bearer(token), req)

    fun viewImportedCourses(token: String) = service.viewImportedCourses(bearer(token))

    /**
     * filter is sent as the query parameter of the same name.
     */
    fun fetchRevenueForPkg(token: String, pkgId: String, filter: String) =
        service.fetchRevenueForPkg(bearer(token), pkgId, filter)

    /**
     * The API interface types the reply as RespUnpublishPkg.
     */
    fun editPackage(token: String, pkgId: String, req: ReqEditPackage) = service.editPackage(bearer(token), pkgId, req)

    /**
     * Unpublishing sends the committed flag in its body, while publishCourse sends no body.
     */
    fun unPublishPkg(token: String, pkgId: String, req: ReqUnpublishPkg) = service.unPublishPkg(bearer(token), pkgId, req)

    fun calculatePricing(token: String, pkgId: String, req: ReqCalculation) =
        service.calculatePricing(bearer(token), pkgId, req)

    fun publishCourse(token: String, pkgId: String) = service.publishCourse(bearer(token), pkgId)

    fun fetchPkgUpdateLog(token: String, pkgId: String) = service.fetchPkgUpdateLog(bearer(token), pkgId)

    fun updateLogStatus(token: String, pkgId: String, req: ReqUpdateLogStatus) =
        service.updateLogStatus(bearer(token), pkgId, req)
}
