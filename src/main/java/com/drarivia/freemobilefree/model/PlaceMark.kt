/*
 * Stores a named point as a Realm object keyed by id; fill sets its fields from a JSONObject and
 * returns the same instance so the call can be chained.
 */
package com.drarivia.freemobilefree.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import org.json.JSONObject

open class PlaceMark : RealmObject() {

    @PrimaryKey
    open var id: String? = null

    open var name: String? = null

    open var description: String? = null

    open var latitude: Double? = null

    open var longitude: Double? = null

    fun fill(json: JSONObject?): PlaceMark {
        if (json == null) return this
        // optString gives an empty string for a missing key, so id, name and description end up
        // empty rather than null.
        this.id = json.optString("id")
        this.name = json.optString("name")
        this.description = json.optString("placemarkDescription")

        // "coordinates" holds "longitude,latitude[,...]"
        val pt = json.optJSONObject("Point")
        val coordinates = pt?.optString("coordinates")?.split(",")
        // Splitting "2.35,48.85,0" sets longitude 2.35 and latitude 48.85 and ignores the third
        // part. Without a Point object, neither coordinate is set.
        if ((coordinates?.size ?: 0) > 0) {
            this.longitude = coordinates!![0].toDouble()
        }
        if ((coordinates?.size ?: 0) > 1) {
            this.latitude = coordinates!![1].toDouble()
        }
        return this
    }
}
