/*
 * A practice question and its options, where each Option flags whether it is correct. Both are
 * Serializable, so they fit in a Bundle.
 */
package com.talnenia.connect.data.model.quiz

import java.io.Serializable

class QuestionPractice(
    val id: String,
    val body: String?,
    val solution: String?,
    val isLatex: Boolean?,
    val options: List<Option>
) : Serializable

class Option(val id: String, val value: String?, val correct: Boolean) : Serializable
