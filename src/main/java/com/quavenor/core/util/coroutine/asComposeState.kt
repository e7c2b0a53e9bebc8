package com.quavenor.core.util.coroutine

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** This flow as Compose state: [initial] until the first value, then each value while [scope] is active. */
fun <T> Flow<T>.asComposeState(scope: CoroutineScope, initial: T): State<T> = toComposeState(scope, initial)
