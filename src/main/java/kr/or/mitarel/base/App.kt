/*
 * Application subclass that keeps the app in light mode from startup and shares mutable app-wide
 * values through a static instance.
 */
package kr.or.mitarel.base

import android.app.Application

import androidx.appcompat.app.AppCompatDelegate

class App : Application() {
    companion object {
        lateinit var INSTANCE: App
    }

    var useRealTime: Boolean = false

    var minText: Float = 0.0f

    init {
        // Set in the constructor, before any activity's onResume writes minText.
        INSTANCE = this
    }

    var changeMoreSettings: Boolean = false

    var svrCert: String = ""
    var clientCert: String = ""
    var encSessionKey: String = ""

    override fun onCreate() {
        super.onCreate()

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
