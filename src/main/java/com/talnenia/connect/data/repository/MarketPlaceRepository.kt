/*
 * Fetches an organisation's own courses and a page of its packages, sending the stored token as a
 * Bearer header.
 */
package com.talnenia.connect.data.repository

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.marketplace.RespMarketPlaceProducts
import com.talnenia.connect.model.marketplace.RespMyCourse
import com.talnenia.connect.retrofit.UserService
import io.reactivex.Single

class MarketPlaceRepository(private val userService: UserService) {

    /**
     * Re-read per call, so a changed token applies to the next request.
     */
    private fun token() = "Bearer " + Prefs.getString("token", "")

    fun getMyCourses(orgId: String): Single<RespMyCourse> = userService.fetchMyCourses(token(), orgId)

    fun getAllPackages(orgId: String, page: Int): Single<RespMarketPlaceProducts> =
        userService.fetchAllPackages(token(), orgId, page)
}
