package com.quavenor.core.ext

import di.AppSchedulers
import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn

/** Shared stream helpers: one upstream subscription for all subscribers, and the usual subscribe schedulers. */
object RxExt {

    /** One upstream subscription while anyone listens; late subscribers get only later items. */
    @JvmStatic
    fun <T> share(source: Flowable<T>): Flowable<T> = source.publish().refCount()

    /** Like [share], and a late subscriber first gets the latest item. */
    @JvmStatic
    fun <T> shareLatest(source: Flowable<T>): Flowable<T> = source.replay(1).refCount()

    /** Subscribes upstream on the background scheduler. */
    @JvmStatic
    fun <T> subscribeOnBackground(source: Flowable<T>): FlowableSubscribeOn<T> =
        FlowableSubscribeOn(source, AppSchedulers.background, true)

    /** The default subscribe scheduler: the background one. */
    @JvmStatic
    fun <T> subscribeOnDefault(source: Flowable<T>): FlowableSubscribeOn<T> = subscribeOnBackground(source)

    /** The app's subscribe scheduler: the background one. */
    @JvmStatic
    fun <T> subscribeOnScheduler(source: Flowable<T>): FlowableSubscribeOn<T> = subscribeOnBackground(source)
}

/** This stream, subscribed on the background scheduler. */
fun <T> Flowable<T>.subscribeOnBackground(): Flowable<T> = subscribeOn(AppSchedulers.background)

/** [RxExt.shareLatest] as an extension. */
fun <T> Flowable<T>.shareLatest(): Flowable<T> = RxExt.shareLatest(this)

/** Like [RxExt.shareLatest]: one upstream subscription, and a late subscriber first gets the latest item. */
fun <T> Flowable<T>.replayLatest(): Flowable<T> = RxExt.shareLatest(this)
