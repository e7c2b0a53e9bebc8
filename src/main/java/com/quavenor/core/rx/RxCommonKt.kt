package com.quavenor.core.rx

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.google.common.util.concurrent.SettableFuture
import com.quavenor.core.ui.livedata.BehaviorProcessorLiveData
import com.quavenor.core.ui.livedata.CompletableLiveData
import com.quavenor.core.ui.livedata.MaybeLiveData
import com.quavenor.core.ui.livedata.SingleLiveData
import com.quavenor.core.util.Optional
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.processors.BehaviorProcessor

@JvmField
val fallbackMapper = FallbackMapper()

@JvmField
val errorPredicate = ErrorPredicate()

@JvmField
val filterNullPredicate = FilterNullPredicate()

@JvmField
val mapOptionalFunction = Function<Optional<Any>, Any> { it.get() }

@JvmField
val optionalErrorMapper = Function<Any, Optional<Any>> { Optional.of(it) }

/**
 * Maps the items of this flowable to non-null values.
 */
fun <T : Any> Flowable<T?>.mapNotNull(): Flowable<T> {
    // A null item makes !! throw, which ends the flowable with a NullPointerException error.
    return map { it!! }
}

/**
 * Instantiates a LiveData from this flowable.
 *
 * Errors are reported and then handled by [ErrorFallback].
 *
 * @see LiveData
 */
fun <T : Any> Flowable<T>.toLiveDataWithFallback(): LiveData<T> {
    // doOnError must stay before onErrorResumeNext, because after it the error is already replaced
    // and never printed. LiveDataReactiveStreams rethrows stream errors on the main thread, so the
    // fallback keeps them from reaching it.
    val flow = doOnError { it.printStackTrace() }
        .onErrorResumeNext(ErrorFallback())
    return LiveDataReactiveStreams.fromPublisher(flow)
}

/** [source] as a LiveData, its errors reported and handled as [toLiveDataWithFallback] does. */
@JvmName("toLiveDataWithFallbackOf")
fun <T : Any> toLiveDataWithFallback(source: Flowable<T>): LiveData<T> = source.toLiveDataWithFallback()

/**
 * Wraps this processor into a [BehaviorProcessorLiveData].
 */
fun <T : Any> BehaviorProcessor<T>.toBehaviorLiveData(): BehaviorProcessorLiveData<T> {
    return BehaviorProcessorLiveData(this)
}

/**
 * Wraps this maybe into a [MaybeLiveData].
 */
fun <T : Any> Maybe<T>.toMaybeLiveData(): MaybeLiveData<T> {
    return MaybeLiveData(this)
}

/**
 * Wraps this single into a [SingleLiveData].
 */
fun <T : Any> Single<T>.toSingleLiveData(): SingleLiveData<T> {
    return SingleLiveData(this, false)
}

/**
 * Wraps this completable into a [CompletableLiveData].
 */
fun Completable.toCompletableLiveData(): CompletableLiveData {
    return CompletableLiveData(this, null)
}

/**
 * Builds a [MediatorLiveData] which receives null when this flowable signals an error.
 */
fun <T : Any> Flowable<T>.toErrorReturnLiveData(): MediatorLiveData<T?> {
    val data = LiveDataReactiveStreams.fromPublisher(
        map { listOf<T?>(it) }.onErrorReturnItem(listOf<T?>(null))
    )
    val mediator = MediatorLiveData<T?>()
    // The mediator observes the source only while it has active observers, and it forwards each
    // wrapped value, unwrapped.
    mediator.addSource(data, Observer { mediator.value = it?.firstOrNull() })
    return mediator
}

/**
 * Combines the latest values of [list] into a [Map], using [keys] in iteration order
 * as the keys of the corresponding sources.
 *
 * @param keys a [Collection] that defines keys for result
 */
@Suppress("UNCHECKED_CAST")
fun <K, T : Any> combineLatestByKeys(
    list: List<Flowable<T>>,
    keys: Collection<K>
): Flowable<Map<K, T>> {
    // combineLatest emits only after every source has emitted once. zip stops at the shorter side,
    // and duplicate keys keep the later value: keys [a, b, a] with values [1, 2, 3] give {a=3,
    // b=2}.
    return Flowable.combineLatest(list, Function<Array<Any>, Map<K, T>> { values ->
        keys.zip(values.map { it as T }).toMap()
    })
}

/**
 * Return a [Flowable] with the values of the present optionals.
 */
fun Flowable<Optional<Any>>.mapOptionalValues(): Flowable<Any> {
    // Filtering must stay before map, because map calls get() on every optional that reaches it.
    return filter(filterNullPredicate)
        .map(mapOptionalFunction)
}

/**
 * Returns a Maybe, which emits or is empty depending on whether [maybeOrNull] has value
 *
 * @param maybeOrNull is a source
 * @param T a type of [maybeOrNull]
 */
fun <T> toMaybeOrEmpty(maybeOrNull: T?): Maybe<T> {
    // Maybe.just rejects null, so a null source becomes an empty Maybe instead.
    return if (maybeOrNull != null) Maybe.just(maybeOrNull) else Maybe.empty()
}

/**
 * Subscribes to this [Completable] on a background scheduler and forwards the result to a [SettableFuture].
 */
fun Completable.completableToListenableFuture(): SettableFuture<Any> {
    val scheduler = RxSchedulers.background
    val settableFuture = SettableFuture.create<Any>()

    // Only the subscription moves to the background scheduler, and the future settles on whatever
    // thread the completable terminates on.
    subscribeOn(scheduler)
        .subscribe(CompletableCallback(settableFuture)) {
            settableFuture.setException(it)
        }

    return settableFuture
}

/**
 * Subscribes to this [Single] on a background scheduler and forwards the result to a [SettableFuture].
 */
fun <T : Any?> Single<T>.singleToListenableFuture(): SettableFuture<T> {
    val scheduler = RxSchedulers.background
    val settableFuture = SettableFuture.create<T>()

    // The future is set exactly once, either with the emitted value or with the error.
    subscribeOn(scheduler)
        .subscribe(
            { settableFuture.set(it) },
            { settableFuture.setException(it) }
        )

    return settableFuture
}

/**
 * Maps items through [optionalErrorMapper] and emits an empty [Optional] on error.
 */
fun Flowable<Any>.onErrorReturnEmptyOptional(): Flowable<Optional<Any>> {
    // onErrorReturnItem comes after map, so an exception thrown by the mapper also yields an empty
    // Optional, and the flowable then completes.
    @Suppress("UNCHECKED_CAST")
    return map(optionalErrorMapper as Function<Any, Optional<Any>>)
        .onErrorReturnItem(Optional.empty())
}

/**
 * As in the flowable version, a failure in the mapper also becomes an empty Optional.
 */
@Suppress("UNCHECKED_CAST")
fun Single<Any>.singleOrEmptyOptional(): Single<Optional<Any>> {
    return map(optionalErrorMapper as Function<Any, Optional<Any>>).onErrorReturnItem(Optional.empty())
}

/**
 * An empty Maybe becomes one Optional.empty(), so the flowable emits exactly one item unless the
 * Maybe errors.
 */
fun <T : Any> Maybe<T>.toOptionalFlowable(): Flowable<Optional<T>> =
    map(Optional.Companion::of)
        .defaultIfEmpty(Optional.empty())
        .toFlowable()

/** This value, or an empty Maybe when it is null: [toMaybeOrEmpty]. */
@JvmName("maybeOrEmpty")
fun <T> T?.toMaybeOrEmpty(): Maybe<T> = toMaybeOrEmpty(this)
