package com.talnenia.connect.views

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talnenia.connect.AppTest

/** Helpers for the student screens' tests. */
abstract class ViewsTest : AppTest() {
    fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
