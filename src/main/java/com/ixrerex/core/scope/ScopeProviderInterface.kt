/*
 * Declares the contract for getting dispatchers and coroutine scopes by thread role, launching
 * work on the main thread, cancelling all scopes and making a copy of the provider. The Injected
 * annotation marks this interface for injection.
 */
package com.ixrerex.core.scope

import com.ixrerex.core.Injected
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

@Injected
interface ScopeProviderInterface {
    val mainDispatcher: CoroutineDispatcher
    val mainImmediateDispatcher: CoroutineDispatcher
    val backgroundDispatcher: CoroutineDispatcher
    val ioDispatcher: CoroutineDispatcher

    val mainScope: CoroutineScope
    val mainImmediateScope: CoroutineScope
    val backgroundScope: CoroutineScope
    val ioScope: CoroutineScope

    fun postOnMain(func: suspend () -> Unit): Job
    fun runOnMain(func: suspend () -> Unit): Job
    fun cancelAll()

    /**
     * copy with new instances of all scopes
     */
    fun fork(): ScopeProviderInterface
}
