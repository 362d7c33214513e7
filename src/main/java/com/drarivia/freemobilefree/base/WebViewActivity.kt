/*
 * Fills a WebView built in code from the intent extras, loading the URL whenever one is given.
 */
package com.drarivia.freemobilefree.base

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.drarivia.freemobilefree.Constants

/**
 * Shows Constants.ARG_URL as a page, or else Constants.ARG_HTML as HTML, under the title
 * Constants.ARG_TITLE.
 */
class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        title = intent.getStringExtra(Constants.ARG_TITLE)
        val url = intent.getStringExtra(Constants.ARG_URL)
        if (url != null) {
            webView.loadUrl(url)
        } else {
            // Relative links in the HTML resolve against FREE_SERVER_URL; a missing HTML extra
            // shows an empty page.
            webView.loadDataWithBaseURL(Constants.FREE_SERVER_URL, intent.getStringExtra(Constants.ARG_HTML) ?: "", "text/html", "UTF-8", null)
        }
    }
}
