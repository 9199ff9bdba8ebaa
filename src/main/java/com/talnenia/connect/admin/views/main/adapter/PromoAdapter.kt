/*
 * Card slider adapter for carousel banners. Each card loads its item's image with Picasso and
 * reports taps by position through the listener's click, so the listener looks up the item from
 * that position.
 */
package com.talnenia.connect.admin.views.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.github.islamkhsh.CardSliderAdapter
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.model.main.RespCarousel
import com.talnenia.connect.admin.utility.EventListeners

class PromoAdapter(val context: Context, val list: List<RespCarousel>?, private val listener: EventListeners) :
    CardSliderAdapter<PromoAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgPromo: ImageView = itemView.findViewById(R.id.imgPromo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_promo, parent, false))

    override fun bindVH(holder: ViewHolder, position: Int) {
        // getItemCount returns 0 for a null list, so bindVH is reached only when the list is
        // non-null.
        val item = list!![position]
        // Blank or missing URLs are skipped, because Picasso rejects an empty path.
        if (!item.imageUrl.isNullOrBlank()) Picasso.get().load(item.imageUrl).into(holder.imgPromo)
        // This calls click, not onItemClick, so a listener must override click to react.
        holder.itemView.setOnClickListener { listener.click(position) }
    }

    override fun getItemCount() = list?.size ?: 0
}
