/*
 * Hosts one WebView that renders index.html from the assets and talks back through the jsi bridge.
 * onCreate sets up ads first, then configures the WebView and loads the page, so adm already
 * exists when the page calls showAds or reads externalConfig. The page reports its current screen
 * through exec, which updates page, and onBackPressed uses that value to choose between leaving
 * the activity and asking the page to go back.
 */
package ru.dalnoto.geometry

import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import butterknife.BindView
import butterknife.ButterKnife

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import ru.dalnoto.geometry.ads.Ads
import ru.dalnoto.geometry.webviewComponents.MyJavaInterface
import ru.dalnoto.geometry.webviewComponents.MyWebChromeClient
import ru.dalnoto.geometry.webviewComponents.MyWebViewClient

import timber.log.Timber

class MainActivity : AppCompatActivity() {

    // Функционал для общения между JS и Java -  MyJavaInterface

    @BindView(R.id.WebView)
    lateinit var webView: WebView
    @BindView(R.id.adContainer)
    lateinit var adContainer: FrameLayout
    /**
     * Null until initAdvertising runs in onCreate; the bridge reads its cfg to answer
     * externalConfig.
     */
    var adm: Ads? = null
    /**
     * Read by onBackPressed; "menu", the page that index.html starts on, until the page sends
     * "page=..." through exec.
     */
    var page: String = "menu"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ButterKnife.bind(this)

        initAdvertising("MainActivity", getString(R.string.serverConfig))

        // Remote inspection of the WebView is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        webView.settings.setDomStorageEnabled(true)
        webView.settings.setJavaScriptEnabled(true)
        webView.settings.setAppCacheEnabled(true)
        webView.settings.setCacheMode(WebSettings.LOAD_DEFAULT)
        // Scripts in asset pages may read other file URLs, while universal access stays off so
        // they cannot reach other origins.
        webView.settings.setAllowFileAccessFromFileURLs(true)
        webView.settings.setAllowUniversalAccessFromFileURLs(false)
        webView.settings.loadWithOverviewMode = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // Разрешаю доступ к определенным HTTPS и HTTP источникам
        }

        webView.webChromeClient =
            MyWebChromeClient()
        webView.webViewClient = MyWebViewClient()
        // The page reaches MyJavaInterface as window.jsi, for example jsi.exec("page=quiz").
        webView.addJavascriptInterface(MyJavaInterface(this), "jsi")
        webView.loadUrl("file:///android_asset/index.html")
    }


    override fun onBackPressed() {
        if (Timber.treeCount() > 0) {
            Timber.d("onBackPressed")
        }
        // On any page but "menu" the key goes to the page's app.goBack() instead of closing the
        // activity.
        if (page == "menu") super.onBackPressed() else webView.loadUrl("javascript:app.goBack()")
    }

    @Throws(IOException::class)
    private fun readAssetFileAsString(sourceHtmlLocation: String): String {
        application.assets.open(sourceHtmlLocation).use { `is` ->
            BufferedReader(InputStreamReader(`is`, "UTF-8")).use { reader ->
                return reader.readText()
            }
        }
    }



    fun initAdvertising(pagename: String, cfg_url: String?) {
        if (Timber.treeCount() > 0) {
            Timber.d("call initAdvertising cfg_url:" + cfg_url)
        }
        // A null config URL becomes an empty string before reaching Ads.
        adm = Ads(this, if (cfg_url == null) "" else cfg_url)
        adm?.setAdContainer(adContainer)
        adm?.showAds(pagename, null)
    }


    fun showAds(pagename: String) {
        if (adm != null) adm?.showAds(pagename, null)
    }

    fun exec(args: String) {
        if (Timber.treeCount() > 0) {
            Timber.d("exec $args")
        }
        // For "page=quiz" this gives ["page", "quiz"] and page becomes "quiz"; keys other than
        // "page" are ignored.
        val ss =
            args.split("=")
        when (ss[0]) {
            "page" -> {
                page = ss[1]
                if (Timber.treeCount() > 0) {
                    Timber.d("PAGE: $page")
                }
            }
        }
    }

}
