/*
 * Lists purchased items by title, type and image.
 */
package com.talnenia.connect.views.homepage.marketplace

import android.content.Context
import com.talnenia.connect.model.marketplace.Item
import com.talnenia.connect.views.ListItemAdapter

class DashboardPurchasedCoursesAdapter(context: Context, list: List<Item>) : ListItemAdapter<Item>(context, list) {
    /**
     * Underscores in the type become spaces, so "video_course" shows as "video course".
     */
    override fun bind(holder: Holder, item: Item) = holder.show(item.title, item.type?.replace('_', ' '), item.image)
}
