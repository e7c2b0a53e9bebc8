package ae0

import javax.inject.Provider

/** Dagger's map builders under their machine-made names: `f.a_2<K, V>(size)` collects the map's providers. */
class f private constructor() {
    class a_2<K, V>(size: Int) {
        /** The map put together so far. */
        val a: LinkedHashMap<K, Provider<V>> = LinkedHashMap(size)

        fun a(key: K, value: Provider<out V>): a_2<K, V> = apply {
            @Suppress("UNCHECKED_CAST")
            a[key] = value as Provider<V>
        }
    }
}
