package com.quavenor.core.rx.livestream

import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

/**
 * Makes live streams: one shared subscription to a data stream, kept alive for a lifetime after its
 * last observer leaves, so that observers arriving within it get the cached last value.
 */
object LiveStreamManager {

    class Stream<T>(private val supplier: RxLiveStreamSupplier<T, T>) {
        fun observe(): Flowable<T> = supplier.getMappedStream()
    }

    fun <T> createStream(lifetime: Long, stream: Flowable<T>, tag: String, unit: TimeUnit): Stream<T> =
        Stream(RxLiveStreamSupplier.simple(tag, stream, lifetime, unit))
}

/** The app's maker of live streams ([LiveStreamManager]). */
fun com.quavenor.core.CoreServices.liveStreamManager(): LiveStreamManager = LiveStreamManager
