/*
 * Lists the course categories on the dashboard, with each row showing the category image through
 * Glide and the category name. Tapping a row opens the view-all products screen for that category,
 * passing category=true and the category id. The dashboard passes categories.orEmpty(), so the
 * list is non-null there, but items and their fields are still force-unwrapped.
 */
package com.talnenia.crossselling.dashboard.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.talnenia.crossselling.R
import com.talnenia.crossselling.model.dashboard.CategoriesItem
import com.talnenia.crossselling.product.activity.ViewAllCrossSellingProductsActivity

class CsCoursesAdapter(val context: Context,val list:List<CategoriesItem?>?):
  RecyclerView.Adapter<CsCoursesAdapter.ViewHolder>() {

  class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
    val roundedImageView: ImageView=itemView.findViewById(R.id.roundedImageView)
    val tvCourses:TextView=itemView.findViewById(R.id.tvCourses)

  }

  /**
   * Inflates with the adapter's own context rather than the parent's.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CsCoursesAdapter.ViewHolder {
    return ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_cs_courses,
      parent,false))
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // Throws if the list, the item or its image is null. An empty image string clears the view,
    // so a recycled row does not keep the previous category's picture.
    if(list!![position]!!.image!!.isNotEmpty()){
      Glide.with(context).load(list[position]!!.image).into(holder.roundedImageView)
    } else Glide.with(context).clear(holder.roundedImageView)

    holder.tvCourses.text=list[position]!!.name

    holder.itemView.setOnClickListener {
      context.startActivity(Intent(context, ViewAllCrossSellingProductsActivity::class.java).apply {
        putExtra("category",true)
        // The id is read when the row is tapped, using the position captured at bind time.
        putExtra("categoryId",list[position]!!.id)
      })
    }
  }

  override fun getItemCount(): Int {
    return list!!.size
  }
}
