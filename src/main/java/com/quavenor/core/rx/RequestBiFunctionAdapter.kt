/*
 * Adapts a two-argument Kotlin lambda to an RxJava BiFunction; apply passes t, then option, in
 * that order.
 */
package com.quavenor.core.rx

import io.reactivex.functions.BiFunction

class RequestBiFunctionAdapter<T1 : Any, T2 : Any, R : Any>(val function: (T1, T2) -> R) :
    BiFunction<T1, T2, R> {

    override fun apply(t: T1, option: T2): R {
        return function(t, option)
    }
}
