/*
 * Decides each item by handing it to the shared BalanceFilter instance and returning its answer.
 */
package com.quavenor.core.rx

import balances.BalanceFilter
import io.reactivex.functions.Predicate

class BalancePredicateAdapter<T : Any> : Predicate<T> {

    override fun test(t: T): Boolean {
        return BalanceFilter.INSTANCE.invoke(t)
    }
}
