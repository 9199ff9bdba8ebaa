/*
 * Supplies a RecyclerView with one row per RespChatUsers entry, and inflates item_student through
 * the context it is given. The view holder looks up the letter, title and button views once per
 * row, so a recycled row reuses them without searching the layout again. The VideoClickListner is
 * kept as a property of the adapter.
 */
package com.talnenia.connect.admin.views.chat

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.comity.connect.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.model.chat.RespChatUsers
import com.talnenia.connect.utils.VideoClickListner

class AdminChatPeopleAdapter(val context: Context, val list: List<RespChatUsers>, val listner: VideoClickListner)
    : RecyclerView.Adapter<AdminChatPeopleAdapter.VieHolder>() {

    /**
     * These are four circle drawables at indexes 0 to 3. letterColors below holds the same number
     * of colour strings in matching order.
     */
    private val bgColors = listOf(
        R.drawable.admin_red_circle_bg,
        R.drawable.admin_blue_circle_bg,
        R.drawable.admin_green_circle_bg,
        R.drawable.admin_yellow_circle_bg
    )

    private val letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, but parent is still
        // passed so the row's layout params resolve against it.
        val view = LayoutInflater.from(context).inflate(R.layout.item_student, parent, false)
        return VieHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        val name = list[position].name.orEmpty()
        holder.tvStudentLetter.text = name.take(1).uppercase()
        holder.tvStudentTitle.text = name
        holder.tvStudentLetter.setBackgroundResource(bgColors[position % bgColors.size])
        holder.tvStudentLetter.setTextColor(Color.parseColor(letterColors[position % letterColors.size]))
    }

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvStudentLetter: TextView = itemView.findViewById(R.id.tvStudentLetter)
        val tvStudentTitle: TextView = itemView.findViewById(R.id.tvStudentTitle)
        val btnViewStudent: MaterialButton = itemView.findViewById(R.id.btnViewStudent)
    }
}
