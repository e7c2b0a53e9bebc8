/*
 * Wraps a three-argument Kotlin lambda as an RxJava Function3, handing each apply call's arguments
 * through unchanged.
 */
package com.quavenor.core.rx

import io.reactivex.functions.Function3

class ThreeArgHandlerAdapter<T1 : Any, T2 : Any, T3 : Any, R : Any>(val function: (T1, T2, T3) -> R) :
    Function3<T1, T2, T3, R> {

    override fun apply(t1: T1, t2: T2, t3: T3): R {
        return function(t1, t2, t3)
    }
}
