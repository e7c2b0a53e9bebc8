package feature

/** Whether toggle [name] is on now. */
fun FeaturesProvider.isEnabled(name: String): Boolean = isFeatureEnabled(name)
