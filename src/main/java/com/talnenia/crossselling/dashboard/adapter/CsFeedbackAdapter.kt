/*
 * Fills the feedback list with a fixed four rows of the tutor feedback layout; onBindViewHolder
 * sets no data, so every row shows the layout exactly as inflated.
 */
package com.talnenia.crossselling.dashboard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talnenia.crossselling.R

class CsFeedbackAdapter(val context: Context):RecyclerView.Adapter<CsFeedbackAdapter.ViewHolder>() {

    class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.cs_tutor_feedback,
                parent,
                false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }


    override fun getItemCount(): Int {
        // The count is fixed and does not depend on any data.
        return 4
    }
}
