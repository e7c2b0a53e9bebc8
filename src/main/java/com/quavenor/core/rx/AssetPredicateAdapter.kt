/*
 * Decides each item by handing it to the shared AssetFilter instance and returning its answer.
 */
package com.quavenor.core.rx

import assets.AssetFilter
import io.reactivex.functions.Predicate

class AssetPredicateAdapter<T : Any> : Predicate<T> {

    override fun test(t: T): Boolean {
        return AssetFilter.INSTANCE.invoke(t)
    }
}
