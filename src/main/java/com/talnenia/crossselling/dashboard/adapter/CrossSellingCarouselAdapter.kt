/*
 * Supplies the card slider with one promo card per carousel entry and loads each imageUrl with
 * Picasso. A tap acts only when the entry's type is "cross-selling". A "youtube" destination opens
 * the full-screen video screen with webUrl as the video id, and any other destination opens the
 * web screen on webUrl. Entries of other types show their image but ignore taps.
 */
package com.talnenia.crossselling.dashboard.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.github.islamkhsh.CardSliderAdapter
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.model.main.RespCarousel
import com.talnenia.connect.admin.views.main.activity.CarouselWebActivity
import com.talnenia.connect.views.content.FullScreenVideoActivity
import com.talnenia.crossselling.R

class CrossSellingCarouselAdapter(val context: Context, val list: List<RespCarousel>) :
    CardSliderAdapter<CrossSellingCarouselAdapter.ViewHolder>() {

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imgCsPromo: ImageView = itemView.findViewById(R.id.imgCsPromo)
  }

  /**
   * The click listener reads list[position] with the position captured at bind time.
   */
  override fun bindVH(holder: ViewHolder, position: Int) {
    Picasso
      .get()
      .load(list[position].imageUrl)
      .into(holder.imgCsPromo)

    holder.itemView.setOnClickListener {
      if (list[position].type == "cross-selling") {
        if (list[position].destinationType == "youtube") {
          // Only the video screen gets isCrossSelling; the web screen receives just the url.
          context.startActivity(Intent(context, FullScreenVideoActivity::class.java).apply {
            putExtra("videoId", list[position].webUrl)
            putExtra("isCrossSelling", true)
          })
        } else {
          context.startActivity(Intent(context, CarouselWebActivity::class.java).apply {
            putExtra("url", list[position].webUrl)
          })
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ViewHolder(
      LayoutInflater.from(parent.context).inflate(
        R.layout.crossselling_carousel_adapter,
        parent,
        false
      )
    )
  }

  override fun getItemCount() = list.size
}
