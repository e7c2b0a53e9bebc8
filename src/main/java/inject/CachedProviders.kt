package inject

import dagger.internal.DoubleCheck
import javax.inject.Provider

/** Scopes a provider: the value is made once, on the first request ([DoubleCheck]). */
object CachedProviders {
    fun <T> of(delegate: Provider<T>): Provider<T> = DoubleCheck.provider(delegate)
}

/** A provider of one given value. */
object InstanceProvider {
    fun <T> of(instance: T): Provider<T> = Provider { instance }
}
