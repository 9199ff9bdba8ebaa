/*
 * Lists events with their title as the row text and their date and description as the subtitle.
 */
package com.talnenia.connect.views.events.adapter

import android.content.Context
import android.content.Intent
import com.talnenia.connect.model.events.RespEvents
import com.talnenia.connect.views.ListItemAdapter
import com.talnenia.connect.views.quiz.QuizActivity

/** The student's events; a tap opens the event's quiz. */
class EventsAdapter(context: Context, list: List<RespEvents>) : ListItemAdapter<RespEvents>(context, list) {
    override fun bind(holder: Holder, item: RespEvents) {
        // Drops nulls before joining with " - ". A date alone gives just the date, and if both are
        // null the empty subtitle is hidden.
        holder.show(item.title, listOfNotNull(item.date, item.description).joinToString(" - "))
        // Passes the event's _id to QuizActivity as quizId.
        holder.itemView.setOnClickListener { context.startActivity(Intent(context, QuizActivity::class.java).putExtra("quizId", item._id)) }
    }
}
