package com.quavenor.asset.repository

import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The first item of a stream as a Single (an error when the stream ends empty). The stream is
 * passed twice where the callers were compiled: the receiver and the argument of the extension.
 */
object AssetBalanceStreams {

    @JvmStatic
    fun <T : Any> getFirstElement(source: Flowable<T>, @Suppress("UNUSED_PARAMETER") same: Flowable<T>): Single<T> = source.firstOrError()

    @JvmStatic
    fun <T : Any> toSingle(source: Flowable<T>, same: Flowable<T>): Single<T> = getFirstElement(source, same)

    @JvmStatic
    fun <T : Any> firstAsSingle(source: Flowable<T>, same: Flowable<T>): Single<T> = getFirstElement(source, same)

    @JvmStatic
    fun <T : Any> combine(source: Flowable<T>, same: Flowable<T>): Single<T> = getFirstElement(source, same)
}
