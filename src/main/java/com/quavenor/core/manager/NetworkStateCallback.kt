package com.quavenor.core.manager

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import io.reactivex.FlowableEmitter

/**
 * Default-network callback (API 26+): passes whether the default network can reach the internet,
 * each time it appears, changes or is lost.
 */
class NetworkStateCallback(private val manager: ConnectivityManager) : ConnectivityManager.NetworkCallback() {
    @Volatile
    var emitter: FlowableEmitter<Boolean>? = null

    override fun onAvailable(network: Network) {
        emitter?.onNext(hasInternet(network))
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        emitter?.onNext(networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
    }

    override fun onLost(network: Network) {
        emitter?.onNext(false)
    }

    private fun hasInternet(network: Network): Boolean =
        manager.getNetworkCapabilities(network)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: true
}
