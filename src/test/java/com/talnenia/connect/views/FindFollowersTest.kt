/*
 * Robolectric tests of friend search. A query needs three characters before any request is sent.
 * The signed-in user is removed from the results, a tapped row records a follow, and an empty
 * result shows the no-friend view.
 */
package com.talnenia.connect.views

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.views.follow.FindFollowers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import stubserver.str

class FindFollowersTest : ViewsTest() {
    /**
     * Types the query, presses search, then settles so any reply is applied before checks.
     */
    private fun search(activity: FindFollowers, text: String) {
        activity.findViewById<EditText>(R.id.etSearchFriends).setText(text)
        activity.findViewById<View>(R.id.tvSearch).performClick()
        settle()
    }

    @Test
    fun searchLeavesOutTheUserAndFollowsTheTappedRow() {
        signIn("student")
        val activity = Robolectric.buildActivity(FindFollowers::class.java).setup().get()
        search(activity, "meera") // the response is [Meera Iyer (the user), Meera Nair]
        val list = activity.findViewById<RecyclerView>(R.id.rvFriendsList)
        assertEquals(1, list.adapter!!.itemCount)
        list.row(0).performClick()
        settle()
        // The follow is stored from u3 to p1.
        assertEquals("p1", records("follows").last { it.str("from") == "u3" }.str("to"))
        assertTrue("Request successfully sent" in activity.window.decorView.texts())
    }

    @Test
    fun searchNeedsThreeCharactersAndShowsTheEmptyView() {
        signIn("student")
        val activity = Robolectric.buildActivity(FindFollowers::class.java).setup().get()
        val before = server.requestCount
        search(activity, "Me")
        // Two characters send nothing: the request count is unchanged and a hint is shown instead.
        assertEquals(before, server.requestCount)
        assertTrue("Enter atleast 3 characters" in activity.window.decorView.texts())
        search(activity, "zzz")
        // zzz matches no one, so the empty view shows.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lr_noFriend).visibility)
    }
}
