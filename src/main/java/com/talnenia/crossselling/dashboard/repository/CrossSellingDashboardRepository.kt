/*
 * Dashboard-side layer over CrossSellingApiInterface that passes calls straight through. It adds
 * the "Bearer " prefix, so callers hand in the raw token.
 */
package com.talnenia.crossselling.dashboard.repository

import com.talnenia.crossselling.model.dashboard.ReqCsRecommended
import com.talnenia.crossselling.model.dashboard.ReqOrgId
import com.talnenia.crossselling.remote.CrossSellingApiInterface

class CrossSellingDashboardRepository(private val service: CrossSellingApiInterface) {

    /**
     * This call takes no token.
     */
    fun fetchPkg(packageName: String, reqOrgId: ReqOrgId) = service.fetchPkg(packageName, reqOrgId)

    fun fetchRecommended(token: String, orgId: String, count: Int, req: ReqCsRecommended) =
        service.fetchRecommended("Bearer $token", orgId, count, req)

    fun fetchLandingDetails(token: String, orgId: String) = service.fetchLandingDetails("Bearer $token", orgId)
}
