/*
 * Turns seven providers into one PushManagerImpl: each get() asks every provider once, in
 * constructor order, and passes the values on by position. It keeps no instance, so caching is
 * left to the caller, as PushComponentImpl does with DoubleCheck.
 */
package f40

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.push.PushManager
import com.quavenor.push.PushManagerImpl
import features.FeaturesProvider
import javax.inject.Provider
import pushcore.PushMessageToActionConverter
import pushcore.PushRepository
import requests.PushRequests
import session.AuthManager
import session.SocketConnectionState

/** Builds the push manager from its seven parts. */
class PushManagerFactory(
    private val repository: Provider<PushRepository>,
    private val converter: Provider<PushMessageToActionConverter>,
    private val analytics: Provider<IQAnalytics>,
    private val features: Provider<FeaturesProvider>,
    private val requests: Provider<PushRequests>,
    private val authManager: Provider<AuthManager>,
    private val socketConnectionState: Provider<SocketConnectionState>
) : Provider<PushManager> {
    /**
     * A new manager on each call; a provider that throws stops the build before any manager
     * exists.
     */
    override fun get(): PushManager = PushManagerImpl(
        repository.get(), converter.get(), analytics.get(), features.get(), requests.get(), authManager.get(), socketConnectionState.get()
    )
}
