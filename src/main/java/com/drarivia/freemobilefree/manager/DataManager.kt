/*
 * Keeps the most recently loaded consumption data in one lazily created shared instance, and other
 * code reads and writes its nullable fields directly. getDetailSectionTitle turns one of four
 * detail lists into a pluralized count title, or falls back to a fixed string array. getFactureUrl
 * picks one entry from a ";;"-joined URL field, and clear resets every field to null.
 */
package com.drarivia.freemobilefree.manager

import com.drarivia.freemobilefree.FreeMobileApplication
import com.drarivia.freemobilefree.R
import com.drarivia.freemobilefree.model.Conso
import com.drarivia.freemobilefree.model.DetailConso
import com.drarivia.freemobilefree.model.TitleValueHtml

class DataManager private constructor() {

    var conso: Conso? = null
    var appels: DetailConso? = null
    var sms: DetailConso? = null
    var mms: DetailConso? = null
    var services: TitleValueHtml? = null
    var renvois: DetailConso? = null
    var options: TitleValueHtml? = null

    /**
     * Index 0 to 3 selects appels, sms, mms or renvois from the shared instance, not from this
     * object. Any other index leaves conso null, so the title comes straight from the fallback
     * array at that index.
     */
    fun getDetailSectionTitle(index: Int): String {
        var conso: DetailConso? = null

        var resId = 0
        when (index) {
            0 -> {
                conso = DataManager.sharedInstance.appels
                resId = R.plurals.appels_emis
            }

            1 -> {
                conso = DataManager.sharedInstance.sms
                resId = R.plurals.sms_envoyes
            }

            2 -> {
                conso = DataManager.sharedInstance.mms
                resId = R.plurals.mms_envoyes
            }

            3 -> {
                conso = DataManager.sharedInstance.renvois
                resId = R.plurals.renvois_appel
            }
        }

        var title: String? = null
        conso?.let {
            // A zero count skips pluralization and uses the fallback entry. A count of 3 is passed
            // both as the plural quantity and as the format argument.
            if (it.totalNbCall > 0) {
                title = FreeMobileApplication.appContext.resources.getQuantityString(resId, it.totalNbCall, it.totalNbCall)
            }
        }

        return title ?: FreeMobileApplication.appContext.resources.getStringArray(R.array.details_section_period_null)[index]
    }

    fun getFactureUrl(position: Int): String? {
        val urls = conso?.factureUrl?.split(";;")
        // A position past the end gives null. For example, "a;;b" gives "b" for position 1 and
        // null for position 2.
        return (urls?.takeIf { position < it.size })?.get(position)
    }

    fun clear() {
        conso = null
        appels = null
        sms = null
        mms = null
        renvois = null
        services = null
        options = null
    }

    companion object {
        val sharedInstance : DataManager by lazy { DataManager() }
    }
}
