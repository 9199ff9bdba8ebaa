/*
 * Content counts per kind; each is null when not supplied.
 */
package com.talnenia.connect.model.marketplace

class Summary(
    val videos: Int? = null,
    val files: Int? = null,
    val liveClasses: Int? = null,
    val quizzes: Int? = null
)
