package settings

import app.AppComponent
import app.component
import com.quavenor.settings.di.SettingsStore

/** The app's trade-room settings store, one per app component. */
object SettingsStoreProvider {
    fun get(app: AppComponent): SettingsStore = app.component { SettingsStore() }
}
