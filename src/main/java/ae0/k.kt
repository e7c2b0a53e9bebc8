package ae0

import javax.inject.Provider

/**
 * Dagger's single-check provider under its machine-made name: [a] makes the value on the first
 * [get], [b] keeps it (the [c] marker until then).
 */
class k<T> : Provider<T> {
    @JvmField var a: Provider<T>? = null
    @JvmField var b: Any? = c

    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        if (b === c) {
            b = a!!.get()
            a = null
        }
        return b as T
    }

    companion object {
        @JvmField val c = Any()
    }
}
