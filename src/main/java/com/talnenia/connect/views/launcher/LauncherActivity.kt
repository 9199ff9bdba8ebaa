/*
 * Decides where the app goes at start. With no stored token it shows a not-signed-in message and
 * stays. Otherwise it opens the student or admin home and finishes itself, so Back leaves the app.
 */
package com.talnenia.connect.views.launcher

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.comity.connect.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.main.activity.AdminHomePageActivity
import com.talnenia.connect.views.homepage.StudentHomeActivity

class LauncherActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A token that is missing or only whitespace counts as not signed in.
        if (Prefs.getString("token", "").isBlank()) {
            setContentView(TextView(this).apply {
                gravity = Gravity.CENTER
                setText(R.string.not_signed_in)
            })
            return
        }
        // A missing user_role defaults to 2, so only a stored role of 1 reaches the student home.
        val home = if (Prefs.getInt("user_role", 2) == STUDENT_ROLE) StudentHomeActivity::class.java else AdminHomePageActivity::class.java
        startActivity(Intent(this, home))
        finish()
    }

    companion object {
        const val STUDENT_ROLE = 1
    }
}
