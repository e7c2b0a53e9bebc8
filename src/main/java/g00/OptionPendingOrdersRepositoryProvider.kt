/*
 * Holds one pending option orders repository, built lazily on first request over the bus,
 * features, auth and balance services. get asks the app component for the provider of this class,
 * giving it a factory for a new one.
 */
package g00

import app.AppComponent
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.manager.AuthManager
import com.quavenor.option_pending_orders.common.data.repository.OptionPendingOrdersRepositoryImpl
import domain.OptionPendingOrdersRepository
import io.reactivex.Flowable
import remote.OptionPendingOrdersRequests
import session.SocketConnectionState

/** The app's one pending option orders repository, over the bus, for the selected balance. */
class OptionPendingOrdersRepositoryProvider private constructor() {

    private val repository: OptionPendingOrdersRepository by lazy {
        OptionPendingOrdersRepositoryImpl(
            OptionPendingOrdersRequests.Bus,
            CoreServices.features(),
            AuthManager,
            BalanceMediator.Impl,
            object : SocketConnectionState {
                // Reads the bus state anew for each subscriber and maps it to true only while the
                // state is connected.
                override val isConnected: Flowable<Boolean>
                    get() = CoreServices.bus().observeState().map { it == IQBusState.CONNECTED }
            }
        )
    }

    /**
     * Returns the same lazily built instance on every call.
     */
    fun optionPendingOrdersRepository(): OptionPendingOrdersRepository = repository

    companion object {
        fun get(app: AppComponent): OptionPendingOrdersRepositoryProvider =
            app.component(OptionPendingOrdersRepositoryProvider::class.java) { OptionPendingOrdersRepositoryProvider() }
    }
}
