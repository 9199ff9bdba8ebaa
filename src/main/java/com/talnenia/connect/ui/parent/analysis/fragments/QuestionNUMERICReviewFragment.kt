/*
 * Shows one numeric question in read-only review mode. newInstance packs the question, its
 * position and a last-element flag into the fragment arguments, and onViewCreated reads them back
 * to fill the views. The solution and the question body each take the same four-way path: HTML or
 * plain text, then LaTeX or not, which picks the math view or the web view. The attempted answer
 * sits in a field that cannot be typed into, and tapping the question number looks up the stored
 * response for this question through the DAO.
 */
package com.talnenia.connect.ui.parent.analysis.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.comity.connect.R
import com.talnenia.connect.data.model.analysis.QuestionS
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.fragment_question_numeric_review.*
import org.koin.android.ext.android.inject

class QuestionNUMERICReviewFragment : Fragment() {
    /**
     * Holds the same key as QUESTION in the companion; newInstance writes with QUESTION and
     * onViewCreated reads with this one, so both must stay equal.
     */
    private val questionKey = "question_key"
    private lateinit var questionData: QuestionS
    private val utils:Utils by inject()
    private val detectHtml:DetectHtml by inject()
    private val applicationDao: ApplicationDao by inject()
    companion object {
        private const val QUESTION = "question_key"
        fun newInstance(
            describable: QuestionS,
            position: Int,
            lastElement: Boolean
        ): QuestionNUMERICReviewFragment {
            val fragment = QuestionNUMERICReviewFragment()
            val args = Bundle()
            args.putSerializable(QUESTION, describable)
            // Shown unchanged as the question-number label, so a position of 0 shows "0".
            args.putInt("no", position)
            args.putBoolean("last_element", lastElement)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_question_numeric_review, container, false)
        ButterKnife.bind(this,view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle: Bundle? = arguments
        // Arguments are forced non-null, so the fragment must be built through newInstance;
        // created any other way, this throws before any view is filled.
        questionData = bundle!!.getSerializable(questionKey) as QuestionS
        val no = bundle.getInt("no")
        tv_queNo.text = no.toString()
        user_answer.typeface = utils.regularFont


        // Shows the stored response for this question, if any
        tv_queNo.setOnClickListener {

            // The lookup runs again on each tap, and when no row exists for this id the tap shows
            // nothing.
            val questionResponse=applicationDao.getQuestionStatusById(questionData.id)
            if (questionResponse!=null){
                val query= questionResponse.optionValue
                utils.showMessage(query)

            }

        }



        solution_textView.visibility = View.VISIBLE
        val solution=questionData.solution
        // isLatex is forced non-null, so a null from it throws here. The same
        // holds for the question body below.
        if (detectHtml.isHtml(solution)) {
            if (questionData.isLatex!!){
                wbMathLoadAnswer.setDisplayText(solution)
                wbMathLoadAnswer.visibility = View.VISIBLE

            }else{
                // The null base URL means the solution HTML is loaded with no base for relative
                // links.
                load_answer.loadDataWithBaseURL(null, solution, "text/html; charset=UTF-8", null, null)
                load_answer.visibility = View.VISIBLE

            }

        } else {
            if (questionData.isLatex!!){
                // Plain-text solutions are first wrapped by getHtmlString so both views always get
                // HTML-ready text.
                wbMathLoadAnswer.setDisplayText(utils.getHtmlString(solution))
                wbMathLoadAnswer.visibility = View.VISIBLE
            }else{
                load_answer.loadDataWithBaseURL(null, utils.getHtmlString(solution), "text/html; charset=UTF-8", null, null)
                load_answer.visibility = View.VISIBLE
            }
        }

        // A null attempted answer shows as an empty field instead of failing.
        user_answer.setText(questionData.attmptedAnswer ?: "", TextView.BufferType.EDITABLE);
        // Removing the key listener blocks typing while keeping the text visible.
        user_answer.keyListener = null;

        val question=questionData.body
        if (detectHtml.isHtml(question)) {
            if (questionData.isLatex!!){
                wbMathQue.setDisplayText(question)
                wbMathQue.visibility = View.VISIBLE
            }else{
                question_html.loadDataWithBaseURL(null, question, "text/html; charset=UTF-8", null, null)
                question_html.visibility = View.VISIBLE
            }

        } else {
            if (questionData.isLatex!!){
                wbMathQue.setDisplayText(utils.getHtmlString(question))
                wbMathQue.visibility = View.VISIBLE
            }else{
            // Same choice as for the solution: plain text is wrapped by getHtmlString before it
            // reaches the web view.
            question_html.loadDataWithBaseURL(null, utils.getHtmlString(question), "text/html; charset=UTF-8", null, null)
                question_html.visibility = View.VISIBLE
            }
        }
    }
}
