/*
 * Adapts Flowable, Single and Maybe to LiveData through LiveDataReactiveStreams, turning the
 * one-shot types into flowables first.
 */
package com.quavenor.core.rx

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

/** A LiveData that follows this flowable while it has active observers. */
fun <T : Any> Flowable<T>.toLiveData(): LiveData<T> = LiveDataReactiveStreams.fromPublisher(this)

fun <T : Any> Single<T>.toLiveData(): LiveData<T> = LiveDataReactiveStreams.fromPublisher(toFlowable())

/**
 * An empty Maybe yields a LiveData that never gets a value.
 */
fun <T : Any> Maybe<T>.toLiveData(): LiveData<T> = LiveDataReactiveStreams.fromPublisher(toFlowable())

/**
 * Another name for toLiveData.
 */
fun <T : Any> Flowable<T>.asLiveData(): LiveData<T> = toLiveData()
