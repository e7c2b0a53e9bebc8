package cache

/**
 * Keeps the last instance made for a key: [get] returns it again while the key is the same and
 * makes a new one (through [factory]) when the key changes. [keyOf] reads an instance's key.
 */
class InstanceCache<V : Any, K>(
    private val factory: (K) -> V,
    private val keyOf: (V) -> K,
) {
    @Volatile
    private var last: V? = null

    @Synchronized
    fun get(key: K): V {
        val current = last
        if (current != null && keyOf(current) == key) return current
        return factory(key).also { last = it }
    }
}
