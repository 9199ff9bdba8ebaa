/*
 * Reports whether text contains anything shaped like an HTML tag. "<br/>" counts, "a < b" does
 * not, and null gives false.
 */
package com.talnenia.connect.utils

class DetectHtml {
    private val tag = Regex("</?[a-zA-Z][a-zA-Z0-9]*(\\s[^>]*)?/?>")

    fun isHtml(s: String?): Boolean = s != null && tag.containsMatchIn(s)
}
