// Stand-in for the map service's Projection (a map renderer is not rebuilt here): the whole
// world is in view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(new LatLng(-90, -180), new LatLng(90, 180)));
    }
}
