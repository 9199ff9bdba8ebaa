/*
 * Lists a test's questions, each with its number, its response time and an icon marking it
 * correct, wrong or unattempted. onCreateViewHolder stores the parent's context in the adapter,
 * and onBindViewHolder passes it to bindData, which needs it to load the icon drawables. bindData
 * picks the icon from the visit flag and the responses, and for passages from the sub-questions.
 * It then makes the row report its question when tapped.
 */
package com.talnenia.connect.ui.parent.analysis.fullanalysis.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.comity.connect.R
import com.talnenia.connect.data.model.analysis.QuestionS

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_individual_recycler.*

class IndividualAdapter(
    private val quesList: List<QuestionS>,
    private val onClick: (QuestionS) -> Unit
) : RecyclerView.Adapter<IndividualAdapter.ViewHolder>() {
    // RecyclerView calls onCreateViewHolder for a holder before it binds that holder, so this is
    // set before onBindViewHolder first reads it.
    lateinit var context: Context

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(quesList[position],context)
    }

    override fun getItemCount() = quesList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context;
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_individual_recycler, parent, false)
        return ViewHolder(view, onClick)
    }

    class ViewHolder(
        override val containerView: View,
        private val onClick: (QuestionS) -> Unit
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindData(question: QuestionS, context: Context) {
            // The number comes from the holder's position at bind time, not from the question, so
            // the first row shows # 1.
            val currentPosition = adapterPosition

            question_number.text = "# ${currentPosition + 1}"
            time_your.text = "${question.responseTime} sec"
            // A visited question counts as answered if it has any responses or a non-blank
            // attempted answer, and its own isCorrect then chooses between check and cross.
            if (question.isVisit && (question.responses.isNotEmpty() || !question.attmptedAnswer.isNullOrBlank())) {
                if (question.isCorrect) {
                    imgCorrect.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_check_1
                        )
                    );
                } else {
                    imgCorrect.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_x
                        )
                    );
                }

            }else{
                // A question that has responses but was not visited counts as unattempted.
                if (question.responses.isEmpty()) {
                    // Only a passage with no responses of its own is judged by its sub-questions.
                    // Any other question without responses shows the unattempted icon.
                    if (question.questionType == "Passage") {
                        // A passage is correct only if every attempted sub-question is correct
                        var attempted = false
                        var allCorrect = false
                        // An empty passage leaves attempted false, so it shows the unattempted icon.
                        val quesSize = question.questions.size

                        if (quesSize > 0) {
                            // The loop stops at the first attempted sub-question that is wrong.
                            // For sub-questions [unvisited, correct], attempted and allCorrect
                            // both end true, so the passage gets a check.
                            for (i in question.questions.indices) {
                                // Sub-questions that are unvisited or have no responses are skipped.
                                if (question.questions[i].isVisit && !question.questions[i].responses.isEmpty()) {

                                    attempted=true
                                    if (question.questions[i].isCorrect) {
                                        allCorrect=true
                                    } else {
                                        allCorrect=false
                                        break
                                    }
                                }
                            }
                        }

                        // attempted is true once any sub-question was attempted. allCorrect is true
                        // only when every attempted one was correct. For example, attempts
                        // [correct, wrong] give a cross.
                        if (attempted) {
                            if (allCorrect) {
                                imgCorrect.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        context,
                                        R.drawable.ic_check_1
                                    )
                                );
                            } else {
                                imgCorrect.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        context,
                                        R.drawable.ic_x
                                    )
                                );
                            }
                        } else {
                            imgCorrect.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.unattempted_icon
                                )
                            );
                        }

                    } else {
                        imgCorrect.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.unattempted_icon
                            )
                        );
                    }
                } else {
                    imgCorrect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.unattempted_icon))
                }
            }

            // Each bind sets a new listener that replaces the one for the row's previous question,
            // so a recycled row reports the question it now shows.
            containerView.setOnClickListener {
                onClick(question)
            }
        }
    }


}
