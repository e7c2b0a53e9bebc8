package lambdas

import io.reactivex.functions.Function

/** A Kotlin function as an Rx [Function]. */
class FunctionAdapter<T : Any, R : Any>(
    private val block: (T) -> R,
    @Suppress("unused") private val id: Int
) : Function<T, R> {
    override fun apply(t: T): R = block(t)
}
