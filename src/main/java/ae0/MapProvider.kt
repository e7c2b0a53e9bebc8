package ae0

import javax.inject.Provider

/** Dagger's map of providers (MapProviderFactory): a provider of the map itself. */
fun <K, V> mapProvider(map: Map<K, Provider<V>>): Provider<Map<K, Provider<V>>> = Provider { map }
