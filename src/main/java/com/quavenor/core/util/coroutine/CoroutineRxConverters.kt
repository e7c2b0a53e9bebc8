/*
 * Turns an RxJava Single into a Flow that emits the single value once and completes, or fails with
 * the Single's error.
 */
package com.quavenor.core.util.coroutine

import io.reactivex.Single
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Converts [Single] to [Flow]
 */
fun <T : Any> Single<T>.asFlow(): Flow<T> {
    return callbackFlow {
        // Closing right after trySend ends the flow after one item, and awaitClose disposes the Rx
        // subscription if the collector cancels first.
        val subscription = this@asFlow.subscribe({ trySend(it); close() }, { close(it) })
        awaitClose { subscription.dispose() }
    }
}
