/*
 * Wraps a BehaviorProcessor so that signals pushed into this processor go through a serialized
 * view of it, which lets several threads call onNext, onError or onComplete. Subscribers also
 * attach through the serialized view. Status queries read the underlying processor directly.
 */
package com.quavenor.core.rx

import org.reactivestreams.Subscription
import org.reactivestreams.Subscriber
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor

class IQBehaviorProcessor<T>(value: T?) : FlowableProcessor<T>() {

    companion object {

        fun <T> create(): IQBehaviorProcessor<T> =
            IQBehaviorProcessor(null)

        fun <T> create(value: T): IQBehaviorProcessor<T> =
            IQBehaviorProcessor(value)
    }

    /**
     * A null argument creates a processor with no initial item, so new subscribers wait for the
     * first onNext instead of receiving a default.
     */
    val processor: BehaviorProcessor<T> = if (value != null) {
        BehaviorProcessor.createDefault(value)
    } else {
        BehaviorProcessor.create()
    }

    /**
     * Serializing the wrapped processor orders concurrent signals before they reach it.
     */
    private val serialized: FlowableProcessor<T> = processor.toSerialized()

    override fun subscribeActual(subscriber: Subscriber<in T>?) {
        serialized.subscribe(subscriber)
    }

    override fun hasSubscribers(): Boolean = processor.hasSubscribers()

    override fun hasThrowable(): Boolean = processor.hasThrowable()

    override fun hasComplete(): Boolean = processor.hasComplete()

    override fun getThrowable(): Throwable? = processor.throwable

    /**
     * Goes straight to the unserialized processor, so it is not ordered against concurrent onNext
     * calls.
     */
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

    override fun onSubscribe(s: Subscription) {
        serialized.onSubscribe(s)
    }
}
