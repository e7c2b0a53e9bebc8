package screens

/** A Kotlin function as an Rx function: [lambdas.FunctionAdapter]. */
typealias FunctionAdapter<T, R> = lambdas.FunctionAdapter<T, R>
