/*
 * Adapts a two-argument Kotlin lambda to an RxJava BiFunction, forwarding both arguments in order.
 */
package com.quavenor.core.rx

import io.reactivex.functions.BiFunction

class FunctionPairAdapter<A : Any, B : Any, R : Any>(val function: (A, B) -> R) : BiFunction<A, B, R> {
    override fun apply(t1: A, t2: B): R {
        return function(t1, t2)
    }
}
