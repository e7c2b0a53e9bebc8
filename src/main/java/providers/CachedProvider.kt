package providers

/** A provider that asks its delegate once and then gives that value: [ProviderWrapper]. */
typealias CachedProvider<T> = ProviderWrapper<T>
