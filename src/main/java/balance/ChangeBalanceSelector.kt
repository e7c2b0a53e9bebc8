package balance

/** A Kotlin function given where an Rx Function is expected: [com.quavenor.portfolio.fragment.PagerPageLambda]. */
typealias ChangeBalanceSelector<T, R> = com.quavenor.portfolio.fragment.PagerPageLambda<T, R>
