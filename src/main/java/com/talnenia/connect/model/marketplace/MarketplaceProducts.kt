/*
 * Product and item shapes for the package list and the user's own courses. The courses reply nests
 * its items one level deeper, under data.items.
 */
package com.talnenia.connect.model.marketplace

data class ProductData(val _id: String? = null, val title: String? = null, val image: String? = null, val price: Double? = null)

class RespMarketPlaceProducts(val data: List<ProductData>? = null)

data class Item(val _id: String? = null, val title: String? = null, val type: String? = null, val image: String? = null)

class RespMyCourse(val data: Data? = null) {
    class Data(val items: List<Item>? = null)
}
