package com.quavenor.core.rx.livestream

import io.reactivex.Flowable

/** A live stream shared by its callers over [stream] (replayed, kept a few seconds after the last one leaves). */
fun <T> RxLiveStreamSupplier(stream: Flowable<T>): RxLiveStreamSupplier<T, T> =
    RxLiveStreamSupplier.simple("RxLiveStreamSupplier", stream)
