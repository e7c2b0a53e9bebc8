package inject

import dagger.internal.DoubleCheck
import javax.inject.Provider

/** Providers that build their value once and then give that same value (dagger's DoubleCheck). */
object CachedProviders {
    @JvmStatic fun <T> of(delegate: Provider<T>): Provider<T> = DoubleCheck.provider(delegate)
    @JvmStatic fun <T> cached(delegate: Provider<T>): Provider<T> = of(delegate)
}

/** A provider of one given value. */
object InstanceProvider {
    fun <T> of(instance: T): Provider<T> = Provider { instance }
}
