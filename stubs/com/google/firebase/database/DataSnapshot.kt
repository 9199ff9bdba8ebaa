// Stand-in for the Firebase Realtime Database snapshot (see FirebaseDatabase.kt).
package com.google.firebase.database

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull

class DataSnapshot(val key: String?, private val json: JsonElement) {
    val value: Any? get() = plain(json)

    val children: Iterable<DataSnapshot>
        get() = when {
            json.isJsonObject -> json.asJsonObject.entrySet().map { DataSnapshot(it.key, it.value) }
            json.isJsonArray -> json.asJsonArray.mapIndexed { i, e -> DataSnapshot(i.toString(), e) }
            else -> emptyList()
        }

    fun exists() = !json.isJsonNull

    fun child(path: String): DataSnapshot = path.split('/').filter { it.isNotEmpty() }.fold(this) { s, k ->
        DataSnapshot(k, (if (s.json.isJsonObject) s.json.asJsonObject.get(k) else null) ?: JsonNull.INSTANCE)
    }

    fun hasChild(path: String) = child(path).exists()

    fun <T> getValue(type: Class<T>): T? = if (json.isJsonNull) null else Gson().fromJson(json, type)

    private fun plain(e: JsonElement): Any? = when {
        e.isJsonNull -> null
        e.isJsonObject -> e.asJsonObject.entrySet().associate { it.key to plain(it.value) }
        e.isJsonArray -> e.asJsonArray.map { plain(it) }
        e.asJsonPrimitive.isBoolean -> e.asBoolean
        e.asJsonPrimitive.isString -> e.asString
        else -> e.asBigDecimal.let { if (it.stripTrailingZeros().scale() <= 0) it.toLong() else it.toDouble() }
    }
}
