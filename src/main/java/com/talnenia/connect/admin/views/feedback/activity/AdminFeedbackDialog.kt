/*
 * Walks the admin through a list of feedback questions one at a time, collects the chosen option
 * for each, and hands all answers to the view model after the last one. The question set is stored
 * as JSON in the arguments and parsed lazily on first use. `previewQues` shows the question at
 * `count`, and `setRev` builds its option list, whose tap listener writes the option text into
 * `respStr`. The Next button turns `respStr` into a `ResponsesItem`, clears it, and then either
 * moves to the next question or submits the list. Once submitted, a success message shows a toast
 * and closes the dialog, and an error closes it silently.
 */
package com.talnenia.connect.admin.views.feedback.activity

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.comity.connect.R
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.feedback.ReqAdminFeedback
import com.talnenia.connect.admin.model.feedback.RespFetchAdminFeedbackV2
import com.talnenia.connect.admin.model.feedback.ResponsesItem
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.feedback.adapter.AdminFeedbackAdapter
import com.talnenia.connect.admin.views.feedback.viewmodel.FeedbackViewModel

import org.koin.android.ext.android.inject

class AdminFeedbackDialog() : DialogFragment() {
    /** The questions travel in the arguments, so the framework can create the dialog again. */
    constructor(ctx : Context, resp :RespFetchAdminFeedbackV2) : this() {
        // Gson stores the whole response as a JSON string under the key "resp", and `resp` reads
        // it back with the same key.
        arguments = bundleOf("resp" to Gson().toJson(resp))
    }

    val ctx : Context get() = requireContext()
    /**
     * Parsed at first access, so arguments must be set by then, or `requireArguments` throws.
     */
    val resp : RespFetchAdminFeedbackV2 by lazy { Gson().fromJson(requireArguments().getString("resp"), RespFetchAdminFeedbackV2::class.java) }
    private val feedbackViewModel : FeedbackViewModel by inject()

   /**
    * Index in `resp.questions` of the question on screen; only the Next button advances it, and it
    * never passes the last index.
    */
   var count: Int = 0
    /**
     * Answers in question order; each Next press appends one item.
     */
    var responsesItemList = ArrayList<ResponsesItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_admin_feedback, container, false)
    }

    private val TAG = "AdminFeedbackActivityTAG"

    private var body: ReqAdminFeedback = ReqAdminFeedback()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Must run here rather than in `onCreateView`, because `previewQues` calls `requireView`.
        previewQues()

        feedbackViewModel.storeFeedbackSuccess().observe(viewLifecycleOwner, Observer {
            Toast.makeText(ctx,it.messages,Toast.LENGTH_SHORT).show()
            dismiss()

        })



        feedbackViewModel.feedbackError().observe(viewLifecycleOwner, Observer {
            this.dismiss()
        })

        requireView().findViewById<MaterialButton>(com.connect.talnenia.R.id.btnNextQuestion).setOnClickListener {
            Log.i("requested+count",count.toString())
            // Non-blank only after an option tap since the last Next press, because every press
            // clears it.
            if (respStr.isNotBlank())
            {

                // With three questions, presses at count 0 and 1 advance to 1 and 2; a press at
                // count 2 takes the else branch and submits three items.
                if (count!= resp.questions!!.size-1)
                {
                    val req = ResponsesItem()
                    req.index = resp.questions!![count]!!.index
                    req.type = resp.questions!![count]!!.type
                    req.response = respStr

                    responsesItemList.add(req)
                    // Cleared so the next question needs a fresh selection.
                    respStr = ""
                    ++count
                    previewQues()
                }
                else
                {
                    val req = ResponsesItem()
                    req.index = resp.questions!![count]!!.index
                    req.type = resp.questions!![count]!!.type
                    req.response = respStr

                    responsesItemList.add(req)
                    respStr = ""

                    Log.i("requested",responsesItemList.toString())
                    // No dismiss here; the `storeFeedbackSuccess` or `feedbackError` observer
                    // closes the dialog.
                    feedbackViewModel.storeAdminFeedbackV2(responsesItemList)

                }




            }
            else
            {
                Toast.makeText(ctx,"Please select atleast one option ",Toast.LENGTH_SHORT).show()
            }

        }




    }

    fun previewQues()
    {
        // The `!!` operators throw if `questions`, the current question or its `answer` is null.
        requireView().findViewById<TextView>(com.connect.talnenia.R.id.textView23).text = resp.questions!![count]!!.question

        if (resp.questions!![count]!!.answer!!.isNotEmpty())
        {
            setRev()
        }
        // A question without options leaves none of the previous question's on screen.
        else requireView().findViewById<RecyclerView>(com.connect.talnenia.R.id.rvFeedbackOptions).adapter = null


    }

    fun setRev()
    {
        // A new adapter per question starts with `selectedPos` at -1, so no option of the new
        // question appears highlighted.
        requireView().findViewById<RecyclerView>(com.connect.talnenia.R.id.rvFeedbackOptions).layoutManager = LinearLayoutManager(ctx)
        requireView().findViewById<RecyclerView>(com.connect.talnenia.R.id.rvFeedbackOptions).adapter = AdminFeedbackAdapter(ctx,resp.questions!![count]!!.answer as ArrayList<String>,
            object : EventListeners{
                override fun click(pos: Int) {
                    // Stores the option text rather than its position, and a later tap overwrites
                    // it.
                    respStr = resp.questions!![count]!!.answer!![pos]!!

                }

            })
    }

    /**
     * Shared state: written by the adapter's tap listener, read and cleared by the Next button.
     */
    var respStr = ""

    private fun callSubmitFeedbackAPI() {

        // Falls back to an empty organization id when the preference is missing.
        body.orgId = Prefs.getString("my_organization", "")

        feedbackViewModel.submitFeedback(body)


        // Observers here use the fragment as owner, so they last until the fragment is destroyed,
        // not just its view.
        feedbackViewModel.adminFeedbackResponse().observe(this, Observer {
            Log.d(TAG, it.messages!!)
            // Records when feedback was last sent, in epoch milliseconds.
            Prefs.putLong("feedback_time", System.currentTimeMillis())
            this.dismiss()
        })

        feedbackViewModel.feedbackError().observe(this, Observer {
            Log.d(TAG, it)

        })
    }


    override fun onDestroy() {
        super.onDestroy()
        feedbackViewModel.disposeElements()
    }

    override fun onStart() {
        super.onStart()

        val dialog: Dialog? = dialog
        if (dialog != null) {
            // A transparent window background leaves only the inflated layout visible.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
