package com.quavenor.core.util.coroutine

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Puts each collected value into [state]. */
class PagerPageLambda<T>(private val state: MutableState<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        state.value = value
    }
}

/** A Compose state that starts at [initial] and then follows this flow while [scope] is active. */
fun <T> Flow<T>.toState(scope: CoroutineScope, initial: T): State<T> = toComposeState(scope, initial)
