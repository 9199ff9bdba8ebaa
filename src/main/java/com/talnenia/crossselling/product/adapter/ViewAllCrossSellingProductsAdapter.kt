/*
 * Shows products as rows in a RecyclerView, each with a title, a price, a coloured type label and
 * its organisation's name and logo, and opens a details screen when a row is tapped. ViewHolder
 * looks up a row's views once when onCreateViewHolder inflates it. onBindViewHolder then fills
 * those views from the DataItem at the given position each time a row is shown or reused.
 * getItemCount and binding both read the same list, so the list and each bound item must be
 * non-null, or the !! operators throw.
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
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talnenia.crossselling.R
import com.talnenia.crossselling.model.dashboard.DataItem
import com.talnenia.crossselling.model.dashboard.OrgDetails
import com.talnenia.crossselling.model.search.Permissions
import com.talnenia.crossselling.product.activity.CrossSellingProductDetailsActivity

/**
 * The list's type allows null, but getItemCount and onBindViewHolder both force it non-null, so a
 * null list throws as soon as the RecyclerView asks for its size.
 */
class ViewAllCrossSellingProductsAdapter(val context : Context,
                                         val list: List<DataItem?>?
) :
    RecyclerView.Adapter<ViewAllCrossSellingProductsAdapter.ViewHolder>() {
    /**
     * Finds each view once per inflated row, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val roundedImageView: ImageView = itemView.findViewById(R.id.roundedImageView)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvType: TextView = itemView.findViewById(R.id.tvType)
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)

        val ivOrgLogo: ImageView = itemView.findViewById(R.id.ivOrgLogo)
        val tvOrgName: TextView = itemView.findViewById(R.id.tvOrgName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself, and parent is
        // passed so the layout's params are resolved against it.
        val view = LayoutInflater.from(context).inflate(R.layout.search_adapter,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Throws if the item at this position is null.
        holder.tvTitle.text = list!![position]!!.title

        // With the pricing permission the minimum price is shown, otherwise the payable cost
        if ((list[position]?.settings?.permissions ?: Permissions()).pricing == true) {
            // Only an exact 0.0 reads "Free"; any other value is shown as a price.
            if (list[position]?.minPrice == 0.0) {
                holder.tvPrice.text = "Free"
            } else {
                // The Double is appended through its toString, so a minPrice of 499.0 shows "₹
                // 499.0".
                holder.tvPrice.text = "₹ " + list[position]?.minPrice
            }
        } else if (list[position]?.payableCost == 0.0) {
            holder.tvPrice.text = "Free"
        } else {
            holder.tvPrice.text = "₹ " + list[position]?.payableCost
        }

        // Cleared first, so a recycled row keeps no earlier product's organisation name or logo.
        holder.tvOrgName.text = null
        // clear cancels any pending load for this ImageView and empties it, so a slow request from
        // an earlier bind cannot land in the reused row.
        Glide.with(context).clear(holder.ivOrgLogo)
        if(list[position]!!.orgDetails != null){
            val orgDetails: OrgDetails = list[position]?.orgDetails!!
            // A null or blank logo leaves the view empty after the clear above, while the name is
            // still set.
            if (!orgDetails.logo.isNullOrBlank()) {
                Glide.with(context).load(orgDetails.logo).into(holder.ivOrgLogo)
            }
            holder.tvOrgName.text = orgDetails.name
        }

        // Types other than these five get a blank, untinted label, so a recycled row keeps no
        // other product's type.
        when (list[position]!!.type) {
            "webinar" -> {
                holder.tvType.text = "Webinar"
                holder.tvType.setTextColor(Color.parseColor("#1C3385"))
                holder.tvType.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ECF0FE"))
            }
            "online_course" -> {
                holder.tvType.text = "Online Course"
                holder.tvType.setTextColor(Color.parseColor("#1C3385"))
                holder.tvType.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ECF0FE"))
            }
            "offline_product" -> {
                holder.tvType.text = "Books"
                holder.tvType.setTextColor(Color.parseColor("#991938"))
                holder.tvType.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FBEBEF"))
            }
            "admission_fee" -> {
                holder.tvType.text = "Admission Fee"
                holder.tvType.setTextColor(Color.parseColor("#084307"))
                holder.tvType.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#EDF3ED"))
            }
            "test_series" -> {
                holder.tvType.text = "Test Series"
                holder.tvType.setTextColor(Color.parseColor("#991938"))
                holder.tvType.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#fbebef"))
            }
            else -> {
                holder.tvType.text = ""
                holder.tvType.backgroundTintList = null
            }
        }

        // A new listener replaces the old one on every bind and uses the position value passed to
        // this bind.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, CrossSellingProductDetailsActivity::class.java)
            // The item's objectID travels as "pkg_id", and every row opened from this adapter
            // marks is_imported as true.
            intent.putExtra("pkg_id", list[position]!!.objectID)
            intent.putExtra("is_imported", true)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        // Forces the list non-null, as binding does.
        return list!!.size
    }
}
