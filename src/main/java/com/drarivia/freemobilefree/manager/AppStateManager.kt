/*
 * Holds app-wide session state in one lazily created instance, reached through sharedInstance.
 * status, userAgent, suiviConsoUrl and mustSearchLoginPack live only in memory. The login pack
 * version, the script strings, loginUrl and redirectUrlListStr are read from and written to
 * default shared preferences on every access, so they survive restarts. redirectUrlsMap is derived
 * from redirectUrlListStr each time it is read, so callers always see the currently stored list.
 */
package com.drarivia.freemobilefree.manager

import android.preference.PreferenceManager
import android.text.TextUtils
import com.drarivia.freemobilefree.FreeMobileApplication

class AppStateManager private constructor() {
    private val LOGIN_PACK_VERSION = "loginPackVersion"
    /**
     * Starts null, and nothing in this class assigns it.
     */
    var status: Status? = null
    var userAgent: String? = null
    /**
     * Starts true, and release puts it back to true.
     */
    var mustSearchLoginPack = true

    /**
     * Reads -1 until a version is stored. apply writes to disk in the background, but a read right
     * after it already sees the new value.
     */
    var loginPackVersion: Int
        get() = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext)
            .getInt(LOGIN_PACK_VERSION, -1)
        set(value) {
            PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext)
                .edit().putInt(LOGIN_PACK_VERSION, value).apply()
        }

    /**
     * Each script string is stored under a key equal to its property name and reads null if never
     * set. Writing null through putString removes that key.
     */
    var jsLoginCode: String?
        get() = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).getString("jsLoginCode", null)
        set(value) = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).edit().putString("jsLoginCode", value).apply()

    var jsExtractConsoCode: String?
        get() = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).getString("jsExtractConsoCode", null)
        set(value) = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).edit().putString("jsExtractConsoCode", value).apply()

    var jsExtractDetailsCode: String?
        get() = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).getString("jsExtractDetailsCode", null)
        set(value) = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).edit().putString("jsExtractDetailsCode", value).apply()

    var jsGet4gInfoCode: String?
        get() = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).getString("jsGet4gInfoCode", null)
        set(value) = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).edit().putString("jsGet4gInfoCode", value).apply()

    var jsExtractOptionsCode: String?
        get() = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).getString("jsExtractOptionsCode", null)
        set(value) = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).edit().putString("jsExtractOptionsCode", value).apply()

    var jsExtractServicesCode: String?
        get() = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).getString("jsExtractServicesCode", null)
        set(value) = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).edit().putString("jsExtractServicesCode", value).apply()

    var jsExtractInfosPersoCode: String?
        get() = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).getString("jsExtractInfosPersoCode", null)
        set(value) = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).edit().putString("jsExtractInfosPersoCode", value).apply()

    /**
     * Like the script strings, loginUrl and redirectUrlListStr read null until set and persist
     * across restarts.
     */
    var loginUrl: String?
        get() = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).getString("loginUrl", null)
        set(value) = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).edit().putString("loginUrl", value).apply()

    var redirectUrlListStr: String?
        get() = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).getString("redirectUrlListStr", null)
        set(value) = PreferenceManager.getDefaultSharedPreferences(FreeMobileApplication.appContext).edit().putString("redirectUrlListStr", value).apply()

    /**
     * Unlike loginUrl, this URL is kept in memory only and starts null.
     */
    var suiviConsoUrl: String? = null
    // Always rebuilt from the stored "-||-" separated key/value list
    var redirectUrlsMap: Map<String, String>? = null
        get() {
            val map = HashMap<String, String>()
            if (!TextUtils.isEmpty(redirectUrlListStr)) {
                val splitStrs = redirectUrlListStr?.split("-||-")
                // Pieces pair up as key then value, so a lone piece or an odd count is rejected as
                // a whole. For example, "a-||-1-||-b" splits into 3 pieces and gives an empty map,
                // while "a-||-1-||-b-||-2" gives {a=1, b=2}; split here matches the separator
                // literally, not as a regex.
                if (splitStrs != null && splitStrs.size > 1 && splitStrs.size % 2 == 0) {
                    var i = 0
                    while (i < splitStrs.size) {
                        // A repeated key keeps the value of its last pair.
                        map[splitStrs[i]] = splitStrs[i + 1]
                        i += 2
                    }
                }
            }
            return map
        }

    /**
     * Only the login pack search flag is reset, and status, userAgent and stored values are kept.
     */
    fun release() {
        mustSearchLoginPack = true
    }

    /**
     * Values that status can take; nothing in this class assigns them.
     */
    enum class Status {
        STATUS_START_CONNECTING,
        STATUS_LOGIN,
        STATUS_CONNECTING_CONSO,
        STATUS_EXTRACTING_INFOS_CONSO_FROM_SERVER,
        STATUS_ALL_INFOS_OK,
        STATUS_ALL_INFOS_ERROR_JSON,
        STATUS_ALL_INFOS_ERROR_CONNECTION,
        STATUS_ALL_INFOS_ERROR_CORRUPTED_DATA,
        STATUS_ALL_INFOS_ERROR_DISCONNECTION,
        STATUS_EXTRACT_DETAIL,
        STATUS_EXTRACT_OPTION,
        STATUS_EXTRACT_SERVICES,
        STATUS_FORCE_LOGOUT
    }

    companion object {
        /**
         * by lazy creates the single instance on first access and is synchronized by default, so
         * concurrent first calls share one object. The private constructor keeps other code from
         * making more instances.
         */
        val sharedInstance by lazy { AppStateManager() }
    }
}
