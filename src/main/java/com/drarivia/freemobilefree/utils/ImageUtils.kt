package com.drarivia.freemobilefree.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

class ImageUtils {

    companion object {

        /**
         * Cette méthode prend une url. Si elle commence par local: alors on affiche dans imageView la ressource drawable portant ce nom.
         * Sinon, l'image est chargée avec Glide.
         * @param url l'url à charger
         * @param imageView l'ImageView sur laquelle afficher le drawable
         */
        fun load(url: String?, imageView: ImageView) {
            // A null url leaves the ImageView unchanged.
            url?.let {
                if (it.startsWith("local:")) {
                    // For example, "local:Logo.png" gives "logo". The name is lowercased to match
                    // drawable resource names.
                    val imageName = extractName(it)?.toLowerCase()
                    // getIdentifier returns 0 when no drawable has that name.
                    imageView.setImageResource(
                            imageView.resources.getIdentifier(imageName, "drawable", imageView.context.packageName))
                } else {
                    Glide.with(imageView).load(it).into(imageView)
                }
            }
        }

        /**
         * The name is used as given, without lowercasing or stripping an extension.
         */
        fun loadByName(name: String?, imageView: ImageView) {
            imageView.setImageResource(
                    imageView.resources.getIdentifier(name, "drawable", imageView.context.packageName))
        }

        fun extractName(url: String?): String? {
            url?.let {
                val uriElement = it.substringAfter("local:")
                // This keeps the part before the first dot. Without "local:", substringAfter
                // returns the whole string.
                return uriElement.split(".").firstOrNull()
            }
            return null
        }
    }
}
