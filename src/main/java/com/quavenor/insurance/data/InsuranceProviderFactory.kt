package com.quavenor.insurance.data

/** See [factories.IndexedDependencyFactory]. */
typealias InsuranceProviderFactory<T> = factories.IndexedDependencyFactory<T>
