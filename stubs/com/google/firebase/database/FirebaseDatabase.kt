// Stand-in for the Firebase Realtime Database client, which Maven Central does not serve: reads nodes as JSON over HTTP from System property "firebase.url" (default: the URL the app passes).
package com.google.firebase.database

class FirebaseDatabase private constructor(private val url: String) {
    val reference get() = DatabaseReference(System.getProperty("firebase.url", url).trimEnd('/'), "")

    companion object {
        @JvmStatic fun getInstance(url: String) = FirebaseDatabase(url)
    }
}
