package com.quavenor.core.rx

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import org.reactivestreams.Subscriber

/**
 * A flowable that keeps its latest value and replays it to each new subscriber. Values are only
 * pushed in with [onNext]; it never completes or fails.
 */
class BehaviorRelay<T : Any> private constructor(val processor: BehaviorProcessor<T>) : Flowable<T>() {

    constructor(initial: T) : this(BehaviorProcessor.createDefault(initial))

    val value: T?
        get() = processor.value

    fun hasValue(): Boolean = processor.hasValue()

    fun onNext(value: T) {
        synchronized(processor) { processor.onNext(value) }
    }

    fun accept(value: T) = onNext(value)

    override fun subscribeActual(s: Subscriber<in T>) {
        processor.subscribe(s)
    }

    companion object {
        @JvmStatic
        fun <T : Any> create(): BehaviorRelay<T> = BehaviorRelay(BehaviorProcessor.create())

        @JvmStatic
        fun <T : Any> createDefault(value: T): BehaviorRelay<T> = BehaviorRelay(value)
    }
}
