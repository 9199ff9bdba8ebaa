/*
 * Lists the sub-questions of a passage, each with a one-based number, a body rendered by MathView
 * and a status icon. The list is fixed when the adapter is built, and there is no setter, so new
 * data needs a new adapter.
 */
package com.talnenia.connect.ui.parent.analysis.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.data.model.analysis.PassageQuestion
import katex.hourglass.`in`.mathlib.MathView

class PassageQuestionAdapter(
    private val context: Context,
    private val questions: List<PassageQuestion>
) : RecyclerView.Adapter<PassageQuestionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_passage_question, parent, false))

    override fun getItemCount() = questions.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val question = questions[position]
        // Position 0 is shown as "# 1".
        holder.number.text = "# ${position + 1}"
        holder.body.setDisplayText(question.body)
        holder.status.setImageResource(
            when {
                // Unvisited questions, and visited ones with no responses, get the unattempted
                // icon before isCorrect is checked, so an unvisited question flagged correct still
                // shows as unattempted.
                !question.isVisit || question.responses.isEmpty() -> R.drawable.unattempted_icon
                question.isCorrect -> R.drawable.ic_check_1
                else -> R.drawable.ic_x
            }
        )
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.tvPassageQueNo)
        val body: MathView = view.findViewById(R.id.mvPassageQuestion)
        val status: ImageView = view.findViewById(R.id.ivPassageStatus)
    }
}
