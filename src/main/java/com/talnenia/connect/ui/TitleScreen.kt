/*
 * Replaces the activity's whole content with one padded 20sp TextView that shows the title, and
 * returns that view.
 */
package com.talnenia.connect.ui

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.showTitleScreen(title: String?): TextView =
    TextView(this).apply {
        text = title
        textSize = 20f
        setPadding(48, 48, 48, 48)
        setContentView(this)
    }
