// Stand-in for the Intercom SDK (Maven Central's 9.1.0 needs com.google.android:flexbox, which it does not serve, and Intercom's servers): records what the app hands it.
package io.intercom.android.sdk

import android.app.Application
import android.widget.Toast
import io.intercom.android.sdk.identity.Registration

class Intercom private constructor(private val app: Application) {
    var registration: Registration? = null
        private set
    var userAttributes: UserAttributes? = null
        private set

    fun registerIdentifiedUser(registration: Registration) { this.registration = registration }
    fun updateUser(attributes: UserAttributes) { userAttributes = attributes }
    fun displayHelpCenter() = Toast.makeText(app, "Help center", Toast.LENGTH_SHORT).show()

    companion object {
        private var instance: Intercom? = null

        @JvmStatic fun initialize(application: Application, apiKey: String, appId: String) { instance = Intercom(application) }
        @JvmStatic fun client() = checkNotNull(instance) { "Call Intercom.initialize() first" }
    }
}
