// Stand-in for the map service's OnMapReadyCallback (a map renderer is not rebuilt here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
