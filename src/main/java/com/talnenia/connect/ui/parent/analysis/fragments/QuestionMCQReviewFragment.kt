/*
 * Shows one reviewed multiple-choice question: the question text, the marks awarded, the options
 * with the correct and chosen ones, and the solution. newInstance packs the question, its display
 * number and a last-element flag into the arguments, and onViewCreated reads them back and fills
 * the views. DetectHtml checks the question and solution text, and Utils converts plain text to
 * HTML before display. QuestionMCQReviewAdapter draws the options from the options list, the ids
 * of correct options and the user's responses. Tapping the question or solution area opens
 * ZoomWebViewActivity with that text.
 */
package com.talnenia.connect.ui.parent.analysis.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.customviews.BoldTextView
import com.talnenia.connect.data.model.analysis.QuestionS
import com.talnenia.connect.ui.parent.adapter.QuestionMCQReviewAdapter
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.zoomwebview.ZoomWebViewActivity
import java.util.ArrayList
import katex.hourglass.`in`.mathlib.MathView
import org.koin.android.ext.android.inject

class QuestionMCQReviewFragment : Fragment() {

    /**
     * Set from the arguments in onViewCreated, so reading it before then throws because it is
     * lateinit.
     */
    private lateinit var question_data: QuestionS
    /**
     * Holds the same string as QUESTION, so onViewCreated reads back the value that newInstance
     * stored.
     */
    private val questionKey = "question_key"
    /**
     * Both helpers are resolved lazily from Koin on first use, so a Koin module must provide them
     * before the view is created.
     */
    private val utils: Utils by inject()
    private val detectHtml: DetectHtml by inject()
    companion object {
        private const val QUESTION = "question_key"
        // Build the fragment with this method, because onViewCreated calls requireArguments, which
        // throws if the fragment has no arguments. position is shown unchanged as the question
        // number.
        fun newInstance(describable: QuestionS, position: Int, lastElement: Boolean): QuestionMCQReviewFragment {
            val fragment = QuestionMCQReviewFragment()
            val args = Bundle()
            args.putSerializable(QUESTION, describable)
            args.putInt("no", position)
            args.putBoolean("last_element", lastElement)
            fragment.arguments = args
            return fragment
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val view: View = inflater.inflate(R.layout.fragment_question_mcq_review, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast fails with ClassCastException if the stored value is not a QuestionS.
        question_data = requireArguments().getSerializable(questionKey) as QuestionS
        requireView().findViewById<TextView>(R.id.tv_queNo).text = requireArguments().getInt("no").toString()
        // The marks text takes one color when the answer is correct and another in every other
        // case.
        if (question_data.isCorrect) {
            requireView().findViewById<BoldTextView>(R.id.marks_awarded).setTextColor(Color.parseColor("#44f0a0"))
        } else requireView().findViewById<BoldTextView>(R.id.marks_awarded).setTextColor(Color.parseColor("#ff7e62"))
        // Only marks above 0 get a plus sign: 1.0 shows "+1.0", while 0.0 shows "0.0" and -0.5
        // shows "-0.5".
        if (question_data.marks > 0f) requireView().findViewById<BoldTextView>(R.id.marks_awarded).text = "+${question_data.marks}"
        else  requireView().findViewById<BoldTextView>(R.id.marks_awarded).text = question_data.marks.toString()

        val correctAnswer = ArrayList<String>()

        requireView().findViewById<MathView>(R.id.question_html).settings.defaultFontSize = 17

        // KaTeX rendering in MathView runs as JavaScript, so it needs JavaScript turned on.
        requireView().findViewById<MathView>(R.id.question_html).settings.javaScriptEnabled = true

        requireView().findViewById<MathView>(R.id.question_html).webViewClient = object : WebViewClient() {
                    // Returning true after loadUrl makes followed links load inside this view
                    // instead of being handed to another app.
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        view.loadUrl(url)
                        return true
                    }
                }

        requireView().findViewById<LinearLayout>(R.id.tvTapQue).setOnClickListener {
                    val zoomBody = Intent(context, ZoomWebViewActivity::class.java)
                    // These extra keys and the isLatex flag must match what ZoomWebViewActivity
                    // reads.
                    zoomBody.putExtra("web view zoom", question_data.body)
                    zoomBody.putExtra("isLatex", question_data.isLatex)
                    startActivity(zoomBody)
                }
        requireView().findViewById<LinearLayout>(R.id.tvTapSolution).setOnClickListener {
                    val zoomBody = Intent(context, ZoomWebViewActivity::class.java)
                    zoomBody.putExtra("web view zoom", question_data.solution)
                    zoomBody.putExtra("isLatex", question_data.isLatex)
                    startActivity(zoomBody)
                }



        // Collects the id of every option flagged correct. When several options are correct, all
        // their ids are passed on.
        question_data.options.forEach {
            if (it.correct) correctAnswer.add(it.id)
        }
        val userAnswer = ArrayList<String>()
        // Copies the user's chosen responses so they can be passed to the adapter next to the
        // correct ids.
        question_data.responses.forEach { userAnswer.add(it) }

        // isLatex must not be null, or the !! throws NullPointerException. The adapter receives it
        // as a plain Boolean.
        val adapterQuestion = QuestionMCQReviewAdapter(requireContext(), detectHtml, utils, question_data.isLatex!!)
        requireView().findViewById<RecyclerView>(R.id.mcqReviewRecyclerView).apply {
            adapter = adapterQuestion
            layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL, false)
        }

        // A body that is already HTML is shown unchanged. Plain text goes through
        // utils.getHtmlString first.
        if (detectHtml.isHtml(question_data.body))
            requireView().findViewById<MathView>(R.id.question_html).setDisplayText(question_data.body)
        else requireView().findViewById<MathView>(R.id.question_html).setDisplayText(utils.getHtmlString(question_data.body))
        adapterQuestion.setOptions(question_data.options)
        adapterQuestion.setRightAnswers(correctAnswer)
        adapterQuestion.setUserSelectedAnswers(userAnswer)
        // A LaTeX solution always goes to the MathView unchanged, whether or not it is HTML. Only
        // a non-LaTeX solution uses the WebView, and plain text is converted by getHtmlString
        // first. Each path makes only its own view visible.
        if (detectHtml.isHtml(question_data.solution)) {
            if (question_data.isLatex!!) {
                requireView().findViewById<MathView>(R.id.load_answer_latex).setDisplayText(question_data.solution)
                requireView().findViewById<MathView>(R.id.load_answer_latex).visibility = View.VISIBLE
            } else {
                // The view is made visible before its content loads, and it starts out hidden
                // whenever the LaTeX path is taken instead.
                requireView().findViewById<WebView>(R.id.load_answer).visibility = View.VISIBLE
                requireView().findViewById<WebView>(R.id.load_answer).loadDataWithBaseURL(null, question_data.solution, "text/html", null, null)
                requireView().findViewById<WebView>(R.id.load_answer).settings.javaScriptEnabled = true
            }
        } else {
            if (question_data.isLatex!!) {
                requireView().findViewById<MathView>(R.id.load_answer_latex).setDisplayText(question_data.solution)
                requireView().findViewById<MathView>(R.id.load_answer_latex).visibility = View.VISIBLE
            } else {
                requireView().findViewById<WebView>(R.id.load_answer).visibility = View.VISIBLE
                requireView().findViewById<WebView>(R.id.load_answer).loadDataWithBaseURL(null, utils.getHtmlString(question_data.solution), "text/html", null, null)
                requireView().findViewById<WebView>(R.id.load_answer).settings.javaScriptEnabled = true
            }
        }

        requireView().findViewById<MathView>(R.id.load_answer_latex).setDisplayText(question_data.solution)

        // Consume all touches on the outer container
        requireView().findViewById<LinearLayout>(R.id.outer).setOnTouchListener { _, _ -> true }
    }
    private fun setViewBackgroundWithoutResettingPadding(v: View, backgroundResId: Int) {
        val paddingBottom = v.paddingBottom
        val paddingLeft = v.paddingLeft
        val paddingRight = v.paddingRight
        val paddingTop = v.paddingTop
        v.setBackgroundResource(backgroundResId)
        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }


}
