/*
 * Adapts a one-argument Kotlin lambda to an RxJava Function, returning the lambda's result.
 */
package com.quavenor.core.rx

import io.reactivex.functions.Function

class ResponseFunctionAdapter<T : Any, R : Any>(val function: (T) -> R) : Function<T, R> {

    override fun apply(t: T): R {
        return function(t)
    }
}
