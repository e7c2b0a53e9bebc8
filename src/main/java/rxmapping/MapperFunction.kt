package rxmapping

import io.reactivex.functions.Function

/** A Kotlin function as RxJava's [Function] (the second argument is the compiled lambda's index). */
class MapperFunction<T, R>(private val mapper: (T) -> R, @Suppress("UNUSED_PARAMETER") index: Int) : Function<T, R> {
    override fun apply(t: T): R = mapper(t)
}
