package usercache

/** See [cache.InstanceCache]. */
typealias InstanceCache<V, K> = cache.InstanceCache<V, K>
