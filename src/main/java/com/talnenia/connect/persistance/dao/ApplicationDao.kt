/*
 * Reads one stored quiz response by question id, returning null when none matches, and clears the
 * whole table.
 */
package com.talnenia.connect.persistance.dao

import androidx.room.Dao
import androidx.room.Query
import com.talnenia.connect.data.model.quiz.QuizUserResponse

@Dao
interface ApplicationDao {
    @Query("SELECT * FROM quiz_user_response WHERE questionId = :id")
    fun getQuestionStatusById(id: String): QuizUserResponse?

    @Query("DELETE FROM quiz_user_response")
    fun deleteAllData()
}
