package com.quavenor.core.rx

import io.reactivex.functions.Function

object RxUtils {
    /** An `onErrorReturn` function: the error's replacement value comes from [fallback]. */
    class ErrorReturnFunction<T>(private val fallback: (Throwable) -> T) : Function<Throwable, T> {
        override fun apply(error: Throwable): T = fallback(error)
    }
}
