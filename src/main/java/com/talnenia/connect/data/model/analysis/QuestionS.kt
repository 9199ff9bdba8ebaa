/*
 * Per-question results of an analysis: the options offered, the recorded responses, the marks and
 * the response time. Passage questions also carry their sub-questions.
 */
package com.talnenia.connect.data.model.analysis

import com.talnenia.connect.data.model.quiz.Option
import java.io.Serializable

class QuestionS(
    val id: String,
    val body: String?,
    val solution: String?,
    val isLatex: Boolean?,
    val isCorrect: Boolean,
    val marks: Float,
    val options: List<Option>,
    val responses: List<String>,
    val attmptedAnswer: String?,
    val isVisit: Boolean,
    val responseTime: Int,
    val questionType: String?,
    val questions: List<PassageQuestion>
) : Serializable

/**
 * Nested types must also be Serializable, or serializing a QuestionS fails.
 */
class PassageQuestion(
    val body: String?,
    val isVisit: Boolean,
    val responses: List<String>,
    val isCorrect: Boolean
) : Serializable
