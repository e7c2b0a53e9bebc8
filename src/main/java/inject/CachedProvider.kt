package inject

/** Providers that build their value once: [CachedProviders]. */
typealias CachedProvider = CachedProviders
