package com.quavenor.core.rx.cache

import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.util.Optional

/** One shared stream of [T] (see [com.quavenor.core.stream.StreamCaches]). */
typealias StreamCache<T> = RxLiveStreamSupplier<Optional<T>, T>
