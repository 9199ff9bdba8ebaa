/*
 * Shows a bottom sheet where the user picks a smiley, types a comment and sends both to the server
 * as feedback. A smiley pick reveals the submit button and stores a rating string in rat. Pressing
 * submit builds the request from that rating, the comment field, and a feedback type and target id
 * kept in preferences, then posts it asynchronously. The sheet closes as soon as the request is
 * queued, and both callbacks close it again when the call ends.
 */
package com.talnenia.connect.views.quiz

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import com.comity.connect.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hsalf.smilerating.SmileRating
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.feedback.ReqFeedback
import com.talnenia.connect.model.feedback.RespFeedback
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedBackBottomSheetFragment : BottomSheetDialogFragment() {

    private val utils: Utils by inject()
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Last picked rating, sent as a string; it stays empty until a smiley is picked.
     */
    var rat: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_feed_back_bottom_sheet, container, false)
        // Asks the host activity's window to keep the soft keyboard hidden; activity!! throws if
        // the fragment is not attached.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This rating listener only writes a log line; the rating itself is taken from the smiley
        // listener below.
        view!!.findViewById<SmileRating>(R.id.smile_rating)
            .setOnRatingSelectedListener { level, reselected ->
                Log.i("hdfskdlf","kjbkcn")
            }

        // Every pick, including a reselect, makes submit visible and overwrites rat; an index
        // outside 0..4 stores "7".
        view!!.findViewById<SmileRating>(R.id.smile_rating)
            .setOnSmileySelectionListener { smiley, reselected ->
                view!!.findViewById<Button>(R.id.btSubmit).visibility = View.VISIBLE
                // Smiley index 0..4 maps to rating "1".."5"
                when (smiley) {
                    0 -> {
                        rat = "1"
                    }
                    1 -> {
                        rat = "2"
                    }
                    2 -> {
                        rat = "3"
                    }
                    3 -> {
                        rat = "4"
                    }
                    4 -> {
                        rat = "5"
                    }
                    else -> {
                        rat = "7"
                    }
                }
            }

        view!!.findViewById<Button>(R.id.btSubmit).setOnClickListener {
            callFeedbackApi()
        }
    }

    /**
     * Must run while the sheet's view exists, since the comment is read through view!!, which
     * throws once the view is gone.
     */
    fun callFeedbackApi() {
        var token: String =
            "Bearer " + Prefs.getString("token", " ")

        // Source is always "mobile" and resolution is always empty; type and target id come from
        // preferences and fall back to empty strings.
        val reqFeedback = ReqFeedback()
        reqFeedback.orgId = utils.getOrgId()
        reqFeedback.comment = view!!.findViewById<EditText>(R.id.etFeedback).text.toString()
        reqFeedback.feedbackType = Prefs.getString("feedbacktype", "")
        reqFeedback.feedbackableId = Prefs.getString("feedbackid", "")
        reqFeedback.source = "mobile"
        reqFeedback.rating = rat
        reqFeedback.resolution = ""

        // Both callbacks only dismiss the sheet, so neither the status code nor the response body
        // reaches the user.
        userService.postFeedback(token, reqFeedback).enqueue(object : Callback<RespFeedback> {
            override fun onFailure(call: Call<RespFeedback>, t: Throwable) {
                dismiss()
            }

            override fun onResponse(call: Call<RespFeedback>, response: Response<RespFeedback>) {
                if (response.code() == 200) {
                    dismiss()
                } else {
                    dismiss()
                }
            }

        })
        // Runs right after enqueue, so the sheet closes without waiting for the server's answer.
        dismiss()

    }


}
