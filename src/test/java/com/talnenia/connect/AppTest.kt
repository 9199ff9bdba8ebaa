package com.talnenia.connect

import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubserver.SignIn
import stubserver.StubServer

/** Runs against the stub server; the app's own Application starts Koin for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server = StubServer.shared

    fun signIn(key: String) = SignIn.signIn(server.user(key))

    /** Lets the main looper and the app's network work settle. */
    fun settle() = device.settle(server)

    @After
    fun stopApp() = stopKoin()
}
