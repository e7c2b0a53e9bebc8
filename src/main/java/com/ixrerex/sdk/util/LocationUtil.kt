/*
 * The last known location is read synchronously on the calling thread, then geocoded on a single
 * background thread, and the first address is posted back through the main looper. No callback
 * comes when permission is missing or when no location service or location is found, while a
 * failed lookup delivers null. shutdown stops the worker and silences results still on their way.
 */
package com.ixrerex.sdk.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Looks up the address of the device's last known location, when the app may read the location, and hands
 * it to [callback] on the main thread.
 */
class LocationUtil(private val context: Context, private val callback: LocationCallback) {

    interface LocationCallback {
        fun onAddressAvailable(address: Address?)
    }

    /**
     * This becomes null once shutdown has run, and requests made after that are dropped.
     */
    private var executor: ExecutorService? = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun requestLocation(useNetwork: Boolean, useGps: Boolean) {
        // Either the coarse or the fine permission is enough.
        val permitted = listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!permitted) return
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        // Providers are tried in this order, and the first one with a last known location wins;
        // the passive provider always comes last.
        val providers = listOfNotNull(
            LocationManager.NETWORK_PROVIDER.takeIf { useNetwork },
            LocationManager.GPS_PROVIDER.takeIf { useGps },
            LocationManager.PASSIVE_PROVIDER
        )
        val location = try {
            providers.firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
        } catch (e: SecurityException) {
            null
        } ?: return
        executor?.execute {
            val address = try {
                @Suppress("DEPRECATION")
                Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            } catch (e: Exception) {
                null
            }
            // The check runs on the main thread, so a result posted before shutdown but run after
            // it is dropped.
            mainHandler.post { if (executor != null) callback.onAddressAvailable(address) }
        }
    }

    fun shutdown() {
        // shutdownNow interrupts a lookup that is in progress.
        executor?.shutdownNow()
        executor = null
    }
}
