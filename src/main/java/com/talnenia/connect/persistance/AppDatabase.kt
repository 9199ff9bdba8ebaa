/*
 * Room database with one table, for QuizUserResponse, at schema version 1 without schema export.
 * Changing the entity needs a version change. Access goes through applicationDao.
 */
package com.talnenia.connect.persistance

import androidx.room.Database
import androidx.room.RoomDatabase
import com.talnenia.connect.data.model.quiz.QuizUserResponse
import com.talnenia.connect.persistance.dao.ApplicationDao

@Database(entities = [QuizUserResponse::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun applicationDao(): ApplicationDao
}
