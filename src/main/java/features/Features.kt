package features

/** The server's feature toggles: [FeaturesProvider]. */
typealias Features = FeaturesProvider
