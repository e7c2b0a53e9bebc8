package config

import app.AppComponent
import com.quavenor.core.CoreServices
import features.FeaturesProvider

/** The app's configuration, from the app component. */
class ConfigComponentProvider private constructor(private val app: AppComponent) {

    /** The server's feature toggles. */
    fun features(): FeaturesProvider = CoreServices.features()

    companion object {
        @JvmStatic
        fun from(app: AppComponent) = ConfigComponentProvider(app)
    }
}
