/*
 * Adapts a Kotlin boolean lambda to an RxJava Predicate, returning its verdict as is.
 */
package com.quavenor.core.rx

import io.reactivex.functions.Predicate

class FilterPredicateAdapter<T : Any>(val function: (T) -> Boolean) : Predicate<T> {
    override fun test(t: T): Boolean {
        return function(t)
    }
}
