/*
 * Shows a fixed list of DataItem courses as RecyclerView rows inflated from adapter_my_cs_courses.
 * Each row shows a cover image, the organisation name and logo, the title, a price and a status
 * badge. The options icon opens MyCourseActionFragment with the item's id and committed flag.
 * Tapping the row starts CrossSellingProductDetailsActivity with the id and flags as extras. Both
 * click paths need the context to be an AppCompatActivity or an activity context. The adapter
 * never changes the list, so the item count always follows its size.
 */
package com.talnenia.crossselling.product.adapter

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.talnenia.crossselling.R
import com.talnenia.crossselling.model.product.DataItem
import com.talnenia.crossselling.model.product.Permissions
import com.talnenia.crossselling.product.activity.CrossSellingProductDetailsActivity
import com.talnenia.crossselling.product.fragment.MyCourseActionFragment

class MyCoursesAdapter(val context: Context, val list: List<DataItem>) :
  RecyclerView.Adapter<MyCoursesAdapter.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view =
        LayoutInflater.from(context).inflate(R.layout.adapter_my_cs_courses, parent, false)
    return ViewHolder(view)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    // The listener reads list[position] when it is clicked, not when the row is bound. id and
    // committed must be non-null there, or the !! throws.
    holder.imgOptions.setOnClickListener {

      val productId: String = list[position].id!!
      val isCommitted = list[position].committed!!
      val myCourseActionFragment = MyCourseActionFragment(context, productId, isCommitted)

      myCourseActionFragment.show(
          (context as AppCompatActivity).supportFragmentManager,
          "MyCourse Action"
      )
    }

    // imageGallery must be non-null. A null or empty cover URL clears the view, so a recycled row
    // does not keep the previous course's cover.
    if (list[position].imageGallery!!.coverImage != null && list[position].imageGallery!!.coverImage!!.isNotEmpty()) {
      Glide.with(context).load(list[position].imageGallery!!.coverImage)
          .into(holder.roundedImageView)
    } else Glide.with(context).clear(holder.roundedImageView)

    holder.tvOrgName.text = list[position].orgDetails!!.name
    // orgDetails and its logo must be non-null. An empty logo string clears the view.
    if (list[position].orgDetails!!.logo!!.isNotEmpty()) {
      Glide.with(context).load(list[position].orgDetails!!.logo).into(holder.ivOrgLogo)
    } else Glide.with(context).clear(holder.ivOrgLogo)

    holder.tvTitle.text = list[position].title

    // When settings or permissions is null, a default Permissions() is read instead. Only pricing
    // == true shows minPrice; anything else shows payableCost. For example, pricing true with
    // minPrice 499.0 gives "₹ 499.0", and a null price gives "₹ 0.0".
    if ((list[position].settings?.permissions ?: Permissions()).pricing == true) holder.tvPrice.text =
        "\u20B9 ${list[position].minPrice ?: 0.0}"
    else {
      holder.tvPrice.text = "\u20B9 ${list[position].payableCost ?: 0.0}"
    }

      // committed picks the badge: true gives "Published", false gives "Imported". Each case sets
      // both the text colour and the background tint, so a recycled holder never keeps the other
      // state's colours.
      if (list[position].committed!!) {
      holder.tvType.text = "Published"
      holder.tvType.setTextColor(Color.parseColor("#6CBA70"))
      holder.tvType.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F1F8F2"))
    } else {
      holder.tvType.text = "Imported"
      holder.tvType.setTextColor(Color.parseColor("#1C3385"))
      holder.tvType.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ECF0FE"))
    }

    holder.itemView.setOnClickListener {
      val intent = Intent(context, CrossSellingProductDetailsActivity::class.java)
      intent.putExtra("pkg_id", list[position].id)
      intent.putExtra("pkg_imported", true)
      intent.putExtra("incoming", true)
      // committed must be non-null here as well. The id extra is passed as-is and may be null.
      intent.putExtra("committed", list[position].committed!!)
      intent.putExtra("is_imported",false)
      context.startActivity(intent)
    }

  }

  override fun getItemCount(): Int {
    return list.size
  }

  /**
   * Looks up the row's views once when the holder is created, so binding does no findViewById
   * calls.
   */
  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imgOptions: ImageView = itemView.findViewById(R.id.imgOptions)
    val roundedImageView: ImageView = itemView.findViewById(R.id.roundedImageView)
    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
    val tvType: TextView = itemView.findViewById(R.id.tvType)
    val ivOrgLogo: ImageView = itemView.findViewById(R.id.ivOrgLogo)
    val tvOrgName: TextView = itemView.findViewById(R.id.tvOrgName)
  }
}
