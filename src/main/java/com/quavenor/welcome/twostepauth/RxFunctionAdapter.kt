package com.quavenor.welcome.twostepauth

/** An Rx function over a Kotlin one: [ai.RxFunctionAdapter]. */
typealias RxFunctionAdapter<T, R> = ai.RxFunctionAdapter<T, R>
