package uw

import com.quavenor.kyc.profile.KycProfileComponent
import le.CoreDependencies
import javax.inject.Provider

/** The profile step's component as dagger would generate it: the view-model factory, over the core's auth manager and KYC requests. */
class KycProfileComponentImpl : KycProfileComponent {

    lateinit var viewModelFactory: Provider<KycProfileViewModelAssistedFactory>

    class AuthManagerProvider(private val deps: CoreDependencies) : Provider<com.quavenor.core.manager.AuthManager> {
        override fun get(): com.quavenor.core.manager.AuthManager = deps.authManager()
    }

    class KycRequestsProvider(@Suppress("unused") private val deps: CoreDependencies) : Provider<com.quavenor.core.microservices.kyc.KycRequests> {
        override fun get(): com.quavenor.core.microservices.kyc.KycRequests = com.quavenor.core.Core.getInstance().kycRequests()
    }
}
