package ae0

import javax.inject.Provider

/** Dagger's map of providers (MapProviderFactory) under its machine-made name: a provider of the map itself. */
fun <K, V> f(map: Map<K, Provider<V>>): Provider<Map<K, Provider<V>>> = Provider { map }
