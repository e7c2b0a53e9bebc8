package com.quavenor.core.manager

import app.AppComponent
import authrequests.HttpAuthRequests
import com.quavenor.core.CoreServices
import kyc.KycRequests
import touchid.TouchIdProvider

/** The app-wide sign-in repository: [NewAuthProvider] over the auth service's HTTP calls. */
fun AppComponent.authRepository(): AuthRepository = component(AuthRepository::class.java) {
    AuthRepository(
        NewAuthProvider(
            AuthComponents.kycRequests,
            CoreServices.config(),
            TouchIdProvider(),
            HttpAuthRequests({ CoreServices.config() }, CoreServices.getGson())
        )
    )
}

object AuthComponents {
    /**
     * How the KYC state is reloaded after a sign-in. The KYC part installs its repository's
     * refresh here; until then the sign-in has nothing to reload.
     */
    @Volatile
    var kycRequests: KycRequests = KycRequests { io.reactivex.Completable.complete() }
}
