/*
 * Shows a text extra in a full-screen WebView with built-in pinch zoom controls. Text that already
 * contains a tag is loaded as HTML, and other text is escaped with newlines turned into <br>.
 */
package com.talnenia.connect.utils.zoomwebview

import android.os.Bundle
import android.text.Html
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.talnenia.connect.utils.DetectHtml

class ZoomWebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = intent.getStringExtra("web view zoom") ?: ""
        // isLatex arrives as a serializable Boolean extra. A missing or non-Boolean value means
        // false, which also keeps JavaScript off.
        val isLatex = intent.getSerializableExtra("isLatex") as? Boolean ?: false
        val webView = WebView(this)
        webView.settings.builtInZoomControls = true
        webView.settings.javaScriptEnabled = isLatex
        val body = if (DetectHtml().isHtml(text)) text else Html.escapeHtml(text).replace("\n", "<br>")
        webView.loadDataWithBaseURL(null, "<html><body>$body</body></html>", "text/html", "utf-8", null)
        setContentView(webView)
    }
}
