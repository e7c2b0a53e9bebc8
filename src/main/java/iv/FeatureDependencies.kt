package iv

import app.AppComponent
import app.component
import com.quavenor.core.CoreServices

/** What the app's features give the feature components (their Dagger dependency). */
interface FeatureDependencies {

    /** The server's feature toggles. */
    fun featuresProvider(): features.FeaturesProvider = CoreServices.features()
}

/** The app-wide [FeatureDependencies]. */
object FeatureDependenciesProvider {
    @JvmStatic
    fun get(app: AppComponent): FeatureDependencies = app.component { object : FeatureDependencies {} }
}
