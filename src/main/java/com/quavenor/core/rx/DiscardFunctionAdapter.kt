/*
 * Runs the lambda only for its side effect, drops its result, and always returns false.
 */
package com.quavenor.core.rx

import io.reactivex.functions.Function

class DiscardFunctionAdapter<T : Any>(val function: (T) -> Any?) : Function<T, Boolean> {
    override fun apply(t: T): Boolean {
        function(t)
        return false
    }
}
