/*
 * Base class for simple screens: subclasses pass a title and may override links. onCreate builds
 * the layout in code, with one TextView holding the title and every start extra, followed by one
 * button per link.
 */
package com.talnenia.connect.views

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** A screen that shows its title, the extras it was started with, and optional link buttons. */
open class PlainTextActivity(private val screenTitle: String) : AppCompatActivity() {
    /**
     * Each pair is a button label and the intent that button starts. The default returns no links.
     */
    protected open fun links(): List<Pair<String, Intent>> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = screenTitle
        val extras = intent.extras
        // For example, a screen titled "Video" started with the extra videoId=x shows two lines,
        // "Video" and "videoId: x". The extras appear in the order of the Bundle's key set.
        val lines = listOf(screenTitle) + (extras?.keySet()?.map { "$it: ${extras.get(it)}" } ?: emptyList())
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // The padding values are raw pixels, not dp.
            setPadding(48, 48, 48, 48)
            addView(TextView(context).apply { text = lines.joinToString("\n") })
            for ((label, target) in links()) {
                addView(Button(context).apply {
                    text = label
                    setOnClickListener { startActivity(target) }
                })
            }
        })
    }
}
