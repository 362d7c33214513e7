/*
 * Parses a JSON string into an int res and three optional string arrays read from the Titles,
 * Values and HtmlContent keys, after Utils.fixJson has rewritten the text.
 */
package com.drarivia.freemobilefree.model

import eu.amirs.JSON
import org.json.JSONArray

data class TitleValueHtml(
        val res: Int,
        val titles: Array<String>?,
        val values: Array<String>?,
        val htmlContent: Array<String>?) {

    companion object {
        fun fromJson(value: String): TitleValueHtml {
            val json = com.drarivia.freemobilefree.utils.Utils.fixJson(value)
            val j = JSON(json)
            val res = j.key("res").intValue()
            val titles = convertToStringArray(j.key("Titles").jsonArray)
            val values = convertToStringArray(j.key("Values").jsonArray)
            val htmlContent = convertToStringArray(j.key("HtmlContent").jsonArray)
            return TitleValueHtml(res, titles, values, htmlContent)
        }

        /**
         * Each element is copied as a string. A null input yields null rather than an empty array,
         * so callers must handle null for each of the three arrays.
         */
        private fun convertToStringArray(jsonArray: JSONArray?): Array<String>? {
            if (jsonArray != null) {
                return Array(jsonArray.length()) { i -> "" + jsonArray.getString(i) }
            }
            return null
        }

    }
}
