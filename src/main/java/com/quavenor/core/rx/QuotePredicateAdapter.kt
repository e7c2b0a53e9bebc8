/*
 * Decides each item by handing it to the shared QuoteFilter instance and returning its answer.
 */
package com.quavenor.core.rx

import io.reactivex.functions.Predicate
import quotes.QuoteFilter

class QuotePredicateAdapter<T : Any> : Predicate<T> {

    override fun test(t: T): Boolean {
        return QuoteFilter.INSTANCE.invoke(t)
    }
}
