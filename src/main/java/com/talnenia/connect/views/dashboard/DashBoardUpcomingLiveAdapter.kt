/*
 * Lists upcoming live classes by title and start time. Tapping a row passes that class to
 * MeetingListener.join.
 */
package com.talnenia.connect.views.dashboard

import android.content.Context
import com.talnenia.connect.model.liveclasses.LiveClass
import com.talnenia.connect.views.ListItemAdapter

class DashBoardUpcomingLiveAdapter(context: Context, list: List<LiveClass>, private val listener: MeetingListener) :
    ListItemAdapter<LiveClass>(context, list) {
    override fun bind(holder: Holder, item: LiveClass) {
        holder.show(item.title, item.startTime)
        holder.itemView.setOnClickListener { listener.join(item) }
    }
}
