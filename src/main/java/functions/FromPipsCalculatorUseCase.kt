package functions

/** Any Kotlin function, as the LiveData observer adapters name their delegate. */
typealias FromPipsCalculatorUseCase<R> = kotlin.Function<R>
