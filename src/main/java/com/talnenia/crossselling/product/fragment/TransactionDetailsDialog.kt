/*
 * Dialog showing one revenue transaction: the buyer's initials and name, the amount as "+ "
 * followed by the Indian currency format, and the payment date through TimeUtility. When inventory
 * is null, which is the default, the name, amount and date stay empty.
 */
package com.talnenia.crossselling.product.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.talnenia.connect.admin.model.revenue.RespRevenueProductInfo
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.crossselling.R

class TransactionDetailsDialog(private val inventory: RespRevenueProductInfo.Inventory? = null) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.transactions_adapter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setTitle("Transaction Details")
        // An absent name gives getInitials an empty string rather than null.
        view.findViewById<TextView>(R.id.tvCsStudentInitials).text = TextUtils.getInitials(inventory?.name ?: "")
        view.findViewById<TextView>(R.id.tvCsStudentName).text = inventory?.name
        view.findViewById<TextView>(R.id.tvCsAmount).text =
            inventory?.amount?.let { "+ ${TextUtils.getIndianCurrencyFormat(it)}" }
        view.findViewById<TextView>(R.id.tvCsPaymentDate).text = inventory?.date?.let { TimeUtility.getDate(it) }
    }
}
