/*
 * Tracks whether the device has connectivity in a relay that other code reads or waits on. init
 * seeds the relay from the active network, then subscribes to a platform-specific Flowable: a
 * default network callback on API 26 and above, or a connectivity broadcast receiver below that.
 * The listener is registered on subscribe and removed when the stream ends. Changes are
 * deduplicated and debounced before reaching the relay, so brief flaps are dropped.
 */
package com.quavenor.core.manager

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import androidx.compose.runtime.internal.StabilityInferred
import com.quavenor.core.CoreServices
import com.quavenor.core.rx.BehaviorRelay
import com.quavenor.core.rx.RxSchedulers
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import logging.Logger

@StabilityInferred(parameters = 0)
object NetworkManager {
    val TAG: String = NetworkManager::class.java.simpleName
    /**
     * Holds the latest known state and has no value until init pushes one.
     */
    val networkState = BehaviorRelay.create<Boolean>()

    @JvmStatic
    fun distinctNetworkState(): Flowable<Boolean> = networkState.distinctUntilChanged()

    // Unknown state counts as connected
    @JvmStatic
    fun isConnected(): Boolean = networkState.processor.value ?: true

    @JvmStatic
    fun awaitNetwork() = distinctNetworkState().filter { it }.take(1).ignoreElements()

    @JvmStatic
    fun init() {
        val context = CoreServices.getApp()
        val manager = context.getSystemService("connectivity") as ConnectivityManager
        // Seeded synchronously so isConnected has a real value before the debounced stream
        // delivers anything; no active network counts as disconnected.
        networkState.onNext(manager.activeNetworkInfo?.isConnected ?: false)
        val observable: Flowable<Boolean> = if (Build.VERSION.SDK_INT >= 26) {
            val networkCallback = NetworkStateCallback(manager)
            // The callback gets the emitter and pushes states through it; LATEST keeps only the
            // newest state when downstream is slow.
            Flowable.create<Boolean>({ emitter -> networkCallback.emitter = emitter }, BackpressureStrategy.LATEST)
                .doOnSubscribe {
                    manager.registerDefaultNetworkCallback(networkCallback)
                }
                .doFinally { manager.unregisterNetworkCallback(networkCallback) }
                .doOnError { Logger.error("Error while observing network state", it) }
        } else {
            val networkReceiver = NetworkStateReceiver(manager)
            Flowable.create<Boolean>({ emitter -> networkReceiver.emitter = emitter }, BackpressureStrategy.LATEST)
                .doOnSubscribe {
                    CoreServices.getApp()
                        .registerReceiver(networkReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
                }
                .doFinally { CoreServices.getApp().unregisterReceiver(networkReceiver) }
        }
        // A state must hold for 500 ms to be published; for example, false then true within 200 ms
        // publishes only true.
        observable.subscribeOn(RxSchedulers.background)
            .distinctUntilChanged()
            .debounce(500L, TimeUnit.MILLISECONDS)
            .subscribe(
                { networkState.onNext(it) },
                { Logger.error(TAG, "Network stream finished with an error", it) }
            )
    }
}
