package featureflags

typealias FeaturesProvider = features.FeaturesProvider
