/*
 * Draws one section of the quiz drawer. Each question in the section gets a cell numbered in
 * quiz-wide order and coloured when answerMap marks it answered. A tap sends the question's id to
 * the listener, both as a selection and as a scroll target.
 */
package com.talnenia.connect.views.quiz

import android.content.Context
import androidx.core.content.ContextCompat
import com.comity.connect.R
import com.talnenia.connect.model.quiz.AnswersType
import com.talnenia.connect.model.quiz.DataItem
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.views.ListItemAdapter

/** One numbered cell per question of a section, marked when answered; a tap reports the question. */
class QuizProgressAdapter(
    context: Context,
    list: MutableList<DataItem>,
    private val subjectIdList: MutableList<String>,
    subMap: HashMap<String, MutableList<DataItem>>,
    private val sectionPosition: Int,
    private val answerMap: HashMap<String, AnswersType>,
    private val listener: ChapterSelectListner
) : ListItemAdapter<DataItem>(context, list) {

    /**
     * Numbering continues after earlier sections: if sections 0 and 1 hold 3 and 4 questions,
     * sectionPosition 2 starts at 1+3+4 = 8.
     */
    private val firstNumber = 1 + subjectIdList.take(sectionPosition).sumOf { subMap[it]?.size ?: 0 }

    override fun bind(holder: Holder, item: DataItem) {
        val position = holder.bindingAdapterPosition
        holder.show((firstNumber + position).toString(), null)
        val answered = answerMap[item.id]?.answered == true
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, if (answered) R.color.views_answered else R.color.white))
        holder.itemView.setOnClickListener {
            val subId = subjectIdList[sectionPosition]
            val id = item.id.orEmpty()
            // Only the subject id and question id are filled; the question id goes in the chapId
            // slot, which QuizActivity looks up.
            listener.itemClickListner(position, "", "", subId, "", id, "", "", "", "", "", "", "")
            listener.scrollerListner(id)
        }
    }
}
