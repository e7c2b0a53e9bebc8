package com.quavenor.core.util.coroutine

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** A Compose state that starts at [initial] and then follows this flow while [scope] is active. */
fun <T> Flow<T>.toComposeState(scope: CoroutineScope, initial: T): MutableState<T> {
    val state = mutableStateOf(initial)
    scope.launch { collect { state.value = it } }
    return state
}
