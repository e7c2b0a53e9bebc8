package com.quavenor.core.util

/** Follows a lifecycle on behalf of one context object. */
interface ContextObserver<T> {
    fun attach(context: T)
    fun start(context: T)
    fun resume(context: T)
    fun pause(context: T)
    fun stop(context: T)
    fun detach(context: T)
}
