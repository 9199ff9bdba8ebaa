package com.talnenia.connect

import android.widget.TextView
import com.comity.connect.R
import com.talnenia.connect.admin.views.main.activity.AdminHomePageActivity
import com.talnenia.connect.admin.views.main.fragment.AdminDashboardFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class StartTest : AppTest() {
    @Test
    fun adminHomeOpensWithInstituteAndDashboard() {
        signIn("admin")
        val activity = Robolectric.buildActivity(AdminHomePageActivity::class.java).setup().get()
        settle()
        assertEquals("Bright Minds Academy", activity.findViewById<TextView>(R.id.tvInstName).text.toString())
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.flAdminHomepage) is AdminDashboardFragment)
    }
}
