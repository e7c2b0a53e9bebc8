package com.quavenor.core.stream

import com.quavenor.core.rx.cache.StreamCache
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.util.Optional
import io.reactivex.Flowable

/** Builds the shared streams the repositories keep. */
object StreamCaches {

    /**
     * [stream] shared by every subscriber: it replays its latest item and stays subscribed for 5 s
     * after the last subscriber leaves.
     */
    @JvmStatic
    fun <T> create(tag: String, stream: Flowable<T>): StreamCache<T> =
        RxLiveStreamSupplier.fromOptionalStream(tag, stream.map { Optional<T>(it) })

    /**
     * A shared stream made by [streamFactory] from each item of [resetTrigger]: every item starts
     * it again. The items are logged under the key [keySelector] gives them.
     */
    @JvmStatic
    fun <R, T> createResettable(
        tag: String,
        streamFactory: (R) -> Flowable<T>,
        resetTrigger: Flowable<R>,
        keySelector: (R) -> Any?,
    ): StreamCache<T> {
        val stream = resetTrigger.switchMap { trigger ->
            logging.Logger.debug(tag, "restart for ${keySelector(trigger)}")
            streamFactory(trigger).map { Optional<T>(it) }
        }
        return RxLiveStreamSupplier.fromOptionalStream(tag, stream)
    }
}
