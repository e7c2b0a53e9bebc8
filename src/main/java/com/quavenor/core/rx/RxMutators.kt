package com.quavenor.core.rx

import io.reactivex.Flowable

/**
 * Streams of state changes ("mutators") that a `scan` applies to a state, in order: a loaded value
 * becomes a mutator that replaces the state with it.
 */
object RxMutators {
    /** Each item of [source] as a mutator that sets the state to it. */
    @JvmStatic
    fun <T> toSetter(source: Flowable<T>): Flowable<(T) -> T> = source.map { value -> { _: T -> value } }
}

/** Each item as a mutator that sets the state to it: [RxMutators.toSetter]. */
fun <T> Flowable<T>.toMutator(): Flowable<(T) -> T> = RxMutators.toSetter(this)

/** Each item as a mutator that folds it into the state with [apply]. */
fun <T, R> Flowable<R>.mapMutator(apply: (T, R) -> T): Flowable<(T) -> T> = map { item -> { state: T -> apply(state, item) } }
