/*
 * A bottom sheet that shows one complaint and lets the admin send a reply through
 * ComplaintViewModel. onViewCreated fills in the author line and body, prefills the reply box from
 * the first existing reply, and wires the send and close buttons. It also observes the view
 * model's reply-success and error LiveData. Every outcome (success, error or close) posts
 * RefreshComplain so the complaints screen fetches again. Success also shows the server message in
 * a toast and dismisses the sheet, while an error only shows a toast.
 */
package com.talnenia.connect.admin.views.complaints.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.os.bundleOf

import com.comity.connect.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.talnenia.connect.admin.model.complaint.RespOrgComplaints
import com.talnenia.connect.admin.views.complaints.viewmodel.ComplaintViewModel
import com.talnenia.connect.utils.events.RefreshComplain

import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

class ComplaintDetailDialog() : BottomSheetDialogFragment() {
    /** The complaint travels in the arguments, so the framework can create the sheet again. */
    constructor(ctx: Context, respOrgComplaints: RespOrgComplaints) : this() {
        arguments = bundleOf("complaint" to Gson().toJson(respOrgComplaints))
    }

    val ctx: Context get() = requireContext()
    val respOrgComplaints: RespOrgComplaints by lazy { Gson().fromJson(requireArguments().getString("complaint"), RespOrgComplaints::class.java) }

    private val complaintViewModel: ComplaintViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because setStyle takes effect only before the dialog is
        // created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.complaint_detail_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /*tvStudentQuery -> complaint body
        * tvStudName -> Student name / Anonymous
        *
        * */

        requireView().findViewById<TextView>(R.id.tvStudentQuery).text = respOrgComplaints.body

        if (respOrgComplaints.anonymous!!)
            requireView().findViewById<TextView>(R.id.tvStudName).text = "Anonymous Student wrote:"
        else
            requireView().findViewById<TextView>(R.id.tvStudName).text = "${respOrgComplaints.name} wrote"

        // Prefill the reply field with the first existing reply
        if (respOrgComplaints.replies!!.isNotEmpty()){
            // Only replies[0] is used, so when there are several replies the later ones never
            // appear here. With an empty list the field stays blank for a new reply.
            requireView().findViewById<EditText>(R.id.etReply).setText(respOrgComplaints.replies!![0]!!.body.toString())
        }

            requireView().findViewById<TextView>(R.id.tvReplyHeader).text = "Your reply"
            requireView().findViewById<TextView>(R.id.tvReply).setOnClickListener {
                // The text is read when the button is tapped, so edits made after opening are
                // sent, and an empty string is passed on unchanged.
                val reply = requireView().findViewById<EditText>(R.id.etReply).text.toString()
                val complainId = respOrgComplaints.id!!
                complaintViewModel.replyToComplain(reply, complainId)
            }

            // The event is posted before dismiss, so the complaints screen, which is registered
            // while started, fetches again and shows the new reply.
            complaintViewModel.complaintReplySuccess().observe(this, {
                EventBus.getDefault().post(RefreshComplain())
                Toast.makeText(ctx, it.messages, Toast.LENGTH_SHORT).show()
                dialog!!.dismiss()
            })

            // On error the sheet stays open so the admin can send again, but the list refresh
            // still happens.
            complaintViewModel.complaintError().observe(this, {
                EventBus.getDefault().post(RefreshComplain())
                Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show()
            })

            // Closing without sending also posts the refresh event, so every exit path leads to a
            // new fetch.
            requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener {
                EventBus.getDefault().post(RefreshComplain())
                dialog!!.dismiss()
            }
        }
}
