package factories

/** See [IndexedDependencyFactory]. */
typealias ProviderFactory<T> = IndexedDependencyFactory<T>
