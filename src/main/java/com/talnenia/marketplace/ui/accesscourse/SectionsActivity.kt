package com.talnenia.marketplace.ui.accesscourse

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.talnenia.connect.utils.Constants

class SectionsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Course sections"
        val purchased = intent.getBooleanExtra(Constants.IS_COURSE_PURCHASED, false)
        setContentView(TextView(this).apply {
            setPadding(32, 32, 32, 32)
            text = "Course ${intent.getStringExtra("course id")}" + if (purchased) "\nPurchased" else ""
        })
    }
}
