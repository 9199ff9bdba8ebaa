/*
 * Binds a list of ProductModel items to check boxes and reports each user toggle to a
 * DualEventListeners by adapter position: onEventOne when checked, onEventTwo when unchecked. The
 * adapter only reads the list, and open lets the course adapter inherit it.
 */
package com.talnenia.connect.admin.views.notification.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.admin.model.notification.ProductModel
import com.talnenia.connect.admin.utility.DualEventListeners

open class NotificationBatchProductAdapter(val list: List<ProductModel>, private val listener: DualEventListeners) :
    RecyclerView.Adapter<NotificationBatchProductAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cbProduct: CheckBox = itemView.findViewById(R.id.cbProduct)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification_product, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The old listener is removed before isChecked is set. Otherwise, rebinding a recycled row
        // would fire a toggle on behalf of the previous item.
        holder.cbProduct.setOnCheckedChangeListener(null)
        holder.cbProduct.text = list[position].name
        // A null isMarked shows as unchecked.
        holder.cbProduct.isChecked = list[position].isMarked == true
        // adapterPosition is read at toggle time, so it reflects moves made after binding.
        holder.cbProduct.setOnCheckedChangeListener { _, checked ->
            if (checked) listener.onEventOne(holder.adapterPosition) else listener.onEventTwo(holder.adapterPosition)
        }
    }

    override fun getItemCount() = list.size
}
