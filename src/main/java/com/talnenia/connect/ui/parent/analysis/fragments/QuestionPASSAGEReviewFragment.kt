/*
 * Shows a passage question in review mode. newInstance stores the question, position and a
 * last-element flag in the arguments, and onViewCreated reads them to set the number label, render
 * the passage body and list its sub-questions. Unlike the numeric review, the body always goes to
 * the math view, whatever the LaTeX flag says, and plain text is wrapped by getHtmlString first.
 */
package com.talnenia.connect.ui.parent.analysis.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.comity.connect.R
import com.talnenia.connect.data.model.analysis.QuestionS
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.fragment_question_passage_review.*
import org.koin.android.ext.android.inject

class QuestionPASSAGEReviewFragment : Fragment() {
    private val questionKey = "question_key"
    private lateinit var questionData: QuestionS
    private val utils:Utils by inject()
    private val detectHtml:DetectHtml by inject()
    private  val questionIdList : MutableList<String> = ArrayList()
    companion object {
        private const val QUESTION = "question_key"
        fun newInstance(
            describable: QuestionS,
            position: Int,
            lastElement: Boolean
        ): QuestionPASSAGEReviewFragment {
            val passagePage = QuestionPASSAGEReviewFragment()
            val args = Bundle()
            args.putSerializable(QUESTION, describable)
            args.putInt("no", position)
            args.putBoolean("last_element", lastElement)
            passagePage.arguments = args
            return passagePage
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_question_passage_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle: Bundle? = arguments
        // Arguments are forced non-null and cast to QuestionS, so the fragment has to come from
        // newInstance.
        questionData = bundle!!.getSerializable(questionKey) as QuestionS
        val no = bundle.getInt("no")
        tv_queNo.text = no.toString()

       if (detectHtml.isHtml(questionData.body)){
        wbMathLoadAnswer.setDisplayText(questionData.body)
       }else{
        wbMathLoadAnswer.setDisplayText(utils.getHtmlString(questionData.body))
       }
        // LinearLayoutManager defaults to a vertical list, one row per sub-question.
        rvPassageOptions.layoutManager = LinearLayoutManager(context)
        // When the fragment has no context, let is skipped and the adapter is set to null, so the
        // list stays empty.
        rvPassageOptions.adapter = context?.let {
            PassageQuestionAdapter(it,
                questionData.questions
            )
        }
    }
}
