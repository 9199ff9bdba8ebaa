/*
 * Shows one card per subject with its correct, incorrect and unattempted counts, both as text and
 * as a three-slice pie chart. onCreateViewHolder inflates the card and passes the click callback
 * to the holder. onBindViewHolder hands the subject at that position to bindData, which fills the
 * views and makes the card report its subject when tapped.
 */
package com.talnenia.connect.ui.parent.analysis.fullanalysis.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.comity.connect.R
import com.talnenia.connect.data.model.analysis.SubjectAnalysis

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_subject_recycler.*

class SubjectAnalysisAdapter(
    private val subjects: List<SubjectAnalysis>,
    private val onClick: (SubjectAnalysis) -> Unit
) : RecyclerView.Adapter<SubjectAnalysisAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(subjects[position])
    }

    override fun getItemCount() = subjects.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_subject_recycler, parent, false)
        return ViewHolder(view, onClick)
    }

    class ViewHolder(
        override val containerView: View,
        private val onClick: (SubjectAnalysis) -> Unit
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindData(subjectAnalysis: SubjectAnalysis) {

            correct_answers.text = "Correct ${subjectAnalysis.correct}"
            in_correct_answers.text = "Incorrect ${subjectAnalysis.incorrect}"
            unAttempted_que.text = "Unattempted ${subjectAnalysis.unattempted}"
            subject_name.text = subjectAnalysis.subject

            // The three values and the three slice colors below are matched by position: correct,
            // incorrect, unattempted. If one array is reordered without the other, the slices get
            // the wrong colors.
            pieChart.setDataPoints(
                floatArrayOf(
                    subjectAnalysis.correct.toFloat(),
                    subjectAnalysis.incorrect.toFloat(),
                    subjectAnalysis.unattempted.toFloat()
                )
            );
            // This passes a color resource ID, not a resolved color value, and the slice colors
            // below are resource IDs too.
            pieChart.setCenterColor(R.color.white);
            pieChart.setSliceColor(
                intArrayOf(
                    R.color.correct_color,
                    R.color.incorrect_color,
                    R.color.unattempted_color
                )
            );

            containerView.setOnClickListener {
                onClick(subjectAnalysis)
            }
        }
    }


}
