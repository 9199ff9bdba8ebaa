/*
 * Lists user search results by name and email, and reports taps through ChapterSelectListner.
 */
package com.talnenia.connect.views.follow

import android.content.Context
import com.talnenia.connect.model.friends.RespUserSearch
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.views.ListItemAdapter

class FriendsAdapter(context: Context, list: List<RespUserSearch>, private val listener: ChapterSelectListner) :
    ListItemAdapter<RespUserSearch>(context, list) {
    override fun bind(holder: Holder, item: RespUserSearch) {
        holder.show(item.name, item.email)
        // The position is read at tap time. It is RecyclerView.NO_POSITION, which is -1, if the
        // row is being removed.
        holder.itemView.setOnClickListener { listener.onChapterSelected(holder.bindingAdapterPosition) }
    }
}
