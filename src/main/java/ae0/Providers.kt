package ae0

import dagger.internal.DoubleCheck
import javax.inject.Provider

/** Dagger's provider helpers under their machine-made name. */
object Providers {

    /** [provider] scoped: asked once, then the same value on every call (dagger's DoubleCheck). */
    @JvmStatic
    fun <T> wrap(provider: Provider<T>): Provider<T> = DoubleCheck.provider(provider)
}
