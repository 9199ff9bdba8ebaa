/*
 * Retrofit description of the cross-selling endpoints, split into dashboard/search and product
 * regions. Every call returns an RxJava Single, so nothing is sent until it is subscribed, and
 * each subscription makes its own request. Callers pass the full Authorization value; the
 * repositories add the "Bearer " prefix. fetchPkg is the only call without that header. Package
 * ids fill the path, org id, count and filter go as query parameters, and bodies are the Req model
 * classes.
 */
package com.talnenia.crossselling.remote

import com.talnenia.connect.admin.model.revenue.RespRevenueProductInfo
import com.talnenia.connect.model.marketplace.RespPackage
import com.talnenia.connect.model.marketplace.RespPackageDetails
import com.talnenia.crossselling.model.dashboard.ReqCsRecommended
import com.talnenia.crossselling.model.dashboard.ReqOrgId
import com.talnenia.crossselling.model.dashboard.RespCsLandingDetails
import com.talnenia.crossselling.model.dashboard.RespCsRecommended
import com.talnenia.crossselling.model.dashboard.RespOrgId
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
import com.talnenia.crossselling.model.search.ReqSearch
import com.talnenia.crossselling.model.search.RespFacets
import com.talnenia.crossselling.model.search.RespSearch
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The cross-selling REST API, built by [CrossSellingApiUtils]. */
interface CrossSellingApiInterface {
    // region dashboard-search
    @POST("crossselling/org")
    fun fetchPkg(@Query("package") packageName: String, @Body body: ReqOrgId): Single<RespOrgId>

    /**
     * Filters go in the body, while org and count go as query parameters; the reply's data getter
     * joins the items with their revenue entries.
     */
    @POST("crossselling/recommended")
    fun fetchRecommended(@Header("Authorization") token: String, @Query("org_id") orgId: String, @Query("count") count: Int, @Body body: ReqCsRecommended): Single<RespCsRecommended>

    /**
     * Landing details for an org: carousel and categories.
     */
    @GET("crossselling/landing")
    fun fetchLandingDetails(@Header("Authorization") token: String, @Query("org_id") orgId: String): Single<RespCsLandingDetails>

    /**
     * The body holds the text query and a map of facet key -> selected values.
     */
    @POST("crossselling/search")
    fun searchCourses(@Header("Authorization") token: String, @Body body: ReqSearch): Single<RespSearch>

    /**
     * Returns facet counts, titles and value labels as keyed maps; see RespFacets.
     */
    @GET("crossselling/search/facets")
    fun fetchFacets(@Header("Authorization") token: String): Single<RespFacets>

    // endregion dashboard-search

    // region product
    @GET("crossselling/packages/{pkgId}/content")
    fun fetchPackageContent(@Header("Authorization") token: String, @Path("pkgId") pkgId: String): Single<RespPackage>

    /**
     * The whole package's details; the /content path above returns its content as RespPackage.
     */
    @GET("crossselling/packages/{pkgId}")
    fun fetchPackageDetails(@Header("Authorization") token: String, @Path("pkgId") pkgId: String): Single<RespPackageDetails>

    /**
     * Takes the packageId and optional updates; the reply carries an id.
     */
    @POST("crossselling/imports")
    fun importProd(@Header("Authorization") token: String, @Body body: ReqImportProd): Single<RespImportProd>

    /**
     * Same path as importProd, read with GET.
     */
    @GET("crossselling/imports")
    fun viewImportedCourses(@Header("Authorization") token: String): Single<RespImportedCourses>

    /**
     * Revenue for one package, narrowed by the filter query string.
     */
    @GET("crossselling/packages/{pkgId}/revenue")
    fun fetchRevenueForPkg(
        @Header("Authorization") token: String,
        @Path("pkgId") pkgId: String,
        @Query("filter") filter: String
    ): Single<RespRevenueProductInfo>

    /**
     * Sends the title and payable cost with PUT; the reply type is the empty RespUnpublishPkg, so
     * no reply field is read.
     */
    @PUT("crossselling/packages/{pkgId}")
    fun editPackage(@Header("Authorization") token: String, @Path("pkgId") pkgId: String, @Body body: ReqEditPackage): Single<RespUnpublishPkg>

    @POST("crossselling/packages/{pkgId}/unpublish")
    fun unPublishPkg(@Header("Authorization") token: String, @Path("pkgId") pkgId: String, @Body body: ReqUnpublishPkg): Single<RespUnpublishPkg>

    /**
     * POST with no body, unlike unPublishPkg.
     */
    @POST("crossselling/packages/{pkgId}/publish")
    fun publishCourse(@Header("Authorization") token: String, @Path("pkgId") pkgId: String): Single<RespPublishCourse>

    /**
     * Sends a price and type and returns one computed value.
     */
    @POST("crossselling/packages/{pkgId}/pricing")
    fun calculatePricing(@Header("Authorization") token: String, @Path("pkgId") pkgId: String, @Body body: ReqCalculation): Single<RespCalculation>

    /**
     * Update logs for a package; the status endpoint below posts a status string for them.
     */
    @GET("crossselling/packages/{pkgId}/update-logs")
    fun fetchPkgUpdateLog(@Header("Authorization") token: String, @Path("pkgId") pkgId: String): Single<RespFetchUpdateLog>

    @POST("crossselling/packages/{pkgId}/update-logs/status")
    fun updateLogStatus(@Header("Authorization") token: String, @Path("pkgId") pkgId: String, @Body body: ReqUpdateLogStatus): Single<RespUpdateLogStatus>

    // endregion product
}
