package ae0

import javax.inject.Provider

/** Dagger's map builders: `MapProviders.Builder<K, V>(size)` collects the map's providers. */
class MapProviders private constructor() {
    class Builder<K, V>(size: Int) {
        /** The map put together so far. */
        val map: LinkedHashMap<K, Provider<V>> = LinkedHashMap(size)

        fun put(key: K, value: Provider<out V>): Builder<K, V> = apply {
            @Suppress("UNCHECKED_CAST")
            map[key] = value as Provider<V>
        }
    }
}
