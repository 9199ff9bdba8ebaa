/*
 * Top revenue transactions; each has a name, an amount and a date, all nullable.
 */
package com.talnenia.connect.admin.model.revenue

data class RespRevenueTop(val transactions: List<Transaction>? = null) {
    data class Transaction(val name: String? = null, val amount: Double? = null, val date: String? = null)
}
