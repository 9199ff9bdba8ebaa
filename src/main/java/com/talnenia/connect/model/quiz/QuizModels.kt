/*
 * Quiz question items with their options, plus a mutable answered flag that defaults to false; the
 * question fields are all optional.
 */
package com.talnenia.connect.model.quiz

data class DataItem(
    val id: String? = null,
    val subjectId: String? = null,
    val subjectName: String? = null,
    val type: String? = null,
    val question: String? = null,
    val options: List<OptionsItem>? = null
)

data class AnswersType(var answered: Boolean = false)

data class OptionsItem(val id: String? = null, val value: String? = null)
