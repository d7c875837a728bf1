/*
 * Robolectric tests drive MainActivity through its WebView's "jsi" JavaScript interface, as the
 * page would, and check the loaded page, back navigation, strings, toasts, logging and banners.
 * Each test gets a fresh activity from the field initialisers. The ads tests start a background
 * config load and poll until its result or failure shows.
 */
package ru.dalnoto.geometry

import android.os.Looper
import android.widget.TextView
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import ru.dalnoto.geometry.webviewComponents.MyJavaInterface
import ru.dalnoto.geometry.webviewComponents.MyWebViewClient

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.setupActivity(MainActivity::class.java)
    private val webView = shadowOf(activity.webView)
    private val jsi = webView.getJavascriptInterface("jsi") as MyJavaInterface

    private fun logged(text: String) = ShadowLog.getLogs().any { text in it.msg }

    /**
     * The config thread hands its result over with runOnUiThread, which Robolectric runs only when
     * the main looper is idled, so each round idles and then checks; after 100 rounds of 50 ms it
     * returns quietly and leaves the assertions to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 1..100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun startsWithPageJsiAndAdContainer() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertEquals(R.id.WebView, activity.webView.id)
        assertEquals(R.id.adContainer, activity.adContainer.id)
        assertEquals("file:///android_asset/index.html", webView.lastLoadedUrl)
        assertTrue(webView.webViewClient is MyWebViewClient)
        assertTrue(activity.assets.open("index.html").reader().readText().contains("jsi.exec("))
    }

    @Test
    fun backGoesToMenuThenLeaves() {
        // The page reports its state as "key=value" strings.
        jsi.exec("page=info")
        jsi.exec("lang=ru")
        assertEquals("info", activity.page)
        // On a page other than the menu, back goes to the page's app.goBack() instead of closing
        // the activity.
        activity.onBackPressed()
        assertEquals("javascript:app.goBack()", webView.lastLoadedUrl)
        assertTrue(!activity.isFinishing)
        jsi.exec("page=menu")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backBeforeThePageReportsLeaves() {
        // With no page reported yet, back finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun stringsToastsAndLog() {
        assertEquals(activity.getString(R.string.back), jsi.getString("back"))
        jsi.showToast("hello")
        assertEquals("hello", ShadowToast.getTextOfLatestToast())
        jsi.log("from the page")
        assertTrue(logged("from the page"))
    }

    @Test
    fun adsFollowTheLoadedConfig() {
        val file = File("stubs/config.json")
        activity.initAdvertising("menu", file.toURI().toString())
        // Ads sets cfg only inside its UI-thread block, right before showing the last page asked,
        // so a non-null cfg means the menu banner is already in place.
        waitFor { activity.adm?.cfg != null }
        assertEquals(JSONObject(file.readText()).toString(), jsi.externalConfig)
        val banner = activity.adContainer.getChildAt(0) as TextView
        assertEquals("Banner for the menu", banner.text)
        // showAds clears the container first, and the stub config has no banner for "info".
        jsi.showAds("info")
        assertEquals(0, activity.adContainer.childCount)
    }

    @Test
    fun unreadableConfigShowsNoAds() {
        val url = File("stubs/missing.json").toURI().toString()
        activity.initAdvertising("menu", url)
        // A failed load leaves no config; only the logged message with the URL shows the thread is
        // done.
        waitFor { logged(url) }
        assertTrue(logged(url))
        assertEquals("null", jsi.externalConfig)
        assertEquals(0, activity.adContainer.childCount)
    }
}
