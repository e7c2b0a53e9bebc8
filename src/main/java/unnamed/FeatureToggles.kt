package unnamed

import oe.FeatureFlags
import oe.FeaturesProvider

/** Whether a server feature toggle is on. */
object FeatureToggles {
    @JvmStatic
    fun isEnabled(features: FeaturesProvider, name: String): Boolean = FeatureFlags.isFeatureEnabled(features, name)
}
