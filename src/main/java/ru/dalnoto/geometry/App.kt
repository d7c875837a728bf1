/*
 * Installs MultiDex when the base context attaches, then plants a debug Timber tree so later
 * Timber calls write to logcat.
 */
package ru.dalnoto.geometry

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import timber.log.Timber

public class App: Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
    }


}
