package com.quavenor.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.service.NetworkLifecycleCollector
import ef.NetworkState
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow

/**
 * A screen that needs the server: while started it follows the bus's connection state (see
 * [observeSocketStateChanges]) and, when the device goes offline, hands over to [OfflineActivity].
 */
abstract class ConnectingActivity : IQActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { observeSocketStateChanges() }
        }
        lifecycleScope.launch {
            NetworkLifecycleCollector(Lifecycle.State.STARTED, NetworkState.connectionProcessor.asFlow(), this@ConnectingActivity)
        }
    }

    /** A bus connection state that held for 2 s. */
    abstract fun onSocketStateChanged(state: IQBusState)
}
