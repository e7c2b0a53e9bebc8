package com.quavenor.core.util

/** A provider that gives one shared value: [providers.ProviderWrapper]. */
typealias ProviderWrapper<T> = providers.ProviderWrapper<T>
