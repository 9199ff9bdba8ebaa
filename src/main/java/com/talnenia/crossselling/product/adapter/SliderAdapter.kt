/*
 * Feeds a list of image URLs to an auto image slider, one page per URL. Each page is inflated from
 * slider_adapter, and Glide loads the URL into its imgAds view. getCount needs list to be
 * non-null, or its !! throws.
 */
package com.talnenia.crossselling.product.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.smarteist.autoimageslider.SliderViewAdapter
import com.talnenia.crossselling.R

class SliderAdapter(
  var context: Context,
  var list: List<String>?
) :
  SliderViewAdapter<SliderAdapter.SliderAdapterVH?>() {

  override fun getCount(): Int {
    return list!!.size
  }

  override fun onCreateViewHolder(parent: ViewGroup): SliderAdapterVH? {
    // Inflated with a null parent, so the root's layout params are not resolved against the
    // slider's container.
    val inflate: View =
      LayoutInflater.from(parent.context).inflate(R.layout.slider_adapter, null)
    return SliderAdapterVH(inflate)
  }

  @SuppressLint("CheckResult")
  override fun onBindViewHolder(viewHolder: SliderAdapterVH?, position: Int) {
    // If list is null, item is null, and null is what Glide is asked to load.
    val item = list?.get(position)
    Glide.with(context)
      .setDefaultRequestOptions(
        RequestOptions().format(
          DecodeFormat.PREFER_RGB_565
        )
      ).load(item)
      .into(viewHolder!!.imgAds)
  }

  class SliderAdapterVH (itemView: View) :
    SliderViewAdapter.ViewHolder(itemView) {
    var imgAds: ImageView = itemView.findViewById(R.id.imgAds)
  }
}
