/*
 * Hands callers the feature toggles held by CoreServices.
 */
package featureapi

import app.AppComponent
import com.quavenor.core.CoreServices
import features.FeaturesProvider

/** The app's feature flags. */
object FeatureApiProvider {
    /**
     * The same result whichever app is passed.
     */
    fun get(app: AppComponent): FeaturesProvider = CoreServices.features()
}
