package ef

import android.net.ConnectivityManager
import android.net.Network
import io.reactivex.FlowableEmitter

/** A default-network callback that passes "online" (true) or "offline" (false) to its emitter. */
class ConnectivityObserver : ConnectivityManager.NetworkCallback() {
    @Volatile
    var emitter: FlowableEmitter<Boolean>? = null

    override fun onAvailable(network: Network) {
        emitter?.onNext(true)
    }

    override fun onLost(network: Network) {
        emitter?.onNext(false)
    }

    override fun onUnavailable() {
        emitter?.onNext(false)
    }
}
