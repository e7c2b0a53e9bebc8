package feature

/** The server's feature toggles: [features.FeaturesProvider]. */
typealias FeaturesProvider = features.FeaturesProvider
