package com.quavenor.core.ext

/** A lazy value for main-thread use: computed once on first access, without synchronization. */
fun <T> fastLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
