package com.quavenor.assets.horizontal.model

/** A Kotlin function given where an Rx Function is expected: [com.quavenor.portfolio.fragment.PagerPageLambda]. */
typealias SelectionMapper<T, R> = com.quavenor.portfolio.fragment.PagerPageLambda<T, R>
