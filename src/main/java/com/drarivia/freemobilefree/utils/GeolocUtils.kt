/*
 * Holds FRANCE, a shared LatLng at latitude 46.0, longitude 2.0.
 */
package com.drarivia.freemobilefree.utils

import com.google.android.gms.maps.model.LatLng

class GeolocUtils {

    companion object {
        val FRANCE = LatLng(46.0, 2.0)
    }
}
