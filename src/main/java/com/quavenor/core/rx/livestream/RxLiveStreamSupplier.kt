/*
 * Builds shared, replaying streams and hands them out filtered and converted. Every companion
 * factory except applyStreamFactory ends in fromStream, which wraps the source in replay(1) with a
 * timed refCount subscribed on the io scheduler, optionally surrounded by logging operators, and
 * stores the result as the instance's flowable. Callers then use get, stream or getMappedStream,
 * which all apply predicate and converter to that one flowable, so concurrent subscribers share a
 * single upstream connection. applyStreamFactory turns a resetting stream into Optional items,
 * which fromOptionalStream pairs with the Optional predicate and converter.
 */
package com.quavenor.core.rx.livestream

import com.quavenor.config.Config
import com.quavenor.core.util.Optional
import di.AppSchedulers
import di.Defaults
import extensions.className
import io.reactivex.Flowable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableDoFinally
import com.quavenor.core.rx.buildLog
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Each call to getMappedStream builds a new filter and map chain over the same flowable; the
 * instance keeps no other state.
 */
class RxLiveStreamSupplier<T, R>(
    private val flowable: Flowable<T>,
    private val predicate: Predicate<T>,
    private val converter: Function<T, R>
) {


    companion object {
        private val TAG = RxLiveStreamSupplier::class.className()

        /**
         * Same type in and out, using fromStream's default predicate and converter.
         */
        fun <T> simple(
            tag: String,
            dataStream: Flowable<T>,
            lifetimeDuration: Long = 5,
            lifetimeUnit: TimeUnit = TimeUnit.SECONDS
        ): RxLiveStreamSupplier<T, T> =
            fromStream<T, T>(tag, dataStream, lifetimeDuration = lifetimeDuration, lifetimeUnit = lifetimeUnit)

        fun <T, R> createLiveStreamSupplier(
            tag: String,
            dataStreamFactory: (R) -> Flowable<out T>,
            resettingStream: Flowable<R>,
            resettingPredicate: Predicate<R> = Defaults.DEFAULT_PREDICATE as Predicate<R>,
            lifetimeDuration: Long = 5,
            lifetimeUnit: TimeUnit = TimeUnit.SECONDS
        ): RxLiveStreamSupplier<Optional<T>, T> =
            fromOptionalStream(
                tag,
                applyStreamFactory(dataStreamFactory, resettingStream, resettingPredicate),
                lifetimeDuration,
                lifetimeUnit
            )

        /** [createLiveStreamSupplier] of the one answer [request] gives for each value of [resettingStream]. */
        fun <T, R> create(tag: String, resettingStream: Flowable<R>, request: (R) -> io.reactivex.Single<T>): RxLiveStreamSupplier<Optional<T>, T> =
            createLiveStreamSupplier(tag, { value: R -> request(value).toFlowable() }, resettingStream)

        /**
         * switchMap cancels the data stream made for the previous resetting value as soon as a new
         * value arrives, so only the stream for the latest value emits.
         */
        fun <T, R> applyStreamFactory(
            dataStreamFactory: (R) -> Flowable<out T>,
            resettingStream: Flowable<R>,
            resettingPredicate: Predicate<R> = Defaults.DEFAULT_PREDICATE as Predicate<R>,
        ): Flowable<Optional<T>> =
            resettingStream
                .switchMap { value: R ->
                    if (resettingPredicate.test(value)) {
                        dataStreamFactory(value).map { Optional.of<T>(it) }
                    } else {
                        // A rejected value still emits one empty Optional; when this stream goes
                        // through fromStream, replay(1) keeps that empty item as the latest one
                        // for new subscribers.
                        Flowable.just(Optional.empty<T>())
                    }
                }

        fun <T> fromOptionalStream(
            tag: String,
            dataStream: Flowable<Optional<T>>,
            lifetimeDuration: Long = 5,
            lifetimeUnit: TimeUnit = TimeUnit.SECONDS
        ): RxLiveStreamSupplier<Optional<T>, T> =
            fromStream(
                tag,
                dataStream,
                Defaults.OPTIONAL_PREDICATE as Predicate<Optional<T>>,
                Defaults.OPTIONAL_CONVERTER as Function<Optional<T>, T>,
                lifetimeDuration,
                lifetimeUnit
            )

        /**
         * lifetimeDuration is how long the shared connection outlives its last subscriber. With
         * the default of 5 seconds, if a subscriber leaves and another arrives 3 seconds later,
         * both share one upstream connection and the newcomer gets the cached last item at once.
         * After more than 5 seconds with no subscribers, the upstream is cancelled and the next
         * subscriber starts it afresh.
         */
        fun <T, R> fromStream(
            tag: String,
            dataStream: Flowable<T>,
            dataPredicate: Predicate<T> = Defaults.DEFAULT_PREDICATE as Predicate<T>,
            dataConverter: Function<T, R> = Defaults.DEFAULT_CONVERTER as Function<T, R>,
            lifetimeDuration: Long = 5,
            lifetimeUnit: TimeUnit = TimeUnit.SECONDS
        ): RxLiveStreamSupplier<T, R> {
            val scheduler = AppSchedulers.io

            // When enabled in the config, the stream lifecycle is logged and shared subscribers are counted
            val liveStream: Flowable<T> = if (Config.instance.isDebug()) {
                // Counts subscribers of the shared stream for the log messages; it is created per
                // call, so each supplier keeps its own count.
                val counter = AtomicInteger()
                // These operators sit before replay, so subscribe, notification, finally and
                // cancel are logged once per upstream connection, not once per subscriber.
                val subscribed = dataStream.doOnLifecycle(
                    {
                        buildLog {
                            sender { tag }
                            message { "subscribe" }
                            priority { INFO }
                            category { GENERAL }
                        }
                    },
                    Functions.EMPTY_LONG_CONSUMER, Functions.EMPTY_ACTION
                )
                // Runs after the upstream completes, errors or is cancelled.
                val logged = FlowableDoFinally(subscribed) {
                    buildLog {
                        sender { tag }
                        message { "finally" }
                        priority { INFO }
                        category { GENERAL }
                    }
                }.doOnEach { notification ->
                    buildLog {
                        sender { tag }
                        message { "$notification" }
                        priority { INFO }
                        category { GENERAL }
                    }
                }.doOnLifecycle(Functions.emptyConsumer(), Functions.EMPTY_LONG_CONSUMER) {
                    buildLog {
                        sender { tag }
                        message { "cancel" }
                        priority { INFO }
                        category { GENERAL }
                    }
                }
                // subscribeOn after refCount makes the subscription, and so the connection to the
                // source, happen on the io scheduler.
                val shared = logged
                    .replay(1)
                    .refCount(lifetimeDuration, lifetimeUnit)
                    .subscribeOn(scheduler)
                // Placed after the sharing, so it runs for every subscriber. The counter goes up
                // here and down in the doFinally below, when that subscriber completes, fails or
                // cancels.
                val counted = shared.doOnLifecycle(
                    {
                        buildLog {
                            sender { tag }
                            message { "subscribe replayCount=${counter.incrementAndGet()}" }
                            priority { INFO }
                            category { GENERAL }
                        }
                    },
                    Functions.EMPTY_LONG_CONSUMER, Functions.EMPTY_ACTION
                )
                FlowableDoFinally(counted) {
                    buildLog {
                        sender { tag }
                        message { "unsubscribe replayCount=${counter.decrementAndGet()}" }
                        priority { INFO }
                        category { GENERAL }
                    }
                }
            } else {
                // The same sharing as the debug branch, without the logging.
                dataStream
                    .replay(1)
                    .refCount(lifetimeDuration, lifetimeUnit)
                    .subscribeOn(scheduler)
            }

            return RxLiveStreamSupplier(liveStream, dataPredicate, dataConverter)
        }

    }

    /**
     * Filters the shared stream with the predicate and converts its items.
     */
    fun getMappedStream(): Flowable<R> {
        // Items failing the predicate are dropped, so converter only sees items the predicate
        // accepts.
        return flowable
            .filter(predicate)
            .map(converter)
    }

    /** The stream: [getMappedStream]. */
    fun get(): Flowable<R> = getMappedStream()

    /** The stream: [getMappedStream]. */
    fun stream(): Flowable<R> = getMappedStream()

}
