/*
 * Shows one multiple-choice practice question with four options, then reveals the solution, marks
 * the right and wrong answers, and sends the chosen option to the server. onViewCreated reads the
 * question from the arguments and finds the correct option id. It restores a stored answer from
 * the local DAO, renders the question and options either as LaTeX in MathView or as HTML in
 * WebView, and wires the option taps and the submit button. Restoring an answer or tapping an
 * option runs setOptionN to color the views and prepResponse to fill the shared map, selectedPos
 * and userResponseId. Submit reads those to mark the answers, update the Constants counters, post
 * PauseTimer and call callStorePracticeApi; the next tap on the same button posts NextQueEvent. A
 * one-second interval in setMenuVisibility counts timeTaken.
 */
package com.talnenia.connect.ui.parent.practice.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.comity.connect.R
import com.google.gson.GsonBuilder
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.quiz.QuestionPractice
import com.talnenia.connect.data.model.quiz.QuizUserResponse
import com.talnenia.connect.model.practice.ReqStorePractice
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.NextQueEvent
import com.talnenia.connect.utils.events.PauseTimer
import com.talnenia.connect.utils.zoomwebview.ZoomWebViewActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import katex.hourglass.`in`.mathlib.MathView
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap
import java.util.concurrent.TimeUnit

class PracticeQuestionMCQFragment : Fragment() {

    /**
     * False until the first submit. After that the submit button acts as "Next" and only posts
     * NextQueEvent.
     */
    private var loadNextQue = false
    /**
     * One-based position of the chosen option: 1 to 4, or 0 when nothing is chosen. setRightAnswer
     * compares it with the right option's position to pick between coloring the MathView and
     * showing the corrFrame.
     */
    private var selectedPos = 0
    private val utils: Utils by inject()
    /**
     * Starts at 1 and gains one per interval tick while the menu is visible. prepResponse copies
     * it at selection time, not at submit. For example, if an option is tapped when the counter is
     * 6 and submit comes later, 6 is sent.
     */
    private var timeTaken = 1
    private val detectHtml: DetectHtml by inject()
    private val compositeDisposable = CompositeDisposable()
    private val applicationDao: ApplicationDao by inject()
    /**
     * Id of the last option given to prepResponse. It stays as it was when prepResponse receives
     * null.
     */
    private var userResponseId = ""
    /**
     * Id of the option flagged correct. If several options are flagged, the loop in onViewCreated
     * keeps the last one.
     */
    private var rightOptionId = ""
    /**
     * Request fields shared between prepResponse, the submit listener and callStorePracticeApi.
     * onViewCreated and every prepResponse call replace it with a new map. It is initialised
     * before any listener can fire.
     */
    private lateinit var map: HashMap<String, Any>
    val userService: UserService = ApiUtils.userService
    /**
     * Set from the arguments in onViewCreated. Every listener and helper reads it, so none of them
     * may run before onViewCreated.
     */
    private lateinit var question_data: QuestionPractice

    companion object {
        private const val QUESTION = "question_key"

        /**
         * Packs the question as a Serializable together with the number shown in tv_queNo.
         * "last_element" is always false here, and this class never reads it back.
         */
        fun newInstance(describable: QuestionPractice, count: Int): PracticeQuestionMCQFragment {
            val frag = PracticeQuestionMCQFragment()
            val bundle = Bundle()
            bundle.putSerializable(QUESTION, describable)
            bundle.putInt("no", count)
            bundle.putBoolean("last_element", false)
            frag.arguments = bundle
            return frag

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_practice_question_mcq, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        map = HashMap()
        // The !! throws if the fragment was created without arguments, so it must be built through
        // newInstance.
        arguments!!.let {
            question_data = it.getSerializable(QUESTION) as QuestionPractice
            view.findViewById<TextView>(R.id.tv_queNo).text = it.getInt("no").toString()

        }
        // Reset first, so a question with no option flagged correct leaves the id empty.
        rightOptionId = ""
        for (option in question_data.options) {
            if (option.correct) {
                rightOptionId = option.id
            }
        }


        requireView().findViewById<LinearLayout>(R.id.tvTapToZoomQ).setOnClickListener {
            val i = Intent(context, ZoomWebViewActivity::class.java)
            i.putExtra("web view zoom", question_data.body)
            requireContext().startActivity(i)
        }
        requireView().findViewById<LinearLayout>(R.id.tvTapToZoomOp1).setOnClickListener {
            val i = Intent(context, ZoomWebViewActivity::class.java)
            i.putExtra("web view zoom", question_data.options[0].value)
            requireContext().startActivity(i)
        }
        requireView().findViewById<LinearLayout>(R.id.tvTapToZoomOp2).setOnClickListener {
            val i = Intent(context, ZoomWebViewActivity::class.java)
            i.putExtra("web view zoom", question_data.options[1].value)
            requireContext().startActivity(i)
        }
        requireView().findViewById<LinearLayout>(R.id.tvTapToZoomOp3).setOnClickListener {
            val i = Intent(context, ZoomWebViewActivity::class.java)
            i.putExtra("web view zoom", question_data.options[2].value)
            requireContext().startActivity(i)
        }
        requireView().findViewById<LinearLayout>(R.id.tvTapToZoomOp4).setOnClickListener {
            val i = Intent(context, ZoomWebViewActivity::class.java)
            i.putExtra("web view zoom", question_data.options[3].value)
            requireContext().startActivity(i)
        }
        requireView().findViewById<LinearLayout>(R.id.tvTapToZoomAns).setOnClickListener {
            val i = Intent(context, ZoomWebViewActivity::class.java)
            i.putExtra("web view zoom", question_data.solution)
            requireContext().startActivity(i)
        }

        // The font size is set only for the question WebView. Supplying a WebViewClient makes each
        // WebView load links itself instead of handing them to another app.
        requireView().findViewById<WebView>(R.id.question_html).settings.defaultFontSize = 17
        requireView().findViewById<WebView>(R.id.question_html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.question_html).webViewClient = object : WebViewClient() {}

        requireView().findViewById<WebView>(R.id.option1_html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.option1_html).webViewClient = object : WebViewClient() {}

        requireView().findViewById<WebView>(R.id.option2_html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.option2_html).webViewClient = object : WebViewClient() {}

        requireView().findViewById<WebView>(R.id.option3_html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.option3_html).webViewClient = object : WebViewClient() {}

        requireView().findViewById<WebView>(R.id.option4_html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.option4_html).webViewClient = object : WebViewClient() {}


        // Only ques_status 1 brings back the stored answer, as if its option were tapped again. An
        // option id that matches none of the four leaves every option unselected.
        val status: QuizUserResponse? = applicationDao.getQuestionStatusById(question_data.id)
        if (status != null) {
            if (status.ques_status == 1) {
                val selectedOption = status.optionId
                // Sets selectedPos and the highlight just as a tap would, so submit later marks
                // the stored choice correctly.
                when (selectedOption) {
                    question_data.options[0].id -> {
                        selectedPos = 1
                        setOption1()
                    }

                    question_data.options[1].id -> {
                        selectedPos = 2
                        setOption2()
                    }

                    question_data.options[2].id -> {
                        selectedPos = 3
                        setOption3()
                    }

                    question_data.options[3].id -> {
                        selectedPos = 4
                        setOption4()
                    }
                }
                // Runs prepResponse only when an option matched. Without it, map has no questionId
                // and submit does not call the server.
                if (selectedPos != 0) prepResponse(selectedOption)
            }


        }


        requireView().findViewById<Button>(R.id.submit_answer).typeface = utils.regularFont


        // These arrays are indexed by option position. This loop and many other places read
        // options 0 to 3 directly, so the code relies on exactly four options; a fifth would
        // overflow the arrays.
        val htmlOptionView = arrayOf<WebView>(
            requireView().findViewById(R.id.option1_html),
            requireView().findViewById(R.id.option2_html),
            requireView().findViewById(R.id.option3_html),
            requireView().findViewById(R.id.option4_html)
        )

        val latexOptions = arrayOf<MathView>(
            requireView().findViewById(R.id.practiceMathViewOption1),
            requireView().findViewById(R.id.practiceMathViewOption2),
            requireView().findViewById(R.id.practiceMathViewOption3),
            requireView().findViewById(R.id.practiceMathViewOption4)
        )


        // isLatex decides the renderer. With LaTeX, the raw value goes to the MathView in both
        // branches. Without it, HTML is loaded as is, and plain text is first wrapped by
        // utils.getHtmlString. The isLatex!! throws if the flag is null.
        for (i in question_data.options.indices) {
            if (detectHtml.isHtml(question_data.options[i].value)) {

                if (question_data.isLatex!!) {
                    latexOptions[i].displayText = question_data.options[i].value
                    latexOptions[i].visibility = View.VISIBLE
                } else {
                    htmlOptionView[i].visibility = View.VISIBLE
                    htmlOptionView[i].loadDataWithBaseURL(
                        null,
                        question_data.options[i].value,
                        "text/html",
                        null,
                        null
                    )
                }

            } else {

                if (question_data.isLatex!!) {
                    latexOptions[i].displayText = question_data.options[i].value
                    latexOptions[i].visibility = View.VISIBLE
                } else {
                    htmlOptionView[i].visibility = View.VISIBLE
                    htmlOptionView[i].loadDataWithBaseURL(
                        null,
                        utils.getHtmlString(question_data.options[i].value),
                        "text/html",
                        null,
                        null
                    )
                }

            }


        }


        // The same renderer choice as for the options, applied to the question body in
        // practiceMathViewQ or question_html.
        if (detectHtml.isHtml(question_data.body)) {
            if (question_data.isLatex!!) {
                requireView().findViewById<MathView>(R.id.practiceMathViewQ)
                    .displayText = question_data.body
                requireView().findViewById<MathView>(R.id.practiceMathViewQ).visibility = View.VISIBLE

            } else {
                requireView().findViewById<WebView>(R.id.question_html).visibility = View.VISIBLE
                requireView().findViewById<WebView>(R.id.question_html)
                    .loadDataWithBaseURL(null, question_data.body, "text/html", null, null)
            }

        } else {

            if (question_data.isLatex!!) {
                requireView().findViewById<MathView>(R.id.practiceMathViewQ)
                    .displayText = question_data.body
                requireView().findViewById<MathView>(R.id.practiceMathViewQ).visibility = View.VISIBLE
            } else {
                requireView().findViewById<WebView>(R.id.question_html).visibility = View.VISIBLE
                requireView().findViewById<WebView>(R.id.question_html).loadDataWithBaseURL(
                    null,
                    utils.getHtmlString(question_data.body),
                    "text/html",
                    null,
                    null
                )
            }

        }

        // setRightAnswer and setWrongAnswer read userResponseId, which only prepResponse sets. So
        // option taps, or a stored answer, must come before this listener runs.
        requireView().findViewById<Button>(R.id.submit_answer).setOnClickListener {
            // Second and later taps. The fragment only asks the host, through EventBus, to move to
            // the next question.
            if (loadNextQue) {
                EventBus.getDefault().post(NextQueEvent())
                loadNextQue = true

            } else {

                requireView().findViewById<RegularTextView>(R.id.solution_textView).visibility = View.VISIBLE

                // The solution uses the same rule as the body: LaTeX goes to
                // practiceMathViewAnswer, HTML goes into load_answer as is, and plain text is
                // wrapped by getHtmlString first.
                if (detectHtml.isHtml(question_data.solution)) {
                    if (question_data.isLatex!!) {
                        requireView().findViewById<MathView>(R.id.practiceMathViewAnswer)
                            .displayText = question_data.solution
                        requireView().findViewById<MathView>(R.id.practiceMathViewAnswer).visibility = View.VISIBLE
                    } else {

                        requireView().findViewById<WebView>(R.id.load_answer).visibility = View.VISIBLE
                        requireView().findViewById<WebView>(R.id.load_answer).loadDataWithBaseURL(
                            null,
                            question_data.solution,
                            "text/html",
                            null,
                            null
                        )

                    }

                } else {


                    if (question_data.isLatex!!) {
                        requireView().findViewById<MathView>(R.id.practiceMathViewAnswer)
                            .displayText = question_data.solution
                        requireView().findViewById<MathView>(R.id.practiceMathViewAnswer).visibility = View.VISIBLE
                    } else {

                        requireView().findViewById<WebView>(R.id.load_answer).visibility = View.VISIBLE
                        requireView().findViewById<WebView>(R.id.load_answer).loadDataWithBaseURL(
                            null,
                            utils.getHtmlString(question_data.solution),
                            "text/html",
                            null,
                            null
                        )
                    }

                }

                // Both calls read userResponseId, rightOptionId and selectedPos. For example, if
                // the right option is 3 and option 1 was chosen, setRightAnswer shows corrFrame_3
                // and setWrongAnswer colors option 1 and adds one to INCORRECT_COUNT.
                setRightAnswer()
                setWrongAnswer()

                // Tells the host timer to pause while the solution is shown. The local timeTaken
                // interval is separate and keeps ticking.
                EventBus.getDefault().post(PauseTimer())
                // From here the button is "Next", so the marking and the counter updates above run
                // once per fragment view.
                loadNextQue = true
                requireView().findViewById<Button>(R.id.submit_answer).text = "Next"

                // questionId is put into the map only by prepResponse. Submitting with no option
                // chosen and no restored answer shows the solution but sends nothing.
                if (map["questionId"] != null) {
                    callStorePracticeApi()
                }
            }


        }



        // Each zoom tap opens ZoomWebViewActivity with the raw content under "web view zoom" and
        // the isLatex flag.
        view.findViewById<LinearLayout>(R.id.tvTapToZoomQ).setOnClickListener {
            val i = Intent(context, ZoomWebViewActivity::class.java)
            i.putExtra("web view zoom", question_data.body)
            i.putExtra("isLatex",question_data.isLatex)
            startActivity(i)
        }
        view.findViewById<LinearLayout>(R.id.tvTapToZoomOp1).setOnClickListener {
            if (question_data.options[0] != null) {
                val i = Intent(context, ZoomWebViewActivity::class.java)
                i.putExtra("web view zoom", question_data.options[0].value)
                i.putExtra("isLatex",question_data.isLatex)
                startActivity(i)
            }

        }
        view.findViewById<LinearLayout>(R.id.tvTapToZoomOp2).setOnClickListener {
            if (question_data.options[1] != null) {
                val i = Intent(context, ZoomWebViewActivity::class.java)
                i.putExtra("web view zoom", question_data.options[1].value)
                i.putExtra("isLatex",question_data.isLatex)
                startActivity(i)
            }
        }
        view.findViewById<LinearLayout>(R.id.tvTapToZoomOp3).setOnClickListener {
            if (question_data.options[2] != null) {
                val i = Intent(context, ZoomWebViewActivity::class.java)
                i.putExtra("web view zoom", question_data.options[2].value)
                i.putExtra("isLatex",question_data.isLatex)
                startActivity(i)
            }
        }
        view.findViewById<LinearLayout>(R.id.tvTapToZoomOp4).setOnClickListener {
            if (question_data.options[3] != null) {
                val i = Intent(context, ZoomWebViewActivity::class.java)
                i.putExtra("web view zoom", question_data.options[3].value)
                i.putExtra("isLatex",question_data.isLatex)
                startActivity(i)
            }
        }

        // The order is position, then highlight, then request. Tapping again, or tapping another
        // option, rebuilds the map with the current timeTaken and overwrites userResponseId.
        view.findViewById<LinearLayout>(R.id.option1_click_web).setOnClickListener {
            selectedPos = 1
            setOption1()
            prepResponse(question_data.options[0].id)
        }

        view.findViewById<LinearLayout>(R.id.option2_click_web).setOnClickListener {
            selectedPos = 2
            setOption2()
            prepResponse(question_data.options[1].id)
        }

        view.findViewById<LinearLayout>(R.id.option3_click_web).setOnClickListener {
            selectedPos = 3
            setOption3()
            prepResponse(question_data.options[2].id)
        }

        view.findViewById<LinearLayout>(R.id.option4_click_web).setOnClickListener {
            selectedPos = 4
            setOption4()
            prepResponse(question_data.options[3].id)
        }

    }

    /**
     * The interval ticks on the main thread, so timeTaken is only touched there. Each call with
     * true adds another subscription to compositeDisposable; false stops them.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        if (menuVisible) {
            val disposable =
                Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    timeTaken++
                }
            compositeDisposable.add(disposable)
        } else compositeDisposable.clear()
        super.setMenuVisibility(menuVisible)
    }

    /**
     * Stops the intervals still running when the fragment goes.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Builds the request map from one option id. For example, choosing option 2 while timeTaken is
     * 7 gives practiceAttemptId from utils, the question id, responseTime 7 and options holding
     * option 2's id. A null id gives an empty options list and leaves userResponseId unchanged.
     */
    private fun prepResponse(
        optionId: String?
    ) {
        map = HashMap()

        val options = ArrayList<String>()
        if (optionId != null) {
            options.add(optionId)
        }


        GsonBuilder().create().toJsonTree(options).asJsonArray

        // The attempt id is read from utils at selection time. callStorePracticeApi reads it from
        // utils again at submit.
        map["practiceAttemptId"] = utils.currentAttemptId
        map["questionId"] = question_data.id
        map["responseTime"] = timeTaken
        map["options"] = options
        if (optionId != null) {
            userResponseId = optionId
        }
    }

    /**
     * Saves the four paddings before setBackgroundResource and applies them afterwards, so a new
     * background does not change the view's padding.
     */
    private fun setViewBackgroundWithoutResettingPadding(v: View, backgroundResId: Int) {
        val paddingBottom = v.paddingBottom
        val paddingLeft = v.paddingLeft
        val paddingRight = v.paddingRight
        val paddingTop = v.paddingTop
        v.setBackgroundResource(backgroundResId)
        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * Each setOptionN highlights its own pair of views and clears the other three, so at most one
     * option is highlighted at a time.
     */
    private fun setOption1() {

        makeSelection(requireView().findViewById(R.id.practiceMathViewOption1), requireView().findViewById(R.id.option1_html))
        makeDeselection(requireView().findViewById(R.id.practiceMathViewOption2), requireView().findViewById(R.id.option2_html))
        makeDeselection(requireView().findViewById(R.id.practiceMathViewOption3), requireView().findViewById(R.id.option3_html))
        makeDeselection(requireView().findViewById(R.id.practiceMathViewOption4), requireView().findViewById(R.id.option4_html))


    }

    private fun setOption2() {
        makeDeselection(requireView().findViewById(R.id.practiceMathViewOption1), requireView().findViewById(R.id.option1_html))
        makeSelection(requireView().findViewById(R.id.practiceMathViewOption2), requireView().findViewById(R.id.option2_html))
        makeDeselection(requireView().findViewById(R.id.practiceMathViewOption3), requireView().findViewById(R.id.option3_html))
        makeDeselection(requireView().findViewById(R.id.practiceMathViewOption4), requireView().findViewById(R.id.option4_html))
    }

    private fun setOption3() {
        makeDeselection(requireView().findViewById(R.id.practiceMathViewOption1), requireView().findViewById(R.id.option1_html))
        makeDeselection(requireView().findViewById(R.id.practiceMathViewOption2), requireView().findViewById(R.id.option2_html))
        makeSelection(requireView().findViewById(R.id.practiceMathViewOption3), requireView().findViewById(R.id.option3_html))
        makeDeselection(requireView().findViewById(R.id.practiceMathViewOption4), requireView().findViewById(R.id.option4_html))
    }

    private fun setOption4() {
        makeDeselection(requireView().findViewById(R.id.practiceMathViewOption1), requireView().findViewById(R.id.option1_html))
        makeDeselection(requireView().findViewById(R.id.practiceMathViewOption2), requireView().findViewById(R.id.option2_html))
        makeDeselection(requireView().findViewById(R.id.practiceMathViewOption3), requireView().findViewById(R.id.option3_html))
        makeSelection(requireView().findViewById(R.id.practiceMathViewOption4), requireView().findViewById(R.id.option4_html))
    }

    /**
     * Runs only when the chosen id differs from the right one. It colors the chosen option's
     * MathView with incorrect_color and adds one to the global INCORRECT_COUNT. An id that matches
     * no option changes nothing.
     */
    private fun setWrongAnswer() {
        if (!userResponseId.contentEquals(rightOptionId)) {
            when (userResponseId) {
                question_data.options[0].id -> {
                    showIncorrect(requireView().findViewById(R.id.practiceMathViewOption1))
                    // Constants.INCORRECT_COUNT is shared across fragments, so every submitted
                    // wrong answer adds to a total that lives outside this question.
                    Constants.INCORRECT_COUNT += 1
                }
                question_data.options[1].id -> {
                    showIncorrect(requireView().findViewById(R.id.practiceMathViewOption2))
                    Constants.INCORRECT_COUNT += 1
                }
                question_data.options[2].id -> {
                    showIncorrect(requireView().findViewById(R.id.practiceMathViewOption3))
                    Constants.INCORRECT_COUNT += 1
                }
                question_data.options[3].id -> {
                    showIncorrect(requireView().findViewById(R.id.practiceMathViewOption4))
                    Constants.INCORRECT_COUNT += 1
                }
            }
        }
    }

    /**
     * A matching choice adds one to the global RIGHT_COUNT. Then the right option is marked: its
     * MathView is colored if it was the selected position, otherwise its corrFrame_N is made
     * visible.
     */
    private fun setRightAnswer() {
        if (userResponseId.contentEquals(rightOptionId)) {
            Constants.RIGHT_COUNT += 1
        }

        when (rightOptionId) {
            question_data.options[0].id -> {
                if (selectedPos == 1)
                    showCorrect(requireView().findViewById(R.id.practiceMathViewOption1))
                else
                    requireView().findViewById<RelativeLayout>(R.id.corrFrame_1).visibility = View.VISIBLE
            }
            question_data.options[1].id -> {
                if (selectedPos == 2)
                    showCorrect(requireView().findViewById(R.id.practiceMathViewOption2))
                else
                    requireView().findViewById<RelativeLayout>(R.id.corrFrame_2).visibility = View.VISIBLE
            }
            question_data.options[2].id -> {
                if (selectedPos == 3)
                    showCorrect(requireView().findViewById(R.id.practiceMathViewOption3))
                else
                    requireView().findViewById<RelativeLayout>(R.id.corrFrame_3).visibility = View.VISIBLE
            }
            question_data.options[3].id -> {
                if (selectedPos == 4)
                    showCorrect(requireView().findViewById(R.id.practiceMathViewOption4))
                else
                    requireView().findViewById<RelativeLayout>(R.id.corrFrame_4).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Colors both renderers of one option, because either may be the visible one. Reassigning the
     * client and reloading redraws the WebView's content on the new color. After detach the
     * context is null, so the colors are skipped but the reload still runs.
     */
    fun makeSelection(mathView: MathView, webview: WebView) {
        val selectedColor = context?.let { ContextCompat.getColor(it, R.color.selected_pratice_color) }
        selectedColor?.let { webview.setBackgroundColor(it) }
        webview.webViewClient = object : WebViewClient() {}
        webview.reload()
        selectedColor?.let { mathView.setBackgroundColor(it) }
    }

    /**
     * Mirror of makeSelection using white, so deselected options go back to the plain background.
     */
    fun makeDeselection(mathView: MathView, webView: WebView) {
        val deSelectedColor = context?.let { ContextCompat.getColor(it, R.color.white) }
        deSelectedColor?.let { webView.setBackgroundColor(it) }
        webView.webViewClient = object : WebViewClient() {}
        webView.reload()
        deSelectedColor?.let { mathView.setBackgroundColor(it) }
    }

    /**
     * Only the MathView is recolored here. If the context is null, nothing changes.
     */
    fun showCorrect(mathView: MathView) {
        val correctColor = context?.let { ContextCompat.getColor(it, R.color.correct_color) }
        correctColor?.let { mathView.setBackgroundColor(it) }
    }

    fun showIncorrect(mathView: MathView) {
        val incorrectColor = context?.let { ContextCompat.getColor(it, R.color.incorrect_color) }
        incorrectColor?.let { mathView.setBackgroundColor(it) }
    }

    /**
     * Builds a ReqStorePractice of type MCQ from the map and sends it asynchronously with a bearer
     * token from Prefs. The Prefs default is a single space when no token is stored.
     */
    fun callStorePracticeApi() {
        val token = "Bearer " + Prefs.getString("token", " ")
        val sendRes = ReqStorePractice()
        // The attempt id is read from utils again rather than from the map.
        sendRes.options = map["options"] as List<String>?
        sendRes.practiceAttemptId = utils.currentAttemptId
        // These casts assume the types prepResponse stored: a List of String, a String id and an
        // Int time.
        sendRes.questionId = map["questionId"] as String?
        sendRes.questionType = "MCQ"
        sendRes.responseTime = map["responseTime"] as Int?
        userService.storePracticeResponse(
            token, sendRes
        ).enqueue((StorePracticeCallback()))
    }

    /**
     * Both handlers are empty, so the server's reply or failure leaves the fragment, its views and
     * the counters unchanged.
     */
    private class StorePracticeCallback<T> : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
        }
    }
}
