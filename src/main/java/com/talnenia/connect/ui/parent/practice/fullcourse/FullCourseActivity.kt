package com.talnenia.connect.ui.parent.practice.fullcourse

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talnenia.connect.ui.showTitleScreen
import com.talnenia.connect.views.practice.PracticeSubjectActivity

class FullCourseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTitleScreen("${intent.getStringExtra("name") ?: ""}\n\nTap to practise its subjects").setOnClickListener {
            startActivity(Intent(this, PracticeSubjectActivity::class.java).putExtra("courseid", intent.getStringExtra("_id")))
        }
    }
}
