// Stand-in for the app's sign-in service, which is not rebuilt: it signs in a user of stubs/stub-data.json by writing
// the session keys the app reads into Prefs.
package stubserver

import com.google.gson.JsonObject
import com.pixplicity.easyprefs.library.Prefs

object SignIn {
    fun signIn(user: JsonObject) {
        Prefs.clear()
        for ((key, value) in user.getAsJsonObject("prefs").entrySet()) {
            val p = value.asJsonPrimitive
            when {
                p.isBoolean -> Prefs.putBoolean(key, p.asBoolean)
                p.isNumber -> Prefs.putInt(key, p.asInt)
                else -> Prefs.putString(key, p.asString)
            }
        }
    }
}
