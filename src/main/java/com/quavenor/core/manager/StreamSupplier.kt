package com.quavenor.core.manager

import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.util.Optional
import io.reactivex.Flowable

/** A named data stream shared through the socket manager: [stream] gives its values. */
class StreamSupplier<T> private constructor(private val supplier: RxLiveStreamSupplier<Optional<T>, T>) {

    fun stream(): Flowable<T> = supplier.getMappedStream()

    companion object {
        @JvmStatic
        fun <T> create(manager: SocketManager2, tag: String, stream: Flowable<T>): StreamSupplier<T> =
            StreamSupplier(SocketManager2.createStream(manager, tag, stream))
    }
}
