/*
 * Tracks the device's current kind of network and completes waiting futures once a connection
 * appears. updateNetworkState() scans every network and derives one state, which it swaps into
 * currentState under the object lock. Only when that state changed does it complete all waiting
 * futures, and only if it is now connected.
 */
package com.quavenor.util

import android.annotation.TargetApi
import android.net.ConnectivityManager
import android.os.Build
import annotations.ClassMarker
import com.google.common.util.concurrent.SettableFuture as u

/**
 * Observe network state changes
 */
@ClassMarker
internal object Network {

    /**
     * Must be assigned before updateNetworkState() runs, or reading the lateinit property throws.
     */
    private lateinit var connectivityManager: ConnectivityManager
    private var currentState: NetworkState? = null

    private val waiters = ArrayList<u<Boolean>>()

    enum class NetworkState { NONE, WIFI, CELLULAR, ROAMING }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    internal fun updateNetworkState() {
        var wreckage = NetworkState.NONE

        // A network that is not both available and connected leaves the result untouched. So the
        // last qualifying network in the list decides the state, and with none the state stays
        // NONE.
        for (networkItem in connectivityManager.allNetworks) {
            if (networkItem != null) {
                val networkInfo = connectivityManager.getNetworkInfo(networkItem)
                if (networkInfo?.isAvailable() == true && networkInfo.isConnected()) {
                    val info = connectivityManager.getNetworkInfo(networkItem)

                    wreckage = if (info?.isConnected() == true) {
                        when {
                            info.type == ConnectivityManager.TYPE_WIFI -> {
                                NetworkState.WIFI
                            }
                            info.isRoaming -> {
                                NetworkState.ROAMING
                            }
                            else -> {
                                NetworkState.CELLULAR
                            }
                        }
                    } else {
                        NetworkState.NONE
                    }
                }
            }
        }

        val stateChanged = synchronized(this) {
            if (currentState != wreckage) {
                currentState = wreckage
                true
            } else false
        }

        if (stateChanged) {
            notifyWaiters()
        }
        isConnected()
    }

    /**
     * A null state, before the first update, also counts as connected.
     */
    @Synchronized
    fun isConnected(): Boolean = currentState != NetworkState.NONE

    private fun notifyWaiters() {
        if (isConnected()) {
            val iterator = waiters.iterator()
            while (iterator.hasNext()) {
                iterator.next().set(true)
                // Each future is completed and then removed, so it fires only once.
                iterator.remove()
            }
        }
    }
}
