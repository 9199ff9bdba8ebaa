/*
 * Lists search hits as cards showing cover, title, price, a coloured type badge and the
 * organisation's name and logo, with images loaded by Glide. A tap opens the product details
 * screen for that hit's objectID, with the is_imported extra set to true.
 */
package com.talnenia.crossselling.search.adapter

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talnenia.crossselling.R
import com.talnenia.crossselling.model.search.HitsItem
import com.talnenia.crossselling.product.activity.CrossSellingProductDetailsActivity

class CourseSearchAdapter(val context: Context, val list: List<HitsItem>) :
    RecyclerView.Adapter<CourseSearchAdapter.ViewHolder>() {

    /**
     * Type key -> (label, text colour, badge tint); the hex strings are parsed by Color.parseColor
     * at bind time.
     */
    private val types = mapOf(
        "admission_fee" to Triple("Admission Fee", "#084307", "#EDF3ED"),
        "online_course" to Triple("Online Course", "#1C3385", "#ECF0FE"),
        "test_series" to Triple("Test Series", "#991938", "#FBEBEF"),
        "offline_product" to Triple("Books", "#991938", "#FBEBEF"),
        "webinar" to Triple("Webinar", "#1C3385", "#ECF0FE")
    )

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val roundedImageView: ImageView = itemView.findViewById(R.id.roundedImageView)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvType: TextView = itemView.findViewById(R.id.tvType)
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        val ivOrgLogo: ImageView = itemView.findViewById(R.id.ivOrgLogo)
        val tvOrgName: TextView = itemView.findViewById(R.id.tvOrgName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.search_adapter, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val hit = list[position]
        // Unknown types show the raw type as their label in grey colours; a null type leaves the
        // label empty.
        val type = types[hit.type] ?: Triple(hit.type, "#333333", "#EEEEEE")
        holder.tvTitle.text = hit.title
        // Only exactly 0.0 reads "Free"; 499.0 shows "₹ 499.0", and a null price shows the rupee
        // sign alone.
        holder.tvPrice.text = if (hit.price == 0.0) "Free" else "\u20B9 ${hit.price ?: ""}"
        holder.tvType.text = type.first
        holder.tvType.setTextColor(Color.parseColor(type.second))
        holder.tvType.backgroundTintList = ColorStateList.valueOf(Color.parseColor(type.third))
        holder.tvOrgName.text = hit.orgDetails?.name
        Glide.with(context).load(hit.imageGallery?.coverImage).into(holder.roundedImageView)
        Glide.with(context).load(hit.orgDetails?.logo).into(holder.ivOrgLogo)
        // hit is captured at bind time, so a recycled view opens the item it was last bound to.
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context, CrossSellingProductDetailsActivity::class.java).apply {
                putExtra("pkg_id", hit.objectID)
                putExtra("is_imported", true)
            })
        }
    }

    override fun getItemCount() = list.size
}
