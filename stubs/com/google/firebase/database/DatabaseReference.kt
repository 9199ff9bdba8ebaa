// Stand-in for the Firebase Realtime Database reference (see FirebaseDatabase.kt).
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class DatabaseReference internal constructor(private val base: String, private val path: String) {
    val key get() = path.substringAfterLast('/').ifEmpty { null }

    fun child(path: String) = DatabaseReference(base, "${this.path}/$path".trim('/'))

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        val main = Handler(Looper.getMainLooper())
        // Each call is a plain REST GET of the node, with no cache, auth or live connection as the
        // Firebase client keeps.
        client.newCall(Request.Builder().url("$base/$path.json").build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { listener.onCancelled(DatabaseError(e.toString())) }
            }

            override fun onResponse(call: Call, response: Response) {
                val json = response.use { r -> if (r.isSuccessful) runCatching { JsonParser.parseString(r.body()!!.string()) }.getOrNull() else null }
                main.post {
                    if (json != null) listener.onDataChange(DataSnapshot(key, json))
                    else listener.onCancelled(DatabaseError("Cannot read $path: HTTP ${response.code()}"))
                }
            }
        })
    }

    private companion object {
        val client = OkHttpClient()
    }
}
