/*
 * Binds one horizontal card per recommended product. Each card shows the title, a coloured type
 * label, the price text, an imported or published status and the organisation name with its cover
 * image and logo, and a tap opens the product details screen. Every bind resets the type
 * background, the status drawable, the org name and both images before setting them, so views
 * reused by RecyclerView show only the current item. The list and its items are force-unwrapped,
 * so a null list or a null entry throws during binding.
 */
package com.talnenia.crossselling.dashboard.adapter

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.github.siyamed.shapeimageview.CircularImageView
import com.talnenia.crossselling.R
import com.talnenia.crossselling.model.dashboard.DataItem
import com.talnenia.crossselling.model.search.Permissions
import com.talnenia.crossselling.product.activity.CrossSellingProductDetailsActivity

class RecommendedChildAdapter(val context: Context,val list:List<DataItem?>?):
RecyclerView.Adapter<RecommendedChildAdapter.ViewHolder>() {

     /**
      * Holds the seven views of the recommended_products_adapter layout, looked up once per
      * inflated row.
      */
     class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
         val roundedImageView:ImageView=itemView.findViewById(R.id.roundedImageView)
         val tvPackageName:TextView=itemView.findViewById(R.id.tvPackageName)
         val tvType:TextView=itemView.findViewById(R.id.tvType)
         val tvPrice:TextView=itemView.findViewById(R.id.tvPrice)
         val imgOrgAvatar:CircularImageView=itemView.findViewById(R.id.imgOrgAvatar)
         val tvOrgName:TextView=itemView.findViewById(R.id.tvOrgName)
         val tvStatus:TextView=itemView.findViewById(R.id.tvStatus)
     }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.recommended_products_adapter,
                parent,false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // After list!! succeeds here, list is smart-cast to non-null, which lets the later
        // list[position] reads compile without unwrapping the list again.
        holder.tvPackageName.text=list!![position]!!.title
        // Set again on each bind because the when block below replaces this background's tint;
        // tvStatus likewise gets a fresh status_bubble drawable.
        holder.tvType.setBackgroundResource(R.drawable.categories_bubble)
        holder.tvStatus.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.status_bubble))

        // The status shows only for imported items. Committed ones read "Published" and the rest
        // read "Imported"; a recycled row's status is hidden for any other item.
        if(list[position]!!.imported) {
            holder.tvStatus.visibility = View.VISIBLE

            if(list[position]!!.committed) {
                holder.tvStatus.text = "Published"
            } else
                holder.tvStatus.text = "Imported"
        } else holder.tvStatus.visibility = View.GONE

        // The pricing permission picks the price to show: when it is true, minPrice is used, and
        // otherwise payableCost. When settings or permissions is missing, a default Permissions()
        // is used and its pricing decides. A price equal to 0.0 reads "Free"; any other value
        // follows the rupee sign as it stands, so a minPrice of 499.0 reads "₹ 499.0".
        if((list[position]?.settings?.permissions?: Permissions()).pricing == true){

            // The comparison is exact, so only a value of 0.0 reads "Free" and any non-zero
            // amount, however small, shows as a price.
            if(list[position]?.minPrice==0.0){
                holder.tvPrice.text="Free"
            }else {
                holder.tvPrice.text = "\u20B9 ${list[position]?.minPrice}"
            }
        }else{

            if(list[position]?.payableCost==0.0){
                holder.tvPrice.text="Free"
            }
            else {
                holder.tvPrice.text = "\u20B9 ${list[position]?.payableCost}"
            }
        }

        // Maps the type code to a label, text colour and tint on the categories_bubble background
        // set above. Types outside these five get a blank, untinted label.
        when(list[position]!!.type){
            "admission_fee" -> {
                holder.tvType.text = "Admission Fee"
                holder.tvType.setTextColor(Color.parseColor("#084307"))
                holder.tvType.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#EDF3ED"))
            }
            "online_course"-> {
                holder.tvType.text = "Online Course"
                holder.tvType.setTextColor(Color.parseColor("#1C3385"))
                holder.tvType.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ECF0FE"))
            }
            "test_series"-> {
                holder.tvType.text = "Test Series"
                holder.tvType.setTextColor(Color.parseColor("#991938"))
                holder.tvType.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#fbebef"))
            }
            "offline_product"-> {
                // offline_product is labelled "Books" and uses the same colours as test_series.
                holder.tvType.text = "Books"
                holder.tvType.setTextColor(Color.parseColor("#991938"))
                holder.tvType.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FBEBEF"))
            }
            "webinar"-> {
                holder.tvType.text = "Webinar"
                holder.tvType.setTextColor(Color.parseColor("#1C3385"))
                holder.tvType.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ECF0FE"))
            }
            else -> {
                holder.tvType.text = ""
                holder.tvType.backgroundTintList = null
            }
        }

        // The org name and images are cleared first, so a recycled row keeps none of the previous
        // item's. They are set only when orgDetails is present. Then imageGallery, coverImage and
        // logo must all be non-null, or this throws. Blank strings skip that load.
        holder.tvOrgName.text = null
        // Clearing through Glide also cancels any load still pending for the reused view.
        Glide.with(context).clear(holder.roundedImageView)
        Glide.with(context).clear(holder.imgOrgAvatar)
        if(list[position]!!.orgDetails!=null){
            holder.tvOrgName.text = list[position]!!.orgDetails!!.name

            if(!list[position]!!.imageGallery!!.coverImage!!.isBlank()) {
                Glide.with(context).load(list[position]!!.imageGallery!!.coverImage)
                    .into(holder.roundedImageView)
            }

            if(!list[position]!!.orgDetails!!.logo!!.isBlank()) {
                Glide.with(context).load(list[position]!!.orgDetails!!.logo)
                    .into(holder.imgOrgAvatar)
            }
        }

        // Passes objectID as pkg_id and a constant is_imported=true for every card, reading the
        // item at the position captured at bind time.
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context, CrossSellingProductDetailsActivity::class.java).apply{
                putExtra("pkg_id", list[position]!!.objectID)
                putExtra("is_imported",true)
            })
        }
    }

    /**
     * Throws when the list is null; the parent adapter passes a non-null list.
     */
    override fun getItemCount(): Int {
        return list!!.size
    }
}
