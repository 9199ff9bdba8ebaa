package com.talnenia.connect

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.SignIn
import stubserver.StubServer
import java.time.Duration

/** Runs against the stub server; the app's own Application starts Koin for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server = StubServer.shared
    /** A one-pixel picture, for records that need an image to load. */
    val png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="

    fun signIn(key: String) = SignIn.signIn(server.user(key))

    /** Lets the main looper and the app's network work settle. */
    fun settle() = device.settle(server)

    /** Lays the list out and gives the view of row i. */
    fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 4000, 4000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Binds row i's view holder to item j, as the list does when it recycles the row, and gives its view. */
    @Suppress("UNCHECKED_CAST")
    fun RecyclerView.rebind(i: Int, j: Int): View = row(i).also { (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(getChildViewHolder(it), j) }

    /** Retries [check] while a late response or image may still be on its way. */
    fun eventually(check: () -> Unit) {
        repeat(50) { try { return check() } catch (e: AssertionError) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
        check()
    }

    /** The stub server's stored records of that kind. */
    fun records(name: String): List<JsonObject> = synchronized(server.store) { server.store.getAsJsonArray(name)?.map { it.asJsonObject }.orEmpty() }

    /** Lets a snackbar still shown time out first: the manager is shared, and would hold the next test's behind it. */
    @After
    fun stopApp() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        stopKoin()
    }
}
