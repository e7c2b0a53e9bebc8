package navigationdeps

import app.AppComponent
import com.quavenor.popups_api.PopupManager
import com.quavenor.popups_impl.PopupManagerImpl

/** The navigation pieces the feature graphs take from the app: its popup queue. */
object NavigationDependenciesProvider {
    @JvmStatic
    fun get(app: AppComponent): NavigationDependencies = NavigationDependencies

    object NavigationDependencies {
        fun popupManager(): PopupManager = PopupManagerImpl
    }
}
