package com.quavenor.core.util.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.plus
import java.util.concurrent.ConcurrentHashMap

/**
 * Gives one child scope of [parent] per key, made on first request and kept; a failure in one
 * child does not cancel the others.
 */
class DefaultAppCoroutineScopeProvider(private val parent: CoroutineScope) : AppCoroutineScopeProvider {
    private val scopes = ConcurrentHashMap<String, CoroutineScope>()

    override fun get(key: String): CoroutineScope =
        scopes.getOrPut(key) { parent + SupervisorJob(parent.coroutineContext.job) }
}
