package connection

import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.splash.MainLoaderContentState
import io.reactivex.Flowable

/**
 * The splash's content from the bus state: "connecting" until the bus first connects, "connection
 * lost" whenever it is down after that.
 */
class MainLoaderContentProvider private constructor() {
    fun contentState(): Flowable<MainLoaderContentState> =
        CoreServices.bus().observeState()
            .scan(Pair(false, IQBusState.DISCONNECTED)) { (wasConnected, _), state ->
                Pair(wasConnected || state == IQBusState.CONNECTED, state)
            }
            .map { (wasConnected, state) ->
                if (wasConnected && state != IQBusState.CONNECTED) MainLoaderContentState.CONNECTION_LOST_LOADER
                else MainLoaderContentState.APP_STARTING_LOADER
            }
            .distinctUntilChanged()

    companion object {
        @JvmStatic
        val instance = MainLoaderContentProvider()
    }
}
