// Stand-in for the Firebase Realtime Database error (see FirebaseDatabase.kt).
package com.google.firebase.database

class DatabaseError(message: String)
