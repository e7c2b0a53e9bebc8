package oe

import features.FeaturesProvider

/**
 * Whether the feature [name] is on. Callers import it under this package; the call itself reaches
 * the provider's own [features.FeaturesProvider.isEnabled].
 */
fun FeaturesProvider.isEnabled(name: String): Boolean = getFeature(name)?.isEnabled == true
