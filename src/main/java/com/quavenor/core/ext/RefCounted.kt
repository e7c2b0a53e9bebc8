package com.quavenor.core.ext

import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableRefCount

/**
 * One upstream subscription shared by all subscribers while any is subscribed; a subscriber that
 * comes later first gets the latest item.
 */
fun <T> Flowable<T>.refCounted(): FlowableRefCount<T> = FlowableRefCount(replay(1))

/** The same as [refCounted]. */
fun <T> Flowable<T>.toRefCount(): FlowableRefCount<T> = refCounted()

/** One upstream subscription shared by all subscribers while any is subscribed; a later subscriber first gets the latest item. */
fun <T> Flowable<T>.toShared(): Flowable<T> = replay(1).refCount()
