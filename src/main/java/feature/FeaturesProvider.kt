package feature

/** The server's feature toggles: [features.FeaturesProvider]. */
typealias FeaturesProvider = features.FeaturesProvider

/** Whether toggle [name] is on now. */
fun FeaturesProvider.isEnabled(name: String): Boolean = isFeatureEnabled(name)
