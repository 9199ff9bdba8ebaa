/*
 * Reply of viewImportedCourses: a list of courses, each with its title, committed flag, cover,
 * organisation, pricing permission and two prices.
 */
package com.talnenia.crossselling.model.product

import com.google.gson.annotations.SerializedName

class RespImportedCourses(val data: List<DataItem>? = null)

class DataItem {
    val id: String? = null
    val title: String? = null
    val committed: Boolean? = null
    @SerializedName("image_gallery") val imageGallery: ImageGallery? = null
    val orgDetails: OrgDetails? = null
    val settings: Settings? = null
    /**
     * These are the same two prices as in HitsItem, whose price getter picks minPrice when
     * permissions.pricing is true.
     */
    @SerializedName("min_price") val minPrice: Double? = null
    @SerializedName("payable_cost") val payableCost: Double? = null

    class ImageGallery(@SerializedName("cover_image") val coverImage: String? = null)
    class OrgDetails(val name: String? = null, val logo: String? = null)
    class Settings(val permissions: Permissions? = null)
}
