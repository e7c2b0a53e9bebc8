/*
 * Adapts a three-argument Kotlin lambda to RxJava's Function3; apply forwards t1, t2 and t3 in
 * order.
 */
package com.quavenor.core.rx

import io.reactivex.functions.Function3

class ThreeArgFunctionAdapter<A : Any, B : Any, C : Any, R : Any>(val function: (A, B, C) -> R) :
    Function3<A, B, C, R> {
    override fun apply(t1: A, t2: B, t3: C): R {
        return function(t1, t2, t3)
    }
}
