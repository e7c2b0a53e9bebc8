package alertsfeature

import app.AppComponent
import app.component
import com.quavenor.alerts.data.AlertsRepositoryImpl
import com.quavenor.core.manager.AuthManager
import mh.AlertRequests
import r7.AlertsRepository

/** The alerts part as the asset-info view model's factory reaches it: one app-wide alerts repository. */
class AlertsComponent private constructor() {

    private val repository by lazy { AlertsRepositoryImpl(AlertRequests.Bus, AuthManager) }

    fun alertsRepository(): AlertsRepository = repository

    companion object {
        /** The app's instance, kept by [app]. */
        @JvmStatic
        fun get(app: AppComponent): AlertsComponent = app.component { AlertsComponent() }
    }
}
