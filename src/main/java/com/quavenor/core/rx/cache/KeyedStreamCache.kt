package com.quavenor.core.rx.cache

/** Shared streams by key: [com.quavenor.core.rx.livestream.LiveStream]. */
typealias KeyedStreamCache<K, T, R> = com.quavenor.core.rx.livestream.LiveStream<K, T, R>
