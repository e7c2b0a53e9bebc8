package app.common.core.util

import io.reactivex.Flowable

/** A shared stream as [app.common.core.streams.SharedStreams] gives it. */
typealias StreamSupplier<T> = Flowable<T>
