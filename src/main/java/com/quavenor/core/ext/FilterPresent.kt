package com.quavenor.core.ext

import io.reactivex.Flowable
import java.util.Optional

/** The values of the present optionals; empty ones are dropped. */
fun <T : Any> Flowable<Optional<T>>.filterPresent(): Flowable<T> = filter { it.isPresent }.map { it.get() }
