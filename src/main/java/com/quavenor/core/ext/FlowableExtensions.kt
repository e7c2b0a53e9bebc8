package com.quavenor.core.ext

import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn

/** Subscribe-scheduler helpers: [RxExt]'s background one. */
object FlowableExtensions {
    @JvmStatic
    fun <T> subscribeOn(source: Flowable<T>): FlowableSubscribeOn<T> = RxExt.subscribeOnBackground(source)

    /** [source] subscribed on the background scheduler, as a plain Flowable. */
    @JvmStatic
    fun <T> applySubscribeOn(source: Flowable<T>): Flowable<T> = subscribeOn(source)
}
