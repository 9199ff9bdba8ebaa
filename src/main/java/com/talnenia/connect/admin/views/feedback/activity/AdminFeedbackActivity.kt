/*
 * Hosts FeedbackFragmentTwo directly in the window's content view, with no layout of its own.
 */
package com.talnenia.connect.admin.views.feedback.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talnenia.connect.admin.views.feedback.fragment.FeedbackFragmentTwo

class AdminFeedbackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on first creation; after recreation the fragment manager restores the
        // fragment, and replacing it again would throw away the restored instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, FeedbackFragmentTwo()).commit()
        }
    }
}
