package com.quavenor.core.rx

import io.reactivex.functions.Function

/** Small Rx functions. */
object RxFunctions {
    /** An `onErrorReturn` function: the error's replacement value comes from [fallback]. */
    class ErrorReturn<T : Any>(private val fallback: (Throwable) -> T) : Function<Throwable, T> {
        override fun apply(error: Throwable): T = fallback(error)
    }
}
