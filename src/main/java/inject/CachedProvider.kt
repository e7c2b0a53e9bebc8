package inject

import javax.inject.Provider

/** A provider that builds its value once: [CachedProviders]. */
object CachedProvider {
    @JvmStatic fun <T> of(delegate: Provider<T>): Provider<T> = CachedProviders.of(delegate)
}
