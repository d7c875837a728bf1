/*
 * Logs each JavaScript alert's URL and message when a Timber tree is planted, then leaves the
 * alert to WebChromeClient's default handling.
 */
package ru.dalnoto.geometry.webviewComponents

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

import timber.log.Timber

public class MyWebChromeClient: WebChromeClient() {

    companion object {
        const val TAG = "MyWebChromeClient"
    }


    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {

        if (Timber.treeCount() > 0) {
            Timber.d("onJsAlert url:" + url + " message:" + message)}
        // Returning the base result lets the WebView show its own alert dialog.
        return super.onJsAlert(view, url, message, result)
    }


}
