/*
 * Once the map is ready, sets up marker clustering and the starting camera, then asks the server
 * for antennas past the stored version. The answer is written into Realm before any markers are
 * drawn. Whether the download succeeds, fails or brings no placemarks, showAntennas draws what
 * Realm holds, so a failed download still shows the antennas stored earlier.
 */
package com.drarivia.freemobilefree.map

import android.os.Bundle
import android.preference.PreferenceManager
import com.drarivia.freemobilefree.Constants
import com.drarivia.freemobilefree.base.BaseActivity
import com.drarivia.freemobilefree.model.PlaceMark
import com.drarivia.freemobilefree.network.FreeService
import com.drarivia.freemobilefree.utils.GeolocUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import org.json.JSONObject

/**
 * The antennas on a map centred on France. The app server sends them only when its version is
 * newer than the stored one; they are stored with Realm, and the stored ones are shown.
 */
class MapFreeActivity : BaseActivity(), OnMapReadyCallback {

    /**
     * Set in onMapReady; showAntennas runs only from the download's callbacks, which come after it
     * is set.
     */
    private lateinit var clusterManager: ClusterManager<FreeClusterItem>

    /**
     * Kept in the default shared preferences under "antennasVer"; the value is 0 when nothing has
     * been stored yet.
     */
    private var antennasVersion: Int
        get() = PreferenceManager.getDefaultSharedPreferences(this).getInt("antennasVer", 0)
        set(value) = PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("antennasVer", value).apply()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Zone de couverture"
        val mapView = MapView(this)
        setContentView(mapView)
        // The map arrives asynchronously, and all of the map setup waits for onMapReady.
        mapView.getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap) {
        clusterManager = ClusterManager(this, map)
        clusterManager.renderer = FreeClusterRenderer(this, map, clusterManager)
        // The cluster manager regroups the markers whenever the camera stops moving.
        map.setOnCameraIdleListener(clusterManager)
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(GeolocUtils.FRANCE, 5f))

        compositeDisposable.add(FreeService.Factory.create()
                .downloadFile(String.format(Constants.KML_ANTENNAS_URL, antennasVersion))
                .map { JSONObject(it.string()) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<JSONObject>() {
                    override fun onNext(json: JSONObject) {
                        // An answer without a Placemark array stores nothing and keeps the stored
                        // version; onComplete still draws the markers.
                        val placeMarks = json.optJSONArray("Placemark") ?: return
                        Realm.getDefaultInstance().use {
                            it.executeTransaction { realm ->
                                for (i in 0 until placeMarks.length()) {
                                    // insertOrUpdate replaces a stored placemark that has the same
                                    // primary key.
                                    realm.insertOrUpdate(PlaceMark().fill(placeMarks.optJSONObject(i)))
                                }
                            }
                        }
                        // The version is saved after the placemarks are written; an answer without
                        // a version key stores 0.
                        antennasVersion = json.optInt("version")
                    }

                    override fun onComplete() = showAntennas()

                    // A download error still draws the stored antennas.
                    override fun onError(e: Throwable) = showAntennas()
                }))
    }

    private fun showAntennas() {
        Realm.getDefaultInstance().use { realm ->
            realm.where(PlaceMark::class.java).findAll().forEach {
                // Placemarks without a latitude or a longitude are skipped.
                val latitude = it.latitude ?: return@forEach
                val longitude = it.longitude ?: return@forEach
                clusterManager.addItem(FreeClusterItem(it.name, it.description, LatLng(latitude, longitude)))
            }
        }
        // cluster() redraws the markers once, after all the items have been added.
        clusterManager.cluster()
    }
}
