/*
 * Ties a broadcast receiver's registration to a lifecycle, using the application-wide context from
 * AppConfig: it registers on create and unregisters on destroy.
 */
package com.quavenor.core.util

import android.content.BroadcastReceiver
import android.content.IntentFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ob.AppConfig

/**
 * Observe as broadcast receiver lifecycle
 */
class BroadcastLifecycleObserver(
    private val receiver: BroadcastReceiver,
    private val intentFilter: IntentFilter
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        AppConfig.context.registerReceiver(receiver, intentFilter)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Relies on onCreate having run first, since Android throws when unregistering a receiver
        // that was never registered.
        AppConfig.context.unregisterReceiver(receiver)
    }
}
