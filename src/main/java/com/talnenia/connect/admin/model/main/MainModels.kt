/*
 * Carousel and setup-progress shapes: ReqCarousel selects banners by orgId, role and platform, and
 * RespNewCarousel wraps a list of RespCarousel items. RespAdminDashboardProgress carries four
 * nullable setup flags.
 */
package com.talnenia.connect.admin.model.main

data class ReqCarousel(var orgId: String? = null, var role: Int? = null, var platform: String? = null)

data class RespCarousel(
    val imageUrl: String? = null,
    val type: String? = null,
    val destinationType: String? = null,
    val webUrl: String? = null
)

data class RespNewCarousel(val data: List<RespCarousel>? = null)

data class RespAdminDashboardProgress(
    val batches: Boolean? = null,
    val students: Boolean? = null,
    val zoom: Boolean? = null,
    val jitsi: Boolean? = null
)
