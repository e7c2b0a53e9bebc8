package up

import io.reactivex.functions.Function

/** An Rx map step that applies [mapper]; [id] only tells apart the steps made from one place. */
class MapFunction<T : Any, R : Any>(private val mapper: (T) -> R, @Suppress("unused") private val id: Int) : Function<T, R> {
    override fun apply(value: T): R = mapper(value)
}
