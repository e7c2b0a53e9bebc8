package caching

import javax.inject.Provider

object ViewModelHolder {
    /** A provider that makes its value once, on first use, and then gives that same value. */
    @JvmStatic
    fun <T> cached(provider: Provider<T>): Provider<T> = providers.ProviderWrapper(provider)
}
