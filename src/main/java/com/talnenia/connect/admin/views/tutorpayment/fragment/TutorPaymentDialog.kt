package com.talnenia.connect.admin.views.tutorpayment.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.comity.connect.R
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_tutor_payment, container, false).apply {
            findViewById<TextView>(R.id.tvFeeMessage).text =
                if (type == 1) "Your $role subscription fee of ₹$amount is due in $pendingDays days."
                else "Your $role subscription fee of ₹$amount is overdue by $pendingDays days."
            findViewById<View>(R.id.btnFeeOk).setOnClickListener {
                listener.click(type)
                dismiss()
            }
        }
}
