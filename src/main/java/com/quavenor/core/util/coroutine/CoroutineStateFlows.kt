package com.quavenor.core.util.coroutine

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Flows as Compose state. */
object CoroutineStateFlows {
    /** The latest value of [flow] as Compose state, starting at [initial]; collected in [scope]. */
    fun <T> asMutableState(flow: Flow<T>, scope: CoroutineScope, initial: T): MutableState<T> = flow.stateIn(scope, initial)
}
