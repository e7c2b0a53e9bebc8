package featureflags

import features.FeaturesProvider

/** Whether the toggle [name] is on ([features.FeaturesProvider.isEnabled]). */
fun FeaturesProvider.isFeatureEnabled(name: String): Boolean = isEnabled(name)
