package com.talnenia.crossselling.model.dashboard

import com.google.gson.annotations.SerializedName

// JSON: {"isCategory": .., "data": (DataItem list), "cs_revenue": ({"type": ..} list)}; data is that list with its revenue entries.
data class RespCsRecommended(
    val isCategory: Boolean? = null,
    @SerializedName("data") val items: List<DataItem>? = null,
    val cs_revenue: List<CsRevenueItem>? = null
) {
    val data get() = CsRecommendedData(items.orEmpty(), cs_revenue.orEmpty())
}

class CsRecommendedData(items: List<DataItem>, val cs_revenue: List<CsRevenueItem>) : ArrayList<DataItem>(items)

data class CsRevenueItem(val type: String? = null)
