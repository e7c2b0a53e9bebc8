package platform

import app.AppComponent
import com.quavenor.popups_api.PopupManager
import com.quavenor.popups_impl.PopupManagerImpl

/** The app's platform pieces a feature graph reads: its popup queue. */
object ContextProvider {
    operator fun get(app: AppComponent): PlatformDependencies = PlatformDependencies

    object PlatformDependencies {
        fun popupManager(): PopupManager = PopupManagerImpl
    }
}
