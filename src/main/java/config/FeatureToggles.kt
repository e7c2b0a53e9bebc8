package config

/** The server's feature toggles: [features.FeaturesProvider]. */
typealias FeatureToggles = features.FeaturesProvider
