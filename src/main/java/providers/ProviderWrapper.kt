package providers

import dagger.internal.DoubleCheck
import javax.inject.Provider

/**
 * A provider that asks [delegate] once and then gives that same value on every call, so all the
 * users it is handed to share one instance (dagger's scoped provider).
 */
class ProviderWrapper<T>(delegate: Provider<T>) : Provider<T> {

    /** The unused argument stands where the compiled code passed its default-argument mask. */
    @Suppress("UNUSED_PARAMETER")
    constructor(delegate: Provider<T>, flags: Int) : this(delegate)

    private val scoped: Provider<T> = DoubleCheck.provider(delegate)

    override fun get(): T = scoped.get()
}
