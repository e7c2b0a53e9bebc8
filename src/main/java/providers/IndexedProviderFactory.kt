package providers

/** A provider standing for the numbered dependency of its component: [factories.IndexedDependencyFactory]. */
typealias IndexedProviderFactory<T> = factories.IndexedDependencyFactory<T>
