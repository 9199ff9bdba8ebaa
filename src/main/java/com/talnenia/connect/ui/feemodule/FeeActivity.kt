package com.talnenia.connect.ui.feemodule

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talnenia.connect.ui.showTitleScreen

class FeeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTitleScreen("Fee details")
    }
}
