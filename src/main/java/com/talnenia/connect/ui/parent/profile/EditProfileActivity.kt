package com.talnenia.connect.ui.parent.profile

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talnenia.connect.ui.showTitleScreen

class EditProfileActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTitleScreen("Edit profile")
    }
}
