package templatefunctions

import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** An Rx flatMap function over [mapper]; the int stands where the compiled code passed its lambda's index. */
class TemplateFlatMapFunction<T, R>(
    private val mapper: (T) -> SingleSource<R>,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Function<T, SingleSource<R>> {
    override fun apply(value: T): SingleSource<R> = mapper(value)
}
