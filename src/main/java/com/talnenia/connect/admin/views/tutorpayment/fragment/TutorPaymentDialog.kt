/*
 * Shows a single fee message and, when its button is tapped, reports the fee type to an
 * EventListeners and closes. The secondary constructor packs the fee fields into arguments, and
 * the getters read them back on every access. Because of this, the getters must not run before
 * arguments exist.
 */
package com.talnenia.connect.admin.views.tutorpayment.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.comity.connect.R
import com.talnenia.connect.admin.utility.EventListeners

/** type 1: fee reminder, type 2: fee overdue. The fee travels in the arguments, so the framework can create the dialog again. */
class TutorPaymentDialog() : DialogFragment() {
    /**
     * Kept only in memory. A dialog the framework recreates through the no-argument constructor
     * has a null listener, and its button then only dismisses.
     */
    private var listener: EventListeners? = null

    constructor(feeId: String, type: Int, role: String, pendingDays: Int, amount: Double, listener: EventListeners) : this() {
        arguments = bundleOf("feeId" to feeId, "type" to type, "role" to role, "pendingDays" to pendingDays, "amount" to amount)
        this.listener = listener
    }

    /**
     * Throws if the arguments hold no feeId string.
     */
    val feeId get() = requireArguments().getString("feeId")!!
    val type get() = requireArguments().getInt("type")
    val role get() = requireArguments().getString("role")
    val pendingDays get() = requireArguments().getInt("pendingDays")
    val amount get() = requireArguments().getDouble("amount")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_tutor_payment, container, false).apply {
            // Every type other than 1 gets the overdue wording. For example, role tutor, amount
            // 500.0, 3 days and type 1 give "Your tutor subscription fee of ₹500.0 is due in 3
            // days."
            findViewById<TextView>(R.id.tvFeeMessage).text =
                if (type == 1) "Your $role subscription fee of ₹$amount is due in $pendingDays days."
                else "Your $role subscription fee of ₹$amount is overdue by $pendingDays days."
            findViewById<View>(R.id.btnFeeOk).setOnClickListener {
                listener?.click(type)
                dismiss()
            }
        }
}
