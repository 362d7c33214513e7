/*
 * Builds an ACTION_SEND intent for a support email, which callers then launch themselves. The
 * subject carries the app version and device details. A log file from external storage is attached
 * through a FileProvider URI, and the body is built by buildMessage with the error text and the
 * same device details.
 */
package com.drarivia.freemobilefree.manager

import android.content.Intent
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import com.drarivia.freemobilefree.FreeMobileApplication
import java.io.File

class LogManager {

    companion object {

        fun buildLogMail(error: String, html: String?): Intent {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/html"

            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))

            // The subject reads as "[version] manufacturer model (sdk level)", so support can
            // identify the device without opening the body.
            intent.putExtra(Intent.EXTRA_SUBJECT, String.format("[%s] %s %s (%s)",
                    "1.2.8", Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT))


            // The file is external storage root + "/log/log.txt". The ".provider" authority must
            // match a FileProvider declared for the app, and getUriForFile throws
            // IllegalArgumentException if the file lies outside that provider's configured paths.
            val path = String.format("%s%s", Environment.getExternalStorageDirectory(),
                    "/log")
            val logFile = File(path, "log.txt")
            val uri = FileProvider.getUriForFile(FreeMobileApplication.appContext,
                    FreeMobileApplication.appContext.applicationContext.packageName + ".provider", logFile)
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, uri)
            }

            intent.putExtra(Intent.EXTRA_TEXT, buildMessage(error))
            return intent
        }

        /**
         * Lays out a French greeting with a placeholder for the user's own remarks. After it come
         * an ERROR section and a DEVICE INFO section, each framed by dashed rules.
         */
        private fun buildMessage(error: String): String {
            val errorStr = String.format("\nError = %s", error)
            val brandStr = String.format("\nBrand = %s", Build.MANUFACTURER)
            val modelStr = String.format("\nModel = %s", Build.MODEL)
            val versionStr = String.format("\nAndroid version = %s", Build.VERSION.SDK_INT)
            val versionAppStr = String.format("\nApp version = %s", "1.2.8")

            return "\nBonjour,\n\n" +
                    "[Ajouter ici vos commentaires]\n\n" +
                    "\n\n----------------------------------------------------------------------" +
                    "\nERROR :\n-------" + errorStr +
                    "\n----------------------------------------------------------------------" +
                    "\nDEVICE INFO :\n-------------" +
                    brandStr + modelStr + versionStr + versionAppStr +
                    "\n----------------------------------------------------------------------"

        }
    }

}
