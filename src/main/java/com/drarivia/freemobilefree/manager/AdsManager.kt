/*
 * Decides whether an interstitial ad may show by comparing now with a time stored in default
 * shared preferences, using a delay of 150000 ms.
 */
package com.drarivia.freemobilefree.manager

import android.preference.PreferenceManager
import com.drarivia.freemobilefree.FreeMobileApplication

class AdsManager {
    companion object {
        val ADMOB_ID = "ca-app-pub-0000000000000000~0000000000"
        private val LAST_SHOWN = "last_shown"
        private val INTERSTITIAL_DELAY = 150000L

        fun shouldShowInterstitial() : Boolean {
            val current = System.currentTimeMillis()
            // When no time has been stored, lastShown reads 0, so the first check returns true.
            return current - lastShown > INTERSTITIAL_DELAY
        }

        var lastShown : Long
            get() = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).getLong(LAST_SHOWN, 0L)
            set(value) = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).edit().putLong(LAST_SHOWN, value).apply()
    }
}
