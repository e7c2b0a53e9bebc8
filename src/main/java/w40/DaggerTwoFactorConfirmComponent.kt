package w40

import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.TimeManager
import com.quavenor.core.microservices.auth.response.VerifyMethod
import com.quavenor.push.PushManager
import com.quavenor.security.twofactor.confirm.TwoFactorConfirmComponent
import com.quavenor.security.twofactor.confirm.TwoFactorConfirmViewModel
import f40.PushComponentBase
import javax.inject.Provider
import le.CoreDependencies

/**
 * The two-factor confirmation's graph (what dagger would generate for it; no `@Component` is in
 * the tree): its providers are set by [TwoFactorConfirmComponent.create].
 */
class DaggerTwoFactorConfirmComponent : TwoFactorConfirmComponent() {
    lateinit var authManagerProvider: Provider<AuthManager>
    lateinit var pushManagerProvider: Provider<PushManager>
    lateinit var timeManagerProvider: Provider<TimeManager>
    lateinit var authRequestsProvider: Provider<authrequests.AuthRequests>
    lateinit var typeProvider: Provider<VerifyMethod>
    lateinit var viewModelFactory: TwoFactorConfirmViewModelFactory

    /** The screen's view model, made by [viewModelFactory]. */
    val viewModelProvider: Provider<TwoFactorConfirmViewModel> get() = viewModelFactory

    class AuthManagerProvider(private val core: CoreDependencies) : Provider<AuthManager> {
        override fun get(): AuthManager = core.authManager()
    }

    class PushManagerProvider(private val push: PushComponentBase) : Provider<PushManager> {
        override fun get(): PushManager = push.pushManager()
    }

    class TimeManagerProvider(private val core: CoreDependencies) : Provider<TimeManager> {
        override fun get(): TimeManager = core.timeServer()
    }

    /** The auth service's calls over HTTP (the app's server settings). */
    class AuthRequestsProvider(@Suppress("unused") private val core: CoreDependencies) : Provider<authrequests.AuthRequests> {
        override fun get(): authrequests.AuthRequests =
            authrequests.HttpAuthRequests({ com.quavenor.core.CoreServices.config() }, com.quavenor.core.CoreServices.getGson())
    }
}

/** Makes the two-factor confirmation's view model from its providers. */
class TwoFactorConfirmViewModelFactory(
    private val authManager: Provider<AuthManager>,
    private val pushManager: Provider<PushManager>,
    private val timeManager: Provider<TimeManager>,
    private val authRequests: Provider<authrequests.AuthRequests>,
    private val type: Provider<VerifyMethod>,
    private val enabled: Provider<Boolean>
) : Provider<TwoFactorConfirmViewModel> {
    override fun get(): TwoFactorConfirmViewModel =
        TwoFactorConfirmViewModel(authManager.get(), pushManager.get(), timeManager.get(), authRequests.get(), type.get(), enabled.get())
}
