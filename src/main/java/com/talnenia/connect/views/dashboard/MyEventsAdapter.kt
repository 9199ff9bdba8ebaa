/*
 * Lists dashboard events by title and date. A null item gives a row with an empty title and no
 * subtitle or image.
 */
package com.talnenia.connect.views.dashboard

import android.content.Context
import com.talnenia.connect.views.ListItemAdapter

class MyEventsAdapter(context: Context, list: List<DasboardEventsData?>) : ListItemAdapter<DasboardEventsData?>(context, list) {
    override fun bind(holder: Holder, item: DasboardEventsData?) = holder.show(item?.title, item?.date)
}
