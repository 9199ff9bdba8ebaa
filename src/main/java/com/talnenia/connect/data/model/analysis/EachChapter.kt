/*
 * Per-chapter counts of correct and incorrect answers, keyed by a nullable id.
 */
package com.talnenia.connect.data.model.analysis

class EachChapter(val id: String?, val correct: Int, val inCorrect: Int)
