/*
 * Supplies four coroutine scopes, each tied to one of the constructor's dispatchers, and launches
 * blocks on the two main scopes. Each scope is built only when first read, through its lazy
 * holder. The same holders let cancelAll cancel only scopes that already exist. A cancelled scope
 * stays in its holder, so later launches on it are cancelled at once; fork gives a provider with
 * the same dispatchers and new, unbuilt scopes.
 */
package com.ixrerex.core.scope

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The defaults are the standard kotlinx dispatchers, and callers may pass others.
 */
class DefaultScopeProvider(
    override val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    override val mainImmediateDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    override val backgroundDispatcher: CoroutineDispatcher = Dispatchers.Default,
    override val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ScopeProviderInterface {

    /**
     * Plain lazy is synchronized, so concurrent first reads build one shared scope.
     */
    private val mainScopeLazy = lazy {
        createMainScope()
    }
    private val mainImmediateScopeLazy = lazy {
        createMainImmediateScope()
    }

    private val backgroundScopeLazy = lazy {
        createBackgroundScope()
    }

    private val ioScopeLazy = lazy {
        createIoScope()
    }

    override val mainScope: CoroutineScope
        get() = mainScopeLazy.value

    override val mainImmediateScope: CoroutineScope
        get() = mainImmediateScopeLazy.value

    override val backgroundScope: CoroutineScope
        get() = backgroundScopeLazy.value

    override val ioScope: CoroutineScope
        get() = ioScopeLazy.value

    /**
     * Dispatches through the main dispatcher, so even a call made on the main thread runs the
     * block only after the current work there.
     */
    override fun postOnMain(func: suspend () -> Unit): Job {
        return mainScope.launch { func.invoke() }
    }

    /**
     * The immediate dispatcher starts the block right away when the caller is already on the main
     * thread.
     */
    override fun runOnMain(func: suspend () -> Unit): Job {
        return mainImmediateScope.launch { func.invoke() }
    }

    /**
     * CoroutineScope adds its own Job when the context has none, and that Job is what cancelAll
     * cancels.
     */
    private fun createBackgroundScope(): CoroutineScope {
        return CoroutineScope(backgroundDispatcher)
    }

    private fun createIoScope(): CoroutineScope {
        return CoroutineScope(ioDispatcher)
    }

    private fun createMainImmediateScope(): CoroutineScope {
        return CoroutineScope(mainImmediateDispatcher)
    }

    private fun createMainScope(): CoroutineScope {
        return CoroutineScope(mainDispatcher)
    }

    override fun cancelAll() {
        // Only cancel scopes that were actually created, so no scope is built just to be cancelled
        if (mainScopeLazy.isInitialized()) {
            // Cancelling the context's Job also cancels every coroutine launched in this scope.
            mainScope.coroutineContext.cancel()
        }
        if (mainImmediateScopeLazy.isInitialized()) {
            mainImmediateScope.coroutineContext.cancel()
        }
        if (backgroundScopeLazy.isInitialized()) {
            backgroundScope.coroutineContext.cancel()
        }
        if (ioScopeLazy.isInitialized()) {
            ioScope.coroutineContext.cancel()
        }
    }

    /**
     * The copy shares dispatchers but not Jobs, so cancelling one provider leaves the other
     * running.
     */
    override fun fork(): ScopeProviderInterface {
        return DefaultScopeProvider(mainDispatcher, mainImmediateDispatcher, backgroundDispatcher, ioDispatcher)
    }
}
