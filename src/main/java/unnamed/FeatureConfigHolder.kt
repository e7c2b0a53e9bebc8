package unnamed

import com.quavenor.core.CoreServices
import features.FeaturesProvider

/** The app's feature flags, as a form reads them. */
class FeatureConfigHolder {
    val features: FeaturesProvider = CoreServices.features()
}
