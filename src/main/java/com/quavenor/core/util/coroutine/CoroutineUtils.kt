package com.quavenor.core.util.coroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

object CoroutineUtils {
    /** The latest value of each flow, as a pair, again whenever either emits. */
    fun <A, B> combineToPair(first: Flow<A>, second: Flow<B>): Flow<Pair<A, B>> = combine(first, second) { a, b -> a to b }
}
