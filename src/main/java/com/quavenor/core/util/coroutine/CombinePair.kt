package com.quavenor.core.util.coroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine

/** The latest values of [first] and [second] as a pair, once both have emitted. */
fun <A, B> combinePair(first: Flow<A>, second: Flow<B>): Flow<Pair<A, B>> = combine(first, second) { a, b -> a to b }

/** Shared while collected, and for 5 s after the last collector leaves. */
val defaultSharingStarted: SharingStarted = SharingStarted.WhileSubscribed(5_000)
