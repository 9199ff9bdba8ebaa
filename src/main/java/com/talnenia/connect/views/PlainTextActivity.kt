package com.talnenia.connect.views

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** A screen that shows its title and the extras it was started with. */
open class PlainTextActivity(private val heading: String, private vararg val keys: String) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = heading
        setContentView(TextView(this).apply {
            setPadding(32, 32, 32, 32)
            text = (listOf(heading) + keys.map { "$it: ${intent.extras?.get(it) ?: ""}" }).joinToString("\n")
        })
    }
}
