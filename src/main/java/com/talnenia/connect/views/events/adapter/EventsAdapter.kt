package com.talnenia.connect.views.events.adapter

import android.content.Context
import com.talnenia.connect.model.events.RespEvents
import com.talnenia.connect.views.ListItemAdapter

class EventsAdapter(context: Context, list: List<RespEvents>) : ListItemAdapter<RespEvents>(context, list) {
    override fun bind(holder: Holder, item: RespEvents) =
        holder.show(item.title, listOfNotNull(item.date, item.description).joinToString(" - "))
}
