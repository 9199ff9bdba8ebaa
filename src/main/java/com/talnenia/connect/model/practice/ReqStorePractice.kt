/*
 * Practice response body: chosen options as strings, plus ids, question type and an optional
 * response time.
 */
package com.talnenia.connect.model.practice

class ReqStorePractice {
    var options: List<String>? = null
    var practiceAttemptId: String? = null
    var questionId: String? = null
    var questionType: String? = null
    var responseTime: Int? = null
}
