/*
 * Shows the page named by the url extra in a full-screen WebView, or a blank page when the extra
 * is missing.
 */
package com.talnenia.connect.admin.views.main.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

class CarouselWebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply {
            // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
            // links to a browser app.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra("url") ?: "about:blank")
        })
    }
}
