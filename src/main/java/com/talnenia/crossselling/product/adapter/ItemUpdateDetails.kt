/*
 * Shows each content update as one underlined sentence and opens the linked content when the
 * sentence is tapped. Videos open in the full-screen player and files in the PDF viewer, both fed
 * from the item's extras. Any other content type does nothing on tap. The list must be non-null,
 * because binding and counting both assert it.
 */
package com.talnenia.crossselling.product.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnenia.connect.views.ViewPdfActivity
import com.talnenia.connect.views.content.FullScreenVideoActivity
import com.talnenia.crossselling.R
import com.talnenia.crossselling.model.product.UpdatesItem

class ItemUpdateDetails(val context: Context, val list: List<UpdatesItem>?) :
    RecyclerView.Adapter<ItemUpdateDetails.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_update_details, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For type added, content type video and section Intro, this reads "Creator has added
        // video in Intro".
        holder.tvUpdateText.text =
            ("Creator has " + list!![position].type.toString() +
                    " " + list[position].contentType.toString() +
                    " in " + list[position].section)
        // The flag is OR-ed in, so rebinding a recycled holder keeps the underline set and never
        // clears it.
        holder.tvUpdateText.paintFlags = holder.tvUpdateText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // The listener captures the position from bind time. It reads whichever item held that
        // position when the row was last bound.
        holder.tvUpdateText.setOnClickListener {
            if (list[position].contentType == "video") {
                val intent = Intent(context, FullScreenVideoActivity::class.java)
                // The extras URL goes under the videoId key, and isCrossSelling is set to true for
                // the player. Null extras throw here.
                intent.putExtra("videoId", list[position].extras!!.url)
                intent.putExtra("isCrossSelling", true)
                context.startActivity(intent)
            } else if (list[position].contentType == "file") {
                val intent = Intent(context, ViewPdfActivity::class.java)
                // The PDF viewer receives the extras URL, with the extras title as fileName.
                intent.putExtra("url", list[position].extras!!.url)
                intent.putExtra("fileName", list[position].extras!!.title)
                context.startActivity(intent)
            }

        }
    }

    override fun getItemCount(): Int {
        // Throws if the adapter was built with a null list.
        return list!!.size
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tvUpdateText = itemView.findViewById<TextView>(R.id.tvUpdateText)
    }

}
