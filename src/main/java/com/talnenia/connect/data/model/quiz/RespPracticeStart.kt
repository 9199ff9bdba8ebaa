/*
 * Reply to starting practice: an attempt id and the questions for it.
 */
package com.talnenia.connect.data.model.quiz

class RespPracticeStart(val attemptId: String, val questions: List<QuestionPractice>)
