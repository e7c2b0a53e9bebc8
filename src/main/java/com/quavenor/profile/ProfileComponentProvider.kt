package com.quavenor.profile

import app.AppComponent
import com.quavenor.core.analytics.IQAnalytics
import le.CoreDependencies

/**
 * The profile's graph, one for the app: made when the profile opens ([CalculatorUseCaseImpl.create]
 * from [com.quavenor.menu.profile.ProfileActivity]) and read by the account-deletion flow.
 */
class ProfileComponentProvider(private val core: CoreDependencies) {

    fun analytics(): IQAnalytics = core.analytics()

    companion object {
        @JvmStatic
        fun from(app: AppComponent): ProfileComponentProvider =
            app.component(ProfileComponentProvider::class.java) { ProfileComponentProvider(app.coreDependencies()) }
    }
}
