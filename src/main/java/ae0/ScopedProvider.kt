package ae0

import dagger.internal.DoubleCheck
import javax.inject.Provider

/** Dagger's scoped provider under its machine-made name: asked once, then the same value. */
object ScopedProvider {
    @JvmStatic
    fun <T> of(provider: Provider<T>): Provider<T> = DoubleCheck.provider(provider)
}
