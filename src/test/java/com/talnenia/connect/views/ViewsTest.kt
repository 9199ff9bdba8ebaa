package com.talnenia.connect.views

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talnenia.connect.AppTest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Helpers for the student screens' tests. */
abstract class ViewsTest : AppTest() {
    fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** Opens the screen the app registered for this intent, as the phone does, and gives the texts it shows. */
    @Suppress("UNCHECKED_CAST")
    fun Intent.openedTexts(): List<String> {
        val screen = RuntimeEnvironment.getApplication().packageManager.resolveActivity(this, 0)!!.activityInfo.name
        return Robolectric.buildActivity(Class.forName(screen) as Class<Activity>, this).setup().get().window.decorView.texts()
    }
}
