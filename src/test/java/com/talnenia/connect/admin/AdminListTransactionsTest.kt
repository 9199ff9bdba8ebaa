/*
 * Checks the revenue transactions list and the fee transactions list reached from fee stats. Rows
 * show the organisation's transactions by name, and a failed request or an empty result shows the
 * no-items view. adminListText and adminListNames are shared with the other admin test files. open
 * builds an activity, optionally from an intent, and returns its decor view after settling.
 */
package com.talnenia.connect.admin

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.feedashboard.activity.LatestTransactionListActivity
import com.talnenia.connect.admin.views.feestats.activity.FeeStatsActivity
import com.talnenia.connect.admin.views.main.activity.TransactionsListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Text of the TextView with that id inside this view.
 */
fun View.adminListText(id: Int) = findViewById<TextView>(id).text.toString()

/** Names shown by the list [id] of [screen], row by row. */
fun AppTest.adminListNames(screen: View, id: Int, nameId: Int) = screen.findViewById<RecyclerView>(id).let { rv -> (0 until rv.adapter!!.itemCount).map { rv.row(it).adminListText(nameId) } }

class AdminListTransactionsTest : AppTest() {
    /**
     * Returns the window's decor view, so lists and empty views can be looked up directly.
     */
    private fun open(cls: Class<out android.app.Activity>, intent: Intent? = null) =
        Robolectric.buildActivity(cls, intent).setup().get().window.decorView.also { settle() }

    @Test
    fun revenueTransactionsOfTheOrganisationOrEmptyViewOnError() {
        signIn("admin")
        assertEquals(listOf("Physics crash course", "Class 10 Maths package"), adminListNames(open(TransactionsListActivity::class.java), R.id.rvTransactions, R.id.tvTxnName))
        // With an "expired" token the request fails, so the screen shows the empty view and a
        // toast.
        Prefs.putString("token", "expired")
        assertEquals(View.VISIBLE, open(TransactionsListActivity::class.java).findViewById<View>(R.id.llNoItemError).visibility)
        assertEquals("Cannot fetch transactions", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feeStatsOpensThisMonthsFeeTransactionsOnlyOrTheEmptyView() {
        signIn("admin")
        val stats = Robolectric.buildActivity(FeeStatsActivity::class.java).setup().get()
        (stats.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // The intent that fee stats started is reused below to open the list for two users.
        val intent = shadowOf(stats).nextStartedActivity
        assertEquals(listOf("Aarav Shah", "Esha Nair"), adminListNames(open(LatestTransactionListActivity::class.java, intent), R.id.rvTransactions, R.id.tvTxnName))
        signIn("admin2")
        // "admin2" gets no rows: the list is GONE and the empty view is VISIBLE.
        val empty = open(LatestTransactionListActivity::class.java, intent)
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.llNoItemError).visibility)
        assertEquals(View.GONE, empty.findViewById<View>(R.id.rvTransactions).visibility)
    }
}
