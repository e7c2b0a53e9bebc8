/*
 * Adapts a five-argument Kotlin lambda to RxJava's Function5; apply forwards t1 through t5 in
 * order.
 */
package com.quavenor.core.rx

import io.reactivex.functions.Function5

class FiveArgFunctionAdapter<A : Any, B : Any, C : Any, D : Any, E : Any, R : Any>(val function: (A, B, C, D, E) -> R) :
    Function5<A, B, C, D, E, R> {
    override fun apply(t1: A, t2: B, t3: C, t4: D, t5: E): R {
        return function(t1, t2, t3, t4, t5)
    }
}
