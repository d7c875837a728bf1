package ru.dalnoto.geometry.ads

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView

import org.json.JSONObject

import java.net.URL

import timber.log.Timber

/**
 * Shows the banner that the external config (key "ads": page name to banner text) names for a page.
 * The ad network itself is not part of the app: the banner text is all that shows.
 */
class Ads(val activity: Activity, cfgUrl: String) {

    var cfg: JSONObject? = null
    private var adContainer: FrameLayout? = null
    private var pagename: String? = null

    init {
        // With an empty URL no load starts, cfg stays null and no banner ever shows.
        if (cfgUrl.isNotEmpty()) Thread {
            try {
                val loaded = JSONObject(URL(cfgUrl).readText())
                // initAdvertising asks before the config can have arrived: the last page asked gets its ads now.
                activity.runOnUiThread {
                    cfg = loaded
                    pagename?.let { showAds(it, null) }
                }
            } catch (e: Exception) {
                if (Timber.treeCount() > 0) {
                    Timber.e(e, "config not loaded from $cfgUrl")
                }
            }
        }.start()
    }

    fun setAdContainer(container: FrameLayout) {
        adContainer = container
    }

    fun showAds(pagename: String, listener: Runnable?) {
        // Kept even without a container, so a config that arrives later can still show this page's
        // banner.
        this.pagename = pagename
        val container = adContainer ?: return
        // Cleared first, so a page with no entry under "ads" ends up with no banner rather than
        // the last page's.
        container.removeAllViews()
        cfg?.optJSONObject("ads")?.optString(pagename, null)?.let {
            container.addView(TextView(activity).apply { text = it })
        }
        // Runs whether or not a banner was added, but not when no container has been set.
        listener?.run()
    }
}
