package com.drarivia.freemobilefree.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.drarivia.freemobilefree.FreeMobileApplication
import com.drarivia.freemobilefree.model.Conso
import com.drarivia.freemobilefree.model.DetailConso
import com.google.gson.Gson
import java.io.IOException

class Utils {

    companion object {
        /**
         * Returns true when a network is connected or still connecting, and false when there is no
         * active network.
         */
        fun checkInternetConnection(context: Context): Boolean {
            var result = false
            val service = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = service.activeNetworkInfo
            if (activeNetwork != null) {
                result = activeNetwork.isConnectedOrConnecting
            }
            return result
        }

        @Throws(IOException::class)
        fun readAsset(context: Context, fileName: String): String {
            // The whole asset is read into memory. use closes the reader even if reading throws.
            return context.assets.open(fileName).bufferedReader().use {
                it.readText()
            }
        }

        /**
         * Corrige le JSON retourné par l'API : supprime les guillemets en début et en fin de chaîne
         * et remplace les séquences échappées.
         */
        fun fixJson(value: String): String? {
            // Empty input yields null, which both converters below turn into a null result.
            if (TextUtils.isEmpty(value)) return null

            var result = value
            // On supprime un guillemet en début de chaine si jamais il y en a un.
            if (result.startsWith("\"")) {
                // Only one quote is stripped at each end, so "{...}" becomes {...}.
                result = result.substring(1)
            }

            // On supprime un guillemet en fin de chaine si jamais il y en a un.
            if (result.endsWith("\"")) {
                result = result.substring(0, result.length - 1)
            }

            // Si la chaine contient des \" on les remplace par des "
            if (result.contains("\\\"")) {
                // For example, {\"a\":1} becomes {"a":1}.
                result = result.replace("\\\"", "\"")
            }

            // Si la chaine contient des \\" on les remplace par des \"
            if (result.contains("\\\\\"")) {
                result = result.replace("\\\\\"", "\\\"")
            }

            // Si la chaine contient des \\n on les remplace par des <br/>
            if (result.contains("\\\\n")) {
                // The literal characters \\n become an HTML line break, so a\\nb becomes a<br/>b.
                result = result.replace("\\\\n", "<br/>")
            }

            // Si la chaine contient des \\t on les remplace par des espaces
            if (result.contains("\\\\t")) {
                result = result.replace("\\\\t", " ")
            }

            return result
        }

        fun convertToConso(value: String):Conso? {
            var json = fixJson(value)
            json?.let {
                // si on a un champ countriesDiscountsHtml
                if (it.indexOf("\"countriesDiscountsHtml\":") > 0) {
                    // Splitting on "," cuts the text between string values. For
                    // ..."x","countriesDiscountsHtml":"y","z"..., the piece
                    // countriesDiscountsHtml":"y is rebuilt as "countriesDiscountsHtml":"y", and
                    // removed, so Gson never sees that field.
                    val countryArray = it.split("\",\"")
                    if (countryArray.isNotEmpty()) {
                        for (item in countryArray) {
                            // si l'entrée contient countriesDiscountsHtml
                            if (item.contains("countriesDiscountsHtml")) {
                                val line = String.format("\"%s\",", item)
                                // on retire cette entrée du JSON
                                json = json!!.replace(line, "")
                            }
                        }
                    }
                }
                // Gson parses the possibly reduced json, not it. Malformed JSON makes Gson throw,
                // and nothing here catches it.
                return Gson().fromJson(json, Conso::class.java)
            }
            return null
        }

        fun convertToDetail(value: String):DetailConso? {
            var json = fixJson(value)
            json?.let {
                return Gson().fromJson(it, DetailConso::class.java)
            }
            return null
        }

        /**
         * Returns the number itself when the permission is missing, no contact matches, the query
         * returns null or the query throws.
         */
        fun getContactName(phoneNumber: String): String {
            // On va chercher le nom du contact dans le répertoire d'Android.
            if (ContextCompat.checkSelfPermission(FreeMobileApplication.appContext, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                // The number is URL-encoded before it is appended to the phone lookup URI.
                val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
                val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)
                try {
                    val cursor = FreeMobileApplication.appContext.contentResolver.query(uri, projection, null, null, null)
                    if (cursor != null) {
                        val name: String = if (cursor.moveToFirst()) {
                            cursor.getString(0)
                        } else phoneNumber
                        cursor.close()
                        return name
                    }
                } catch (ex: Exception) {
                    return phoneNumber
                }
            }
            return phoneNumber
        }

        fun getDeviceName(): String {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // This avoids repeating the brand: manufacturer "Acme" with model "Acme X1" gives
            // "Acme X1", and with model "X1" gives "Acme X1".
            return if (model.startsWith(manufacturer)) {
                model
            } else manufacturer + " " + model
        }
    }
}
