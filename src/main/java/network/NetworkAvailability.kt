package network

import com.quavenor.core.manager.NetworkManager
import io.reactivex.Flowable
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.reactive.asFlow

/**
 * Whether the device is online, from the app's network state ([NetworkManager]): the current state
 * first (connected while it is not known yet), then each change.
 */
class NetworkAvailability @Inject constructor() {

    fun observeAvailability(): Flow<Boolean> =
        Flowable.just(NetworkManager.isConnected())
            .concatWith(NetworkManager.distinctNetworkState())
            .asFlow()
            .distinctUntilChanged()
}
