/*
 * Small Flow helpers: one launches collection in a caller-supplied scope, the other drops nulls
 * from a nullable StateFlow.
 */
package com.quavenor.core.util.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The launched Job is not returned, so collection stops only when the scope is cancelled.
 */
fun <T> Flow<T>.collectIn(scope: CoroutineScope, collector: FlowCollector<T>) {
    scope.launch { collect(collector) }
}

/**
 * A StateFlow never completes, so this flow never completes either.
 */
fun <T : Any> StateFlow<T?>.filterNotNull() = flow { collect { value -> value?.let { emit(value) } } }
