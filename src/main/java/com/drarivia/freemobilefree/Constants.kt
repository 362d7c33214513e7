/*
 * Holds app-wide constant strings and numbers in a companion object, so they are read as
 * Constants.NAME without an instance: server and web page addresses, argument keys, a request code
 * and the app version string.
 */
package com.drarivia.freemobilefree

class Constants {
    companion object {
        val BASE_URL = "http://app-server.example/iosApp/"
        /**
         * Contains a %s placeholder, so callers must format it with one argument before use.
         */
        val KML_ANTENNAS_URL = "http://app-server.example/iosApp/getAntennas.php?antennasVer=%s"
        val KML_ANTENNAS_URL_DETAIL = "http://reseau.mobile.3g.free.fr/point_detail_app.php?id=%@"
        val MON_FORFAIT_URL = "https://play.google.com/store/apps/details?id=com.drarivia.forfaitmobile"

        val FREE_BASE_URL = "https://mobile.free.fr/"
        /**
         * Built by concatenation, so FREE_SERVER_URL and the CGA, FAQ, tarifs, options and
         * services entries all follow any change to FREE_BASE_URL, while the CGV entry is written
         * out in full and does not.
         */
        val FREE_SERVER_URL = FREE_BASE_URL + "moncompte/"
        val DEFAULT_CGA_FREE_URL = FREE_BASE_URL + "docs/Conditions_Generales_Abonnement.pdf"
        val DEFAULT_CGV_FREE_URL = "http://mobile.free.fr/docs/Conditions_Generales_de_Vente_de_Terminaux.pdf"

        val PARTNER_3G_NETWORK = "http://reseau.mobile.3g.free.fr/"

        val DEFAULT_FAQ_FREE_URL = FREE_BASE_URL + "assistance/163.html"
        /**
         * Constant used to fetch FAQ page
         */
        val FAQ_APP_URL = "http://app-server.example/iosApp/"

        val DEFAULT_TARIFS_URL = FREE_BASE_URL + "docs/tarifs.pdf"
        val DEFAULT_OPTIONS_URL = FREE_BASE_URL + "moncompte/index.php?page=options"
        val DEFAULT_SERVICES_URL = FREE_BASE_URL + "moncompte/index.php?page=services"

        val ARG_HTML = "html"
        val ARG_TITLE = "title"
        val ARG_INDEX = "index"
        val ARG_URL = "url"

        /**
         * Request code that AccountFragment passes to startActivityForResult when it opens
         * AddAccountActivity; any result handler must compare against this same value.
         */
        val RC_ADD_ACCOUNT: Int = 11


        val APP_VER = "6.4"
    }
}
