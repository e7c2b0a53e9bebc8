package ef

import io.reactivex.Single

/** The device's network as the core tracks it ([NetworkState]). */
open class Network {

    /** The device's connection state (true: online) once the core has published one. */
    open fun connectionState(): Single<Boolean> = NetworkState.connectionProcessor.firstOrError()
}
