package com.talnenia.connect.zoom

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class ZoomCallActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Live class"
        val lines = listOf("apikey", "secretkey", "meetingno", "password", "zoomMeetingId").map { "$it: ${intent.getStringExtra(it).orEmpty()}" } +
            "recurring: ${intent.getBooleanExtra("recurring", false)}"
        setContentView(TextView(this).apply {
            setPadding(32, 32, 32, 32)
            text = lines.joinToString("\n")
        })
    }
}
