package oa

import app.AppComponent
import app.component
import com.quavenor.core.manager.AuthManager

/** What the app's services give the feature components (their Dagger dependency). */
interface ServiceDependencies {

    /** The signed-in account and session. */
    fun authManager(): AuthManager = AuthManager

    /** The user's saved payment cards. */
    fun verifyCardsRepository(): cards.VerifyCardsRepository = cards.VerifyCardsRepository.Impl
}

/** The app-wide [ServiceDependencies]. */
object ServiceDependenciesProvider {
    @JvmStatic
    fun get(app: AppComponent): ServiceDependencies = app.component { object : ServiceDependencies {} }
}
