/*
 * Draws map markers with a custom antenna icon and only groups nearby markers into a cluster when
 * a group is large enough, leaving all other drawing to the library's default renderer.
 */
package com.drarivia.freemobilefree.map

import android.content.Context
import com.drarivia.freemobilefree.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

class FreeClusterRenderer(context: Context, map: GoogleMap?, manager: ClusterManager<FreeClusterItem>?) : DefaultClusterRenderer<FreeClusterItem>(context, map, manager) {

    override fun onBeforeClusterItemRendered(item: FreeClusterItem?, markerOptions: MarkerOptions?) {
        // The icon goes onto the options before the superclass call, so the marker is built with
        // it; when the options are null, no icon is set.
        markerOptions?.icon(BitmapDescriptorFactory.fromResource(R.drawable.antenna_simple))
        return super.onBeforeClusterItemRendered(item, markerOptions)
    }

    // Only group markers into a cluster when more than five are close together
    override fun shouldRenderAsCluster(cluster: Cluster<FreeClusterItem>?) = if(cluster?.size != null) cluster.size > 5 else false


}
