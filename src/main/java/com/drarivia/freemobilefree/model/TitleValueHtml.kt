package com.drarivia.freemobilefree.model

import eu.amirs.JSON
import org.json.JSONArray

/**
 * Array fields use reference equality in the generated equals and hashCode.
 */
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
            val titles = j.key("Titles")
            val title = convertToStringArray(titles.jsonArray)
            val values = j.key("Values")
            val valueStr = convertToStringArray(values.jsonArray)
            val hc = j.key("HtmlContent")
            val hcStr = convertToStringArray(hc.jsonArray)
            return TitleValueHtml(res, title, valueStr, hcStr)
        }

        /**
         * Returns null when the key held no array, so a field is null rather than empty; every
         * element is read as a string.
         */
        private fun convertToStringArray(osArray: JSONArray?): Array<String>? {
            if (osArray != null) {
                val strs = osArray.let { Array(it.length()) { i -> "" + osArray.getString(i) } }
                return strs
            }
            return null
        }

    }
}
