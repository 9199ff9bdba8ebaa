/*
 * Builds initials from a name and formats amounts as currency in the Indian English locale.
 */
package com.talnenia.connect.utils

import java.text.NumberFormat
import java.util.Locale

object TextUtils {
    fun getInitials(name: String): String =
        name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2).joinToString("") { it.take(1).uppercase() }

    fun getIndianCurrencyFormat(amount: Double): String = NumberFormat.getCurrencyInstance(Locale("en", "IN")).format(amount)
}
