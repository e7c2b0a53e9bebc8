package injection

import android.app.Application
import authrequests.HttpAuthRequests
import com.quavenor.core.CoreServices
import com.quavenor.core.manager.AuthRepository
import com.quavenor.core.manager.NewAuthProvider
import kyc.KycRequests
import touchid.TouchIdProvider

/** The app-wide components an Application gives: here, the sign-in repository. */
class AppComponents private constructor(private val app: Application) {

    private val auth: AuthRepository by lazy {
        val provider = NewAuthProvider(
            kycRequests,
            CoreServices.config(),
            TouchIdProvider(),
            HttpAuthRequests({ CoreServices.config() }, CoreServices.getGson())
        )
        AuthRepository(provider)
    }

    fun authRepository(): AuthRepository = auth

    companion object {
        @Volatile
        private var instance: AppComponents? = null

        /** The KYC state reloaded after each sign-in; the KYC part installs its repository here. */
        @Volatile
        var kycRequests: KycRequests = KycRequests { io.reactivex.Completable.complete() }

        @JvmStatic
        fun of(app: Application): AppComponents =
            instance?.takeIf { it.app === app } ?: synchronized(this) {
                instance?.takeIf { it.app === app } ?: AppComponents(app).also { instance = it }
            }
    }
}
