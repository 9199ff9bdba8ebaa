/*
 * Shows option strings as a single-choice list that highlights the tapped row and reports its
 * position to the listener. `selectedPos` holds the one highlighted index, with -1 meaning none
 * yet. A tap asks both the old and new rows to rebind, and binding colors each row from
 * `selectedPos`.
 */
package com.talnenia.connect.admin.views.feedback.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.comity.connect.R
import com.talnenia.connect.admin.utility.EventListeners

class AdminFeedbackAdapter(val context: Context, val options : ArrayList<String>,val mListener: EventListeners) : RecyclerView.Adapter<AdminFeedbackAdapter.VieHolder>() {


    var selectedPos = -1
    class VieHolder(itemView :View) : RecyclerView.ViewHolder(itemView) {
        val tvOption = itemView.findViewById<TextView>(com.connect.talnenia.R.id.tvOption)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdminFeedbackAdapter.VieHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.admin_feedback_adapter,parent,false)
        return VieHolder(view)
    }

    /**
     * Every bind sets a color either way, because recycled rows would otherwise keep a stale
     * highlight.
     */
    override fun onBindViewHolder(holder: AdminFeedbackAdapter.VieHolder, position: Int) {
        holder.tvOption.text = options[position]

        if (selectedPos == position)
        {
            selectOption(holder.itemView)
        }
        else
        {
            deSelectOption(holder.itemView)
        }

        holder.itemView.setOnClickListener {

            // The position is captured at bind time and reported before the highlight moves.
            mListener.click(position)


            // With `selectedPos` 1 and a tap on row 3, row 1 rebinds white, `selectedPos` becomes
            // 3, and row 3 rebinds highlighted.
            notifyItemChanged(selectedPos)
            selectedPos = position
            notifyItemChanged(selectedPos)
        }
    }

    override fun getItemCount(): Int {
       return options.size
    }

    fun selectOption(view: View)
    {
        view.setBackgroundColor(ContextCompat.getColor(context,R.color.correct_color))
    }

    fun deSelectOption(view: View)
    {
        view.setBackgroundColor(ContextCompat.getColor(context,R.color.white))
    }



}
