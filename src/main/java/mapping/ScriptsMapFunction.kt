package mapping

import io.reactivex.functions.Function

/** An Rx map function over [mapper]; the int stands where the compiled code passed its lambda's index. */
class ScriptsMapFunction<T, R>(private val mapper: (T) -> R, @Suppress("UNUSED_PARAMETER") kind: Int) : Function<T, R> {
    override fun apply(value: T): R = mapper(value)
}
