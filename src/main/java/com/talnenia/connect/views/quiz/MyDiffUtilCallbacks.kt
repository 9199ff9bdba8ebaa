package com.talnenia.connect.views.quiz

import androidx.recyclerview.widget.DiffUtil
import com.talnenia.connect.model.quiz.OptionsItem

/** The selection lives in the adapter, not in the items, so every row is reported changed with a payload and repainted. */
class MyDiffUtilCallbacks(private val oldList: List<OptionsItem>, private val newList: List<OptionsItem>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition].id == newList[newItemPosition].id
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = false
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any = "selection"
}
