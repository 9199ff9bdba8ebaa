/*
 * Shows a feedback dialog where the user picks a smiley rating and types a comment, then posts
 * them as one request. The smiley listener stores the rating in rat. The submit button reads it
 * together with the comment text and values kept in Prefs and utils. Whatever the outcome, the
 * form is replaced by the success screen.
 */
package com.talnenia.connect.views.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.comity.connect.R
import com.hsalf.smilerating.SmileRating
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.feedback.ReqFeedback
import com.talnenia.connect.model.feedback.RespFeedback
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.fragment_feedback_dialog.*
import kotlinx.android.synthetic.main.fragment_feedback_dialog.view.*
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedbackDialog : DialogFragment() {
    private val utils: Utils by inject()
    val userService = ApiUtils.getUserService()
    /**
     * Rating as text, refreshed from the widget on every smiley pick; if none is picked it stays
     * empty and is sent that way.
     */
    var rat: String = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.fragment_feedback_dialog, container, false)
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)


        // Uses the inflated view directly because the fragment's own view is not set until
        // onCreateView returns.
        view.smile_rating.setOnSmileySelectionListener(object : SmileRating.OnSmileySelectionListener {
            override fun onSmileySelected(smiley: Int, reselected: Boolean) {
                rat = view.smile_rating.rating.toString()
            }
        })
        view.tvClose.setOnClickListener {
            dismiss()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wired here because the synthetic btSubmit lookup goes through the fragment's view, which
        // exists only from this point.
        btSubmit.setOnClickListener {
            callFeedbackApi()

        }
    }
    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog window exists: full width and a fixed height of 1300
        // pixels.
        dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, 1300)
    }
    fun callFeedbackApi(){
        val token="Bearer "+ Prefs.getString("token"," ")
        var reqFeedback = ReqFeedback()
        reqFeedback.orgId = utils.orgId
        reqFeedback.comment = etFeedback.text.toString()
        reqFeedback.feedbackType = Prefs.getString("feedbacktype","")
        reqFeedback.feedbackableId = Prefs.getString("feedbackid","")
        reqFeedback.source = "mobile"
        reqFeedback.rating = rat
        reqFeedback.resolution = ""
        userService.postFeedback(token, reqFeedback)
            .enqueue(object : Callback<RespFeedback> {
                override fun onResponse(
                    call: Call<RespFeedback>,
                    response: Response<RespFeedback>
                ) {
                    if(response.code() ==200){
                        // These checks skip the update if the dialog's views are gone, such as
                        // after it was dismissed while the request ran.
                        if (contentScreen != null && success_screen != null) {
                            contentScreen.visibility = View.GONE
                            success_screen.visibility = View.VISIBLE

                        }
                    }else{
                        if (contentScreen != null && success_screen != null) {
                            contentScreen.visibility = View.GONE
                            success_screen.visibility = View.VISIBLE

                        }
                    }

                }
                // A network failure also shows the success screen, with the same checks.
                override fun onFailure(call: Call<RespFeedback>, t: Throwable) {
                    if (contentScreen != null && success_screen != null) {
                        contentScreen.visibility = View.GONE
                        success_screen.visibility = View.VISIBLE
                    }
                }
            })
    }

}
