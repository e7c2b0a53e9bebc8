package com.quavenor.core.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import io.reactivex.FlowableEmitter

/** Connectivity broadcast receiver (below API 26): passes whether the active network is connected. */
class NetworkStateReceiver(private val manager: ConnectivityManager) : BroadcastReceiver() {
    @Volatile
    var emitter: FlowableEmitter<Boolean>? = null

    override fun onReceive(context: Context, intent: Intent) {
        emitter?.onNext(manager.activeNetworkInfo?.isConnected ?: false)
    }
}
