/*
 * Public store request by organisation, and a reply with trending products and carousel entries,
 * either of which may be null.
 */
package com.talnenia.connect.model.publicstore

import com.talnenia.connect.admin.model.main.RespCarousel
import com.talnenia.connect.model.marketplace.ProductData

data class ReqPublicStoreProducts(var orgId: String? = null)

class RespPublicStoreProducts(val trendingProducts: List<ProductData>? = null, val appCarousel: List<RespCarousel>? = null)
