/*
 * Search hit shared by search results and dashboard items. Its id is read from the JSON key
 * "objectID" or from "id".
 */
package com.talnenia.crossselling.model.search

import com.google.gson.annotations.SerializedName
import com.talnenia.crossselling.model.dashboard.OrgDetails

open class HitsItem(
    @SerializedName(value = "objectID", alternate = ["id"]) val objectID: String? = null,
    val title: String? = null,
    val type: String? = null,
    @SerializedName("min_price") val minPrice: Double? = null,
    @SerializedName("payable_cost") val payableCost: Double? = null,
    val settings: Settings? = null,
    val orgDetails: OrgDetails? = null,
    @SerializedName("image_gallery") val imageGallery: ImageGallery? = null
) {
    /**
     * If permissions.pricing is true, minPrice is used, otherwise payableCost. For example,
     * pricing true, min 499 and payable 999 gives 499, and missing settings gives 999.
     */
    val price get() = if (settings?.permissions?.pricing == true) minPrice else payableCost
}

data class Settings(val permissions: Permissions? = null)

data class Permissions(val pricing: Boolean? = null)

data class ImageGallery(@SerializedName("cover_image") val coverImage: String? = null)
