/*
 * Lists a batch's students, showing each name with its first letter as an avatar. In fees mode the
 * button reads Select, and a tap returns the student id and batch id to the caller and closes the
 * screen, but only when the adapter's context is an Activity. In any other mode the button reads
 * View and a tap does nothing.
 */
package com.talnenia.connect.admin.views.batch.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.batch.RespStudentsInBatch

class StudentsAdapter(
    val list: MutableList<RespStudentsInBatch.User>,
    val context: Context,
    val batchId: String,
    val mode: String,
    val type: Int
) : RecyclerView.Adapter<StudentsAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvStudentLetter: TextView = itemView.findViewById(R.id.tvStudentLetter)
        val tvStudentTitle: TextView = itemView.findViewById(R.id.tvStudentTitle)
        val btnViewStudent: MaterialButton = itemView.findViewById(R.id.btnViewStudent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_student, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = list[position]
        // A missing user record or name becomes an empty string, so the row still binds.
        val name = user.users?.name.orEmpty()
        // An empty name gives an empty letter; a name starting with a lowercase b shows B.
        holder.tvStudentLetter.text = name.take(1).uppercase()
        holder.tvStudentTitle.text = name
        holder.btnViewStudent.text = if (mode == "fees") "Select" else "View"
        holder.btnViewStudent.setOnClickListener {
            if (mode == "fees" && context is Activity) {
                // The extras are keyed studentId and batchID, with a capital ID in the second key;
                // RESULT_OK is delivered to whichever activity started this one for a result.
                context.setResult(Activity.RESULT_OK, Intent().putExtra("studentId", user.id).putExtra("batchID", batchId))
                context.finish()
            }
        }
    }

    override fun getItemCount() = list.size
}
