/*
 * Builds the recommended sections list as three fixed rows, each holding a horizontal child list
 * and a View All link. Every row gets the same full list of items, so the three rows show
 * identical cards. View All opens the view-all products screen with no extras, whereas the
 * category rows on the dashboard pass a category id.
 */
package com.talnenia.crossselling.dashboard.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talnenia.crossselling.R
import com.talnenia.crossselling.model.dashboard.DataItem
import com.talnenia.crossselling.product.activity.ViewAllCrossSellingProductsActivity

class RecommendedParentAdapter(val context: Context, val list: List<DataItem?>):RecyclerView.Adapter<RecommendedParentAdapter.ViewHolder>() {

    class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        val rvRecommendedChild:RecyclerView=itemView.findViewById(R.id.rvRecommendedChild)
        val tvViewAll:TextView=itemView.findViewById(R.id.tvViewAll)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.recommended_parent_adapter,
                parent,
                false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A new layout manager and a new child adapter are created on every bind, so a reused row
        // starts from a fresh horizontal list.
        holder.rvRecommendedChild.layoutManager= LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        holder.rvRecommendedChild.adapter = RecommendedChildAdapter(context, list)

        holder.tvViewAll.setOnClickListener {
            context.startActivity(Intent(context,
                ViewAllCrossSellingProductsActivity::class.java))
        }
    }

    override fun getItemCount(): Int {
        return 3
    }
}
