package unnamed

import features.FeaturesProvider
import oe.FeatureFlags

/** Whether a server feature toggle is on. */
object FeatureToggles {
    @JvmStatic
    fun isEnabled(features: FeaturesProvider, name: String): Boolean = FeatureFlags.isFeatureEnabled(features, name)
}
