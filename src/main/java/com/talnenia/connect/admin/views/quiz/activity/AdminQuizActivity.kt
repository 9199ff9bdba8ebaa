package com.talnenia.connect.admin.views.quiz.activity

import com.talnenia.connect.admin.views.AdminPlainActivity

class AdminQuizActivity : AdminPlainActivity("Quiz")
