/*
 * Shows one row per chapter result, with the chapter id, a correct/total count, an accuracy bar
 * and percentage text. onCreateViewHolder inflates the row and passes the click callback to the
 * holder. onBindViewHolder hands the chapter at that position to bindData, which fills the views
 * and makes the whole row report its chapter when tapped.
 */
package com.talnenia.connect.ui.parent.analysis.fullanalysis.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.comity.connect.R
import com.talnenia.connect.data.model.analysis.EachChapter

import java.math.RoundingMode
import java.text.DecimalFormat

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_chapter_analysis_recycler.*

class ChapterAnalysisAdapter(
    private val chapters: List<EachChapter>,
    private val onClick: (EachChapter) -> Unit
) : RecyclerView.Adapter<ChapterAnalysisAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(chapters[position])
    }

    override fun getItemCount() = chapters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chapter_analysis_recycler, parent, false)
        return ViewHolder(view, onClick)
    }

    class ViewHolder(
        override val containerView: View,
        private val onClick: (EachChapter) -> Unit
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindData(chapterAnalysis: EachChapter) {

            chapter_name.text = chapterAnalysis.id
            // The total counts only correct and incorrect answers, so 3 correct and 1 incorrect
            // reads 3/4.
            val totalQuestions = chapterAnalysis.correct+chapterAnalysis.inCorrect
            correctIncorrect.text = "${chapterAnalysis.correct}/${(totalQuestions)}"

            // Requiring a positive total avoids dividing by zero, so a chapter with no answers
            // shows 0%.
            if ((totalQuestions) > 0) {

                val percentage = fDiv(chapterAnalysis.correct, totalQuestions) * 100

                // The bar takes the percentage truncated toward zero, while the text rounds it up
                // to two decimals: 2 of 3 gives 66 on the bar and 66.67% as text.
                accuracy_data.progress = percentage.toInt()

                valuePercentage.text = "${roundOffDecimal(percentage)}%"
            }else{
                valuePercentage.text = "0%"
            }


            containerView.setOnClickListener {
                onClick(chapterAnalysis)
            }
        }

        /**
         * Both operands become Double, so 2 and 3 give 0.666… instead of integer division's 0.
         */
        private fun fDiv(dividend: Int, divisor: Int) = dividend.toDouble() / divisor.toDouble()

        private fun roundOffDecimal(number: Double): Double {
            val df = DecimalFormat("#.##")
            // CEILING rounds up at the second decimal, so 66.661 becomes 66.67, not 66.66. The text
            // is read back with the same format, whose decimal separator may be a comma.
            df.roundingMode = RoundingMode.CEILING
            return df.parse(df.format(number)).toDouble()
        }



    }


}
