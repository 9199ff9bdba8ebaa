/*
 * Two WebView clients paint the view's background once a page finishes: the correct colour for a
 * selected option, white for a deselected one.
 */
package com.talnenia.connect.views.quiz

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.comity.connect.R

/** Re-applies the selection colour once the reloaded option page has been drawn. */
class SelectionWebViewClient : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) =
        view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.correct_color))
}

/**
 * Counterpart of SelectionWebViewClient; it resets the background to white after a reload.
 */
class DeselectionWebViewClient : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) =
        view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.white))
}
