package androidx.constraintlayout.compose

/** A Kotlin function given where an Rx Function is expected: [com.quavenor.portfolio.fragment.PagerPageLambda]. */
typealias b_2<T, R> = com.quavenor.portfolio.fragment.PagerPageLambda<T, R>
