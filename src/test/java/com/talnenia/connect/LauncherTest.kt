/*
 * Checks that the launcher sends a signed-in user to the home screen of their role. It also checks
 * that logout from the admin home clears the stored token and returns to a launcher that shows the
 * not-signed-in text. homeOf signs a stub user in, runs the launcher through setup and reads back
 * the activity it started.
 */
package com.talnenia.connect

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.comity.connect.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.main.activity.AdminHomePageActivity
import com.talnenia.connect.views.homepage.StudentHomeActivity
import com.talnenia.connect.views.launcher.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LauncherTest : AppTest() {
    /**
     * Expects the launcher to finish itself; returns null if the started intent names no
     * component.
     */
    private fun homeOf(key: String): String? {
        signIn(key)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        assertTrue(launcher.isFinishing)
        return shadowOf(launcher).nextStartedActivity.component?.className
    }

    @Test
    fun launcherOpensTheHomeOfTheSignedInRole() {
        assertEquals(AdminHomePageActivity::class.java.name, homeOf("admin"))
        assertEquals(StudentHomeActivity::class.java.name, homeOf("student"))
    }

    @Test
    fun logoutClearsTheSessionAndReturnsToTheLauncher() {
        signIn("admin")
        val home = Robolectric.buildActivity(AdminHomePageActivity::class.java).setup().get()
        settle()
        home.findViewById<View>(R.id.llLogout).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, next.component?.className)
        assertTrue(home.isFinishing)
        // Logout must leave the "token" preference empty.
        assertEquals("", Prefs.getString("token", ""))
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, next).setup().get()
        // Without a token the launcher starts nothing and puts a TextView as the first child of
        // the content view.
        assertNull(shadowOf(launcher).nextStartedActivity)
        val shown = launcher.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals(launcher.getString(R.string.not_signed_in), shown.text.toString())
    }
}
