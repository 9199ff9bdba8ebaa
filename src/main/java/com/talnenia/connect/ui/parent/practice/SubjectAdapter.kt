/*
 * Lists subjects as cards with a name, a description, a progress bar and an image loaded by Glide.
 * Taps are reported by position to a ChapterSelectListner. The list is fixed when the adapter is
 * built.
 */
package com.talnenia.connect.ui.parent.practice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.comity.connect.R
import com.talnenia.connect.data.model.courses.Courses
import com.talnenia.connect.utils.ChapterSelectListner

class SubjectAdapter(
    private val context: Context,
    private val list: List<Courses>,
    private val listener: ChapterSelectListner
) : RecyclerView.Adapter<SubjectAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_practice_subject, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val course = list[position]
        holder.name.text = course.courseName
        holder.desc.text = course.desc
        // percentage goes straight into the bar, and ProgressBar clamps it to the range 0..max set
        // in the layout.
        holder.progress.progress = course.percentage
        Glide.with(context).load(course.imageUrl).into(holder.image)
        // adapterPosition is read at tap time rather than captured at bind, so it stays current if
        // rows move. It can be NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener { listener.onChapterSelected(holder.adapterPosition) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvSubjectName)
        val desc: TextView = view.findViewById(R.id.tvSubjectDesc)
        val progress: ProgressBar = view.findViewById(R.id.pbSubject)
        val image: ImageView = view.findViewById(R.id.ivSubject)
    }
}
