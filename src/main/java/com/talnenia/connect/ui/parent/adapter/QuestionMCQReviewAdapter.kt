/*
 * Shows a question's options for review and labels each one by matching its id against two id
 * lists, the correct answers and the user's picks. The three setters can be called in any order,
 * and each one redraws every row. Option text is rendered by a MathView, either as LaTeX or as
 * HTML.
 */
package com.talnenia.connect.ui.parent.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.data.model.quiz.Option
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import katex.hourglass.`in`.mathlib.MathView

class QuestionMCQReviewAdapter(
    private val context: Context,
    private val detectHtml: DetectHtml,
    private val utils: Utils,
    private val isLatex: Boolean
) : RecyclerView.Adapter<QuestionMCQReviewAdapter.ViewHolder>() {

    private var options: List<Option> = emptyList()
    private var rightAnswers: List<String> = emptyList()
    private var userAnswers: List<String> = emptyList()

    fun setOptions(options: List<Option>) {
        this.options = options
        notifyDataSetChanged()
    }

    fun setRightAnswers(ids: List<String>) {
        rightAnswers = ids
        notifyDataSetChanged()
    }

    fun setUserSelectedAnswers(ids: List<String>) {
        userAnswers = ids
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mcq_review_option, parent, false))

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        val right = option.id in rightAnswers
        val chosen = option.id in userAnswers
        // For example, a right option that was not chosen reads "Correct answer", a chosen wrong
        // one reads "Your answer", and an untouched wrong one gets an empty label.
        holder.mark.text = when {
            right && chosen -> "Your answer (correct)"
            right -> "Correct answer"
            chosen -> "Your answer"
            else -> ""
        }
        // The colour depends only on correctness, so a wrong option the user did not pick still
        // gets the incorrect colour.
        holder.mark.setTextColor(ContextCompat.getColor(context, if (right) R.color.correct_color else R.color.incorrect_color))
        // Without isLatex, a value that DetectHtml does not recognise as HTML is wrapped by
        // Utils.getHtmlString, then loaded as text/html with no base URL.
        if (isLatex) holder.option.setDisplayText(option.value)
        else holder.option.loadDataWithBaseURL(
            null, if (detectHtml.isHtml(option.value)) option.value else utils.getHtmlString(option.value), "text/html", null, null
        )
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mark: TextView = view.findViewById(R.id.tvReviewMark)
        val option: MathView = view.findViewById(R.id.mvReviewOption)
    }
}
