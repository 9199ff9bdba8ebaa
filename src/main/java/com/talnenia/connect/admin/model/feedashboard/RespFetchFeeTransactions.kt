/*
 * Latest fee transactions; each entry holds a student name, an amount and a date string, and all
 * three may be null.
 */
package com.talnenia.connect.admin.model.feedashboard

data class RespFetchFeeTransactions(val latestTransactions: List<LatestTransaction>? = null) {
    data class LatestTransaction(
        val studentName: String? = null,
        val amount: Double? = null,
        val date: String? = null
    )
}
