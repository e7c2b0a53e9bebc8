package com.quavenor.core.ext

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Launches [block]; a failure other than cancellation goes to [onError] (logged when none is given)
 * instead of the scope's handler.
 */
fun CoroutineScope.launchCatchingIgnoreCancellation(
    onError: ((Throwable) -> Unit)? = null,
    block: suspend CoroutineScope.() -> Unit,
): Job = launch {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        onError?.invoke(e) ?: Logger.error("launchCatching", "Coroutine failed", e)
    }
}
