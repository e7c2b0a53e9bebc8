package inject

import javax.inject.Provider

/** See [CachedProviders]. */
object CachingProviders {
    @JvmStatic fun <T> create(delegate: Provider<T>): Provider<T> = CachedProviders.of(delegate)
}
