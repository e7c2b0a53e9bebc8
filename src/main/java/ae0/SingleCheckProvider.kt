package ae0

import javax.inject.Provider

/**
 * Dagger's single-check provider: [provider] makes the value on the first
 * [get], [instance] keeps it (the [UNINITIALIZED] marker until then).
 */
class SingleCheckProvider<T> : Provider<T> {
    @JvmField var provider: Provider<T>? = null
    @JvmField var instance: Any? = UNINITIALIZED

    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        if (instance === UNINITIALIZED) {
            instance = provider!!.get()
            provider = null
        }
        return instance as T
    }

    companion object {
        @JvmField val UNINITIALIZED = Any()
    }
}
