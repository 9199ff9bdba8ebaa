/*
 * Shows the course name with a tap-to-practise prompt. A tap opens PracticeActivity with all of
 * this activity's extras, so "_id" and "name" pass straight through.
 */
package com.talnenia.connect.ui.parent.practice.fullcourse

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talnenia.connect.ui.parent.practice.PracticeActivity
import com.talnenia.connect.ui.showTitleScreen

class FullCourseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTitleScreen("${intent.getStringExtra("name") ?: ""}\n\nTap to practise").setOnClickListener {
            startActivity(Intent(this, PracticeActivity::class.java).putExtras(intent))
        }
    }
}
