/*
 * Wraps a two-argument Kotlin lambda as an RxJava BiFunction, returning the lambda's result for
 * both arguments.
 */
package com.quavenor.core.rx

import io.reactivex.functions.BiFunction

class ZipBiFunctionAdapter<T1 : Any, T2 : Any, R : Any>(val function: (T1, T2) -> R) : BiFunction<T1, T2, R> {

    override fun apply(t1: T1, t2: T2): R {
        return function(t1, t2)
    }
}
