package ru.dalnoto.geometry.webviewComponents

import android.webkit.WebViewClient

// WebViewClient's defaults load the page's own links in the WebView instead of a browser.
public class MyWebViewClient: WebViewClient()
