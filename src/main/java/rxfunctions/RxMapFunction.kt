package rxfunctions

import io.reactivex.functions.Function

/** [mapper] as an Rx map function. The int stands where the compiled code passed its lambda's index. */
class RxMapFunction<T : Any, R : Any>(
    private val mapper: (T) -> R,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Function<T, R> {
    override fun apply(t: T): R = mapper(t)
}
