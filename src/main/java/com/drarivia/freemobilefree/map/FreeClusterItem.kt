/*
 * Holds a marker's title, snippet text and position so the map clustering library can place and
 * label each point; any of them may be null.
 */
package com.drarivia.freemobilefree.map

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class FreeClusterItem(private val title: String?, private val description: String?, private val position: LatLng?) : ClusterItem {
    override fun getSnippet(): String? {
        return description
    }

    override fun getTitle(): String? {
        return title
    }

    override fun getPosition(): LatLng? {
        return position
    }
}
