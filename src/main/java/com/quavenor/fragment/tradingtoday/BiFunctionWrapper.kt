/*
 * Adapts a Kotlin two-argument lambda to CombineUtils.Combiner. Equality and hashing follow the
 * wrapped function, so two wrappers around the same lambda are equal.
 */
package com.quavenor.fragment.tradingtoday

import com.quavenor.core.util.CombineUtils

import kotlin.jvm.internal.FunctionAdapter

/**
 * [CombineUtils.Combiner] adapter for a two-argument function.
 */
class BiFunctionWrapper(private val function: (Any?, Any?) -> Any?) :
    CombineUtils.Combiner<Any?, Any?, Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun apply(t1: Any?, t2: Any?): Any? = function(t1, t2)

    override fun equals(other: Any?): Boolean {
        // Also equals any other Combiner that implements FunctionAdapter with an equal delegate,
        // not only other BiFunctionWrappers.
        if (other is CombineUtils.Combiner<*, *, *> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * Hashes the delegate so hashCode stays consistent with equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
