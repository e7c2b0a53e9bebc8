package com.quavenor.core.ext

import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn

/** Subscribe-scheduler helpers: [RxExt]'s background one. */
object FlowableExtensions {
    @JvmStatic
    fun <T> subscribeOn(source: Flowable<T>): FlowableSubscribeOn<T> = RxExt.subscribeOnBackground(source)
}
