/*
 * A bare PlainTextActivity built with the label Quiz; it adds nothing.
 */
package com.talnenia.connect.admin.views.quiz.activity

import com.talnenia.connect.views.PlainTextActivity

class AdminQuizActivity : PlainTextActivity("Quiz")
