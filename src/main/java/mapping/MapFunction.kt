package mapping

/** An Rx map step over a Kotlin function: [up.MapFunction]. */
typealias MapFunction<T, R> = up.MapFunction<T, R>
