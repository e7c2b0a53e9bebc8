package cache

/** One instance per key, made on first use: [InstanceCache] under the name the quantity store uses. */
typealias MemoryCache<V, K> = InstanceCache<V, K>
