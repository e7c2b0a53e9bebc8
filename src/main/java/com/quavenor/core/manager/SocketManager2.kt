package com.quavenor.core.manager

import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

/**
 * The socket's connection state, and live streams that follow it: while the socket is down they
 * give an empty marker, and when it is back they start their data stream again.
 */
interface SocketManager2 {
    fun isConnectedNow(): Boolean

    fun isConnected(): Flowable<Boolean>

    fun <T, R> createLiveStreamSupplier(
        tag: String,
        dataStreamFactory: (R) -> Flowable<out T>,
        resettingStream: Flowable<R>,
        resettingPredicate: Predicate<R>,
        lifetime: Long,
        lifetimeUnit: TimeUnit
    ): RxLiveStreamSupplier<Optional<T>, T>

    fun <T> createLiveStreamSupplierFromStream(
        lifetime: Long,
        dataStream: Flowable<T>,
        tag: String,
        lifetimeUnit: TimeUnit
    ): RxLiveStreamSupplier<Optional<T>, T>

    companion object {
        /**
         * A shared supplier of the stream [streamSource] makes for the latest of [paramsSource]; it
         * starts again from the latest params when the socket connects again, and gives an empty
         * result (through [converter]) while the socket is down.
         */
        @JvmStatic
        fun <P, T> createStreamSupplier(
            manager: SocketManager2,
            streamName: String,
            streamSource: (P) -> Flowable<T>,
            paramsSource: Flowable<P>,
            converter: com.quavenor.core.rx.NullableResultConverter
        ): RxLiveStreamSupplier<com.quavenor.core.util.NullableResult<T>, com.quavenor.core.util.NullableResult<T>> =
            RxLiveStreamSupplier.simple(streamName, manager.isConnected().distinctUntilChanged().switchMap { connected ->
                if (connected) RxLiveStreamSupplier.applyStreamFactory(streamSource, paramsSource)
                else Flowable.just(Optional.empty<T>())
            }.map { converter.convert(it) })

        /** A shared, reconnect-aware supplier of [stream] that lives 5 s after its last subscriber. */
        @JvmStatic
        fun <T> createStream(manager: SocketManager2, tag: String, stream: Flowable<T>): RxLiveStreamSupplier<Optional<T>, T> =
            manager.createLiveStreamSupplierFromStream(5, stream, tag, TimeUnit.SECONDS)

        /**
         * [createStream] of the stream [factory] makes for the account: starts from [currentAccount],
         * and is made again when the user or their group changes.
         */
        @JvmStatic
        fun <T> createAccountStream(
            manager: SocketManager2,
            tag: String,
            factory: (com.quavenor.core.Account) -> Flowable<T>,
            accountChanges: Flowable<com.quavenor.core.Account>,
            currentAccount: com.quavenor.core.Account
        ): RxLiveStreamSupplier<Optional<T>, T> =
            createStream(manager, tag, accountChanges.startWith(currentAccount)
                .distinctUntilChanged { a -> a.userId to a.groupId }
                .switchMap { factory(it) })
    }
}
