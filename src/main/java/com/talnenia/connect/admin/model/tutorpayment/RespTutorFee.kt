/*
 * One tutor fee: its amount, plus a reminder date and a payment date as strings.
 */
package com.talnenia.connect.admin.model.tutorpayment

data class RespTutorFee(
    val id: String? = null,
    val amount: Double? = null,
    val reminderDate: String? = null,
    val paymentDate: String? = null
)
