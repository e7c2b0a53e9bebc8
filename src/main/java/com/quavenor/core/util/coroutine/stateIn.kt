package com.quavenor.core.util.coroutine

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** The latest value of the flow as Compose state, starting at [initial]; collected in [scope]. */
fun <T> Flow<T>.stateIn(scope: CoroutineScope, initial: T): MutableState<T> =
    mutableStateOf(initial).also { state -> scope.launch { collect { state.value = it } } }

/** The latest text of the flow as Compose state, empty until the first one. */
fun Flow<String>.stateIn(scope: CoroutineScope): State<String> = stateIn(scope, "")
