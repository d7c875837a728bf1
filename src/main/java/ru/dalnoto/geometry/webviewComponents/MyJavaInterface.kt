/*
 * Exposes the activity to the page's JavaScript: each annotated member can be called from script,
 * mostly logging and then reaching MainActivity's resources, ads or page state.
 */
package ru.dalnoto.geometry.webviewComponents

import android.webkit.JavascriptInterface
import android.widget.Toast

import ru.dalnoto.geometry.MainActivity

import timber.log.Timber

class MyJavaInterface(val activity: MainActivity) {
    /**
     * Always reports false to the page.
     */
    @get:JavascriptInterface
    val isEmulator: Boolean
        get() = false

    @JavascriptInterface
    fun getString(name: String): String {
        // Looks up a string resource by its name, so the page can read R.string values such as
        // serverConfig.
        val id = activity.resources.getIdentifier(name, "string", activity.packageName)
        return activity.resources.getString(id)
    }

    @JavascriptInterface
    fun log(message: String) {
        if (Timber.treeCount() > 0) {
            Timber.d(message)
        }
    }


    @JavascriptInterface
    fun showAds(pagename: String) {
        if (Timber.treeCount() > 0) {
            Timber.d("showAds pagename:" + pagename)
        }
        activity.showAds(pagename)
    }

    @get:JavascriptInterface
    val externalConfig: String
        get() {
            if (Timber.treeCount() > 0) {
                Timber.d("getExternalConfig")
            }
            // When adm is null, toString on the null value yields the text "null".
            return activity.adm?.cfg.toString()
        }

    @JavascriptInterface
    fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    @JavascriptInterface
    fun exec(args: String) {
        if (Timber.treeCount() > 0) {
            Timber.d("exec args:$args")
        }
        activity.exec(args)
    }

}
