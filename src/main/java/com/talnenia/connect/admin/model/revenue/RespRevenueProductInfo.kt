/*
 * Revenue inventory list; each entry holds a name, a nullable amount and a date string.
 */
package com.talnenia.connect.admin.model.revenue

data class RespRevenueProductInfo(val inventory: List<Inventory>? = null) {
    data class Inventory(val name: String? = null, val amount: Double? = null, val date: String? = null)
}
