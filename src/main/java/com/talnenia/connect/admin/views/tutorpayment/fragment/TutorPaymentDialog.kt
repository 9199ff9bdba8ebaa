package com.talnenia.connect.admin.views.tutorpayment.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.utility.EventListeners

/** type 1: fee reminder, type 2: fee overdue. */
class TutorPaymentDialog(
    val feeId: String,
    val type: Int,
    val role: String,
    val pendingDays: Int,
    val amount: Double,
    val listener: EventListeners
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(TextView(ctx).apply {
                text = if (type == 1) "Your $role subscription fee of ₹$amount is due in $pendingDays days."
                else "Your $role subscription fee of ₹$amount is overdue by $pendingDays days."
            })
            addView(MaterialButton(ctx).apply {
                text = "OK"
                setOnClickListener {
                    listener.click(type)
                    dismiss()
                }
            })
        }
    }
}
