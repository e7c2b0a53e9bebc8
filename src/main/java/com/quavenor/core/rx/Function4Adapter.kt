/*
 * Lets a four-argument Kotlin lambda act as an RxJava Function4; apply passes t1 to t4 straight
 * through.
 */
package com.quavenor.core.rx

import io.reactivex.functions.Function4

class Function4Adapter<T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any>(val function: (T1, T2, T3, T4) -> R) :
    Function4<T1, T2, T3, T4, R> {

    override fun apply(t1: T1, t2: T2, t3: T3, t4: T4): R {
        return function(t1, t2, t3, t4)
    }
}
