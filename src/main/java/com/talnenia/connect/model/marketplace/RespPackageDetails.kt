/*
 * Package detail reply: two flags, then data with pricing, settings, gallery and organisation
 * details. The fields are vals, so values come only from deserialization, where Gson writes them
 * by reflection after the no-argument constructor runs. JSON that omits a key leaves the default
 * shown here.
 */
package com.talnenia.connect.model.marketplace

class RespPackageDetails {
    val isImported: Boolean? = null
    val updateLogExists: Boolean? = null
    val data: Data? = null

    class Data {
        val id: String = ""
        val title: String? = null
        val description: String = ""
        val committed: Boolean = false
        val imported: Boolean? = null
        val pkg_rating: Double? = null
        val payable_cost: Double? = null
        val min_price: Double? = null
        val max_price: Double? = null
        /**
         * Because of these non-null defaults, settings and image_gallery exist even when the JSON
         * omits them. Their inner fields may still be null.
         */
        val settings: Settings = Settings()
        val image_gallery: ImageGallery = ImageGallery()
        val orgDetails: OrgDetails? = null
    }

    class Settings(val permissions: Permissions? = null, val reseller_cut: Double? = null)

    class Permissions(
        val pricing: Boolean? = null,
        val name: Boolean? = null,
        val description: Boolean? = null,
        val cover_image: Boolean? = null
    )

    class ImageGallery(val cover_image: String? = null, val others: List<String>? = null)

    class OrgDetails(val name: String? = null, val logo: String? = null, val aboutUs: String? = null)
}
