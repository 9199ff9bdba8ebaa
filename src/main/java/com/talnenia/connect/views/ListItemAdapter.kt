/*
 * Base RecyclerView adapter. Each holder inflates the same row layout, and onBindViewHolder passes
 * list[position] to the subclass's bind, which fills the row through Holder.show. The given list
 * is read directly, and its size is the item count.
 */
package com.talnenia.connect.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.squareup.picasso.Picasso

/** A list of rows from views_list_item (image, title, subtitle); subclasses fill one row per item. */
abstract class ListItemAdapter<T>(val context: Context, val list: List<T>) :
    RecyclerView.Adapter<ListItemAdapter.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The three views are looked up once for each inflated row and reused on every rebind.
         */
        val image: ImageView = itemView.findViewById(R.id.ivItemImage)
        val title: TextView = itemView.findViewById(R.id.tvItemTitle)
        val subtitle: TextView = itemView.findViewById(R.id.tvItemSubtitle)

        fun show(title: String?, subtitle: String?, imageUrl: String? = null) {
            // A null title or subtitle shows as empty text. A blank subtitle or a missing image
            // URL hides that view completely.
            this.title.text = title.orEmpty()
            this.subtitle.text = subtitle.orEmpty()
            this.subtitle.visibility = if (subtitle.isNullOrBlank()) View.GONE else View.VISIBLE
            image.visibility = if (imageUrl.isNullOrBlank()) View.GONE else View.VISIBLE
            // Picasso is only called with a non-blank URL, so rows without an image skip loading.
            if (!imageUrl.isNullOrBlank()) Picasso.get().load(imageUrl).into(image)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.views_list_item, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) = bind(holder, list[position])

    abstract fun bind(holder: Holder, item: T)
}
