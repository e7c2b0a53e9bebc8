/*
 * Adapts a Handler to an ExecutorService, so that tasks submitted through AbstractExecutorService
 * run on the handler's looper thread. Shutting down sets one volatile flag that the status methods
 * report.
 */
package com.ixrerex.commons.camera.renderer.executor

import android.os.Handler
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

/**
 * An executor service that runs its work on a [Handler]'s thread.
 */
class HandlerExecutor(private val handler: Handler) : AbstractExecutorService() {

    @Volatile
    private var shutdown = false

    override fun execute(command: Runnable) {
        // A post the handler refuses, as when its looper has quit, is rejected the same way as
        // work sent after shutdown.
        if (shutdown || !handler.post(command)) {
            throw RejectedExecutionException("$handler is shut down")
        }
    }

    override fun shutdown() {
        shutdown = true
    }

    override fun shutdownNow(): MutableList<Runnable> {
        shutdown = true
        return mutableListOf()
    }

    override fun isShutdown(): Boolean = shutdown

    override fun isTerminated(): Boolean = shutdown

    override fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean = shutdown
}
