package ai

import io.reactivex.functions.Function

/** Passes an Rx function on unchanged (the id only told wrapped lambdas apart). */
class RxFunctionAdapter<T : Any, R : Any>(private val function: Function<T, R>, private val id: Int) : Function<T, R> {
    override fun apply(t: T): R = function.apply(t)
}
