package com.quavenor.core.rx

import ej0.c_2
import ge0.i
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.a_2
import io.reactivex.processors.b_2

class IQBehaviorProcessor<T>(value: T?) : a_2<T>() {

    companion object {

        fun <T> create(): IQBehaviorProcessor<T> =
            IQBehaviorProcessor(null)

        fun <T> create(value: T): IQBehaviorProcessor<T> =
            IQBehaviorProcessor(value)
    }

    /**
     * A null initial value creates an empty processor, so subscribers get no item until the first
     * onNext.
     */
    private val processor: BehaviorProcessor<T> = if (value != null) {
        BehaviorProcessor.createDefault(value)
    } else {
        BehaviorProcessor()
    }

    /**
     * Subscriptions and signals go through this serialized view, so onNext, onError and onComplete
     * may be called from several threads.
     */
    private val serialized: b_2<T> = processor.toSerialized()

    override fun Z(subscriber: i<in T>?) {
        serialized.subscribe(subscriber)
    }

    fun offer(value: T): Boolean {
        return processor.offer(value)
    }

    override fun onComplete() {
        serialized.onComplete()
    }

    override fun onError(t: Throwable?) {
        serialized.onError(t)
    }

    override fun onNext(t: T) {
        serialized.onNext(t)
    }

    override fun onSubscribe(s: c_2) {
        serialized.onSubscribe(s)
    }
}
