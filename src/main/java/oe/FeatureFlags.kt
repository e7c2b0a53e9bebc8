package oe

import features.FeaturesProvider

/** Reads one server feature toggle. */
object FeatureFlags {
    @JvmStatic
    fun isFeatureEnabled(features: FeaturesProvider, name: String): Boolean = features.isFeatureEnabled(name)
}
