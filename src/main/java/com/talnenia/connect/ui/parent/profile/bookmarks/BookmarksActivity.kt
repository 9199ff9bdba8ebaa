package com.talnenia.connect.ui.parent.profile.bookmarks

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talnenia.connect.ui.showTitleScreen

class BookmarksActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTitleScreen("My bookmarks")
    }
}
