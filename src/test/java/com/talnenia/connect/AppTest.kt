package com.talnenia.connect

import android.os.Looper
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.SignIn
import stubserver.StubServer

/** Runs against the stub server; the app's own Application starts Koin for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server = StubServer.shared

    fun signIn(key: String) = SignIn.signIn(server.user(key))

    /** Lets the main looper and the app's network work settle. */
    fun settle() {
        var quiet = 0
        var seen = -1
        for (i in 0 until 60) {
            shadowOf(Looper.getMainLooper()).idle()
            val count = server.requestCount
            quiet = if (count == seen) quiet + 1 else 0
            seen = count
            if (quiet >= 3) return
            Thread.sleep(40)
        }
    }

    @After
    fun stopApp() = stopKoin()
}
