/*
 * Opens the page named by the "url" extra in a WebView with JavaScript turned on. The back text
 * finishes the activity, and the WebView is destroyed along with it.
 */
package com.norrero.moon.main

import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebViewClient
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.flipped.gobump.R
import com.galrafen.you.libs.base.IBYErrorActivity
import com.galrafen.you.libs.widget.ScrollStateWebView

/**
 * Shows the page of the "url" extra (terms, privacy, payment agreement, help links). Links inside
 * the page open here too.
 */
@Route(path = "/main/web_activity")
class WebActivity : IBYErrorActivity() {

    private lateinit var webView: ScrollStateWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        webView = findViewById(R.id.wv_web)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        findViewById<TextView>(R.id.tv_web_back).setOnClickListener { finish() }
        val url = intent.getStringExtra("url")
        // isEmpty is true for null, so a missing or empty extra leaves a blank page, and the !!
        // below cannot throw.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url!!)
        }
        setStatusMode()
    }

    override fun onDestroy() {
        // Releases the WebView's resources as the activity ends, before the base class does its
        // own teardown.
        webView.destroy()
        super.onDestroy()
    }
}
