/*
 * One Room row per question in quiz_user_response, keyed by questionId, so each question keeps at
 * most one stored response.
 */
package com.talnenia.connect.data.model.quiz

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "quiz_user_response")
data class QuizUserResponse(
    @PrimaryKey val questionId: String,
    val ques_status: Int,
    val optionId: String?,
    val optionValue: String?
)
