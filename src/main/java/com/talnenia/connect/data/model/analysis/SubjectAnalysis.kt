/*
 * Per-subject counts of correct, incorrect and unattempted answers.
 */
package com.talnenia.connect.data.model.analysis

class SubjectAnalysis(val subject: String?, val correct: Int, val incorrect: Int, val unattempted: Int)
