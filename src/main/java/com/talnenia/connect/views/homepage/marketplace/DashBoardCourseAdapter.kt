/*
 * Lists store products with title, price text and image.
 */
package com.talnenia.connect.views.homepage.marketplace

import android.content.Context
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.views.ListItemAdapter

class DashBoardCourseAdapter(context: Context, list: List<ProductData>) : ListItemAdapter<ProductData>(context, list) {
    /**
     * A positive price shows as ₹ followed by the price. A zero, negative or missing price shows
     * "Free".
     */
    override fun bind(holder: Holder, item: ProductData) =
        holder.show(item.title, item.price?.takeIf { it > 0 }?.let { "₹ $it" } ?: "Free", item.image)
}
