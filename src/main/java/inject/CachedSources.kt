package inject

import dagger.internal.DoubleCheck
import javax.inject.Provider

/** A provider that asks its source once and keeps the value (dagger's scoped provider). */
object CachedSources {
    @JvmStatic
    fun <T> cached(source: Provider<T>): Provider<T> = DoubleCheck.provider(source)
}
