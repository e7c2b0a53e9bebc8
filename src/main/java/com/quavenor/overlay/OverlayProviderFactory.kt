package com.quavenor.overlay

/** See [factories.IndexedDependencyFactory]. */
typealias OverlayProviderFactory<T> = factories.IndexedDependencyFactory<T>
