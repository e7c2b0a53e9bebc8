/*
 * Builds the push manager once, on the first pushManager() call: the DoubleCheck wrapper runs
 * PushManagerFactory, which asks each nested provider for its part, and later calls get that same
 * manager. Most nested providers read app-wide singletons (CoreServices, CoreAuthManager, a new
 * AppPreferences) at the moment they are asked. The asset and core providers hand back the very
 * sets the graph was built with.
 */
package f40

import c9.AssetDependencies
import com.quavenor.core.CoreServices
import com.quavenor.core.IQAccount
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.manager.AuthManager as CoreAuthManager
import com.quavenor.push.PushComponent
import com.quavenor.push.PushManager
import com.quavenor.push.PushRepositoryImpl
import features.FeaturesProvider
import dagger.internal.DoubleCheck
import io.reactivex.Flowable
import javax.inject.Provider
import le.CoreDependencies
import prefs.AppPreferences
import pushcore.PushRepository
import requests.PushRequests
import session.AuthManager
import session.SocketConnectionState

/**
 * The push graph, wired by hand: the push manager and the parts it is made of, from the core's and
 * the assets' dependency sets. The nested providers are its bindings, in the order the push
 * manager takes them.
 */
class PushComponentImpl(
    private val core: CoreDependencies,
    private val assets: AssetDependencies
) : PushComponent {

    /**
     * Arguments go by position into PushManagerFactory: repository, converter, analytics,
     * features, requests, account, connection state; the providers' types, not their names, decide
     * each slot.
     */
    private val pushManager: Provider<PushManager> = DoubleCheck.provider(
        PushManagerFactory(
            az.BenefitItem(ContentDependencyProvider(core), 1),
            PushHandlerProvider(AssetDependencyProvider(assets), HandlerDependencyProvider(core)),
            ManagerContextProvider(core),
            ManagerFeaturesProvider(core),
            ManagerSchedulersProvider(core),
            ManagerAnalyticsProvider(core),
            ManagerNavigationProvider(core)
        )
    )

    /**
     * DoubleCheck memoises the first result thread-safely, so every call returns the same manager.
     */
    override fun pushManager(): PushManager = pushManager.get()

    /** The push token repository over the app's push settings. */
    class ContentDependencyProvider(private val core: CoreDependencies) : Provider<PushRepository> {
        // A new repository over a new AppPreferences on each call.
        override fun get(): PushRepository = PushRepositoryImpl(AppPreferences())
    }

    class AssetDependencyProvider(private val assets: AssetDependencies) : Provider<AssetDependencies> {
        /**
         * The same assets set the graph was made with.
         */
        override fun get(): AssetDependencies = assets
    }

    class HandlerDependencyProvider(private val core: CoreDependencies) : Provider<CoreDependencies> {
        /**
         * The same core set the graph was made with.
         */
        override fun get(): CoreDependencies = core
    }

    /** The app's analytics. */
    class ManagerContextProvider(private val core: CoreDependencies) : Provider<IQAnalytics> {
        /**
         * Read from CoreServices at each call.
         */
        override fun get(): IQAnalytics = CoreServices.analytics()
    }

    /** The server's feature toggles. */
    class ManagerFeaturesProvider(private val core: CoreDependencies) : Provider<FeaturesProvider> {
        override fun get(): FeaturesProvider = CoreServices.features()
    }

    /** The push confirmation request. */
    class ManagerSchedulersProvider(private val core: CoreDependencies) : Provider<PushRequests> {
        /**
         * Each confirmation makes a new PushRequestsImpl and passes it the token id and push id.
         */
        override fun get(): PushRequests = PushRequests { tokenId, pushId ->
            com.quavenor.core.microservices.push.PushRequestsImpl().confirmPush(tokenId, pushId)
        }
    }

    /** The signed-in account. */
    class ManagerAnalyticsProvider(private val core: CoreDependencies) : Provider<AuthManager> {
        override fun get(): AuthManager = object : AuthManager {
            // Read on each call, so the account follows sign-in changes.
            override fun account(): IQAccount = CoreAuthManager.getAccountOrEmpty()
            override fun observeAccount(): Flowable<out IQAccount> = CoreAuthManager.observeAccount()
        }
    }

    /** The bus connection's state. */
    class ManagerNavigationProvider(private val core: CoreDependencies) : Provider<SocketConnectionState> {
        override fun get(): SocketConnectionState = object : SocketConnectionState {
            // A new stream on each read: true for CONNECTED, false for every other bus state, with
            // repeated values passed on as they come.
            override val isConnected: Flowable<Boolean>
                get() = CoreServices.bus().observeState().map { it == IQBusState.CONNECTED }
        }
    }
}
