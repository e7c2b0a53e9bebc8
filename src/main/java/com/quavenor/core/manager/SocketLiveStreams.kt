package com.quavenor.core.manager

import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

/** Reconnect-aware live streams of a [SocketManager2], with its usual lifetime. */
object SocketLiveStreams {

    /**
     * [SocketManager2.createLiveStreamSupplier] that lives 5 s after its last subscriber.
     * [defaults] is the mask of the arguments left at their defaults (the lifetime and its unit).
     */
    @JvmStatic
    fun <T, R> createLiveStreamSupplier(
        manager: SocketManager2,
        tag: String,
        dataStreamFactory: (R) -> Flowable<out T>,
        resettingStream: Flowable<R>,
        resettingPredicate: Predicate<R>,
        @Suppress("UNUSED_PARAMETER") defaults: Int = 0,
    ): RxLiveStreamSupplier<Optional<T>, T> =
        manager.createLiveStreamSupplier(tag, dataStreamFactory, resettingStream, resettingPredicate, 5, TimeUnit.SECONDS)
}
