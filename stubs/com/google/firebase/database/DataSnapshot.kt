// Stand-in for the Firebase Realtime Database snapshot (see FirebaseDatabase.kt).
package com.google.firebase.database

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull

class DataSnapshot(val key: String?, private val json: JsonElement) {
    fun exists() = !json.isJsonNull

    fun child(path: String): DataSnapshot = path.split('/').filter { it.isNotEmpty() }.fold(this) { s, k ->
        DataSnapshot(k, (if (s.json.isJsonObject) s.json.asJsonObject.get(k) else null) ?: JsonNull.INSTANCE)
    }

    /**
     * Decodes with Gson, not Firebase's own class mapper.
     */
    fun <T> getValue(type: Class<T>): T? = if (json.isJsonNull) null else Gson().fromJson(json, type)
}
