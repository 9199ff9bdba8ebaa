package com.talnenia.connect.ui.parent.profile.attendance

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talnenia.connect.ui.showTitleScreen

class AttendanceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTitleScreen("My attendance")
    }
}
