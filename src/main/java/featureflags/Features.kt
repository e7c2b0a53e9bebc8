package featureflags

/** The server's feature toggles: [features.FeaturesProvider]. */
typealias Features = features.FeaturesProvider
