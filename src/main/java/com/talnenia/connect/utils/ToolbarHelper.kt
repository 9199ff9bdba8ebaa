/*
 * Sets up an activity's action bar. When the layout has a view with id toolbar, it installs that
 * toolbar and sends its navigation tap to onBackPressed.
 */
package com.talnenia.connect.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.comity.connect.R

class ToolbarHelper {
    fun setToolbarBackButton(activity: AppCompatActivity, title: String, showBack: Boolean) {
        val toolbar = activity.findViewById<Toolbar?>(R.id.toolbar)
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener { activity.onBackPressed() }
        }
        activity.title = title
        // Without a toolbar, the title and the back arrow setting still apply to any action bar
        // the theme provides.
        activity.supportActionBar?.apply {
            this.title = title
            setDisplayHomeAsUpEnabled(showBack)
        }
    }
}
