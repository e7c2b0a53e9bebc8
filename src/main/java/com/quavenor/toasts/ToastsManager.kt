package com.quavenor.toasts

import com.quavenor.core.microservices.marginalportfolio.response.MarginalBalance
import com.quavenor.portfolio.position.Position
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import logging.Logger
import unnamed.ClosedPositionToast
import w50.ToastHelper

/**
 * The app's in-app toasts: one queue the toast container shows, fed by the toast helper (closed
 * positions, marginal balance changes) while anyone watches the hot toasts stream.
 */
object ToastsManager {
    const val TAG = "ToastsManager"

    /** Watchers of the hot toasts stream; the first starts loading, the last stops it. */
    val subscriberCount = AtomicInteger()

    val queue = ToastQueue()

    /** The feed that fills the queue, given by the toasts graph ([ToastsComponent]). */
    @Volatile var helper: ToastHelper? = null

    /** The latest marginal balance of the selected balance. */
    @Volatile var balance: MarginalBalance? = null
        private set

    private var loading: Disposable? = null

    /** Starts the feed after [delayMs] (once; a running feed is kept). */
    @Synchronized
    fun startLoading(delayMs: Long) {
        if (loading != null) return
        val feed = helper ?: return
        val started = CompositeDisposable()
        loading = started
        started.add(
            Completable.timer(delayMs, TimeUnit.MILLISECONDS)
                .subscribe({ started.add(feed.subscribe()) }, { Logger.warn(TAG, "startLoading", it) })
        )
    }

    /** Stops the feed (the last watcher left). */
    @Synchronized
    fun stopLoading() {
        loading?.dispose()
        loading = null
    }

    /** A closed position becomes a closed-position toast. */
    fun addPosition(position: Position) {
        queue.add(ClosedPositionToast(position))
    }

    fun changeBalance(balance: MarginalBalance) {
        this.balance = balance
    }
}
