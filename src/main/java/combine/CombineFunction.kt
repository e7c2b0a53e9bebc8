package combine

import io.reactivex.functions.BiFunction

/** An Rx combining step over a Kotlin function; [id] only tells apart the steps made from one place. */
class CombineFunction<A : Any, B : Any, R : Any>(
    @Suppress("unused") private val id: Int,
    private val combine: (A, B) -> R
) : BiFunction<A, B, R> {
    override fun apply(first: A, second: B): R = combine(first, second)
}
