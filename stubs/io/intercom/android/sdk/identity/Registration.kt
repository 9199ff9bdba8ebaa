// Stand-in for the Intercom SDK's registration (see ../Intercom.kt).
package io.intercom.android.sdk.identity

class Registration {
    var userId: String? = null
        private set

    fun withUserId(userId: String?) = apply { this.userId = userId }

    companion object {
        @JvmStatic fun create() = Registration()
    }
}
