package com.quavenor.toasts

import com.quavenor.core.util.NullableResult
import com.quavenor.toasts.container.HotToastsFilter
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import unnamed.ToastItem

/**
 * The toasts waiting to be shown, in order. [toasts] gives the head (empty when none); while the
 * queue is enabled the head is removed after [SHOW_MS], and the next one follows. A paused queue
 * keeps its head on screen.
 */
class ToastQueue {
    private val items = ArrayList<ToastItem>()
    private val head = BehaviorProcessor.createDefault(NullableResult<ToastItem>(null))
    private var enabled = true
    private var timer: Disposable? = null

    /** The hot toasts stream: the head of the queue, non-hot toasts left out. */
    fun toasts(): Flowable<NullableResult<ToastItem>> =
        head.filter { HotToastsFilter(it) }
            .doOnSubscribe(HotToastsSubscribe)
            .doOnCancel {
                if (ToastsManager.subscriberCount.decrementAndGet() == 0) ToastsManager.stopLoading()
            }

    @Synchronized
    fun add(toast: ToastItem) {
        items.add(toast)
        if (items.size == 1) publish()
    }

    @Synchronized
    fun remove(id: Long) {
        val wasHead = items.firstOrNull()?.id() == id
        items.removeAll { it.id() == id }
        if (wasHead) publish()
    }

    /** Keeps the head on screen until the queue is enabled again. */
    @Synchronized
    fun pause() = setEnabled(false)

    @Synchronized
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (enabled) startTimer() else stopTimer()
    }

    private fun publish() {
        head.onNext(NullableResult(items.firstOrNull()))
        startTimer()
    }

    private fun startTimer() {
        stopTimer()
        val toast = items.firstOrNull() ?: return
        if (!enabled) return
        timer = Schedulers.computation().scheduleDirect({ remove(toast.id()) }, SHOW_MS, TimeUnit.MILLISECONDS)
    }

    private fun stopTimer() {
        timer?.dispose()
        timer = null
    }

    companion object {
        /** How long a toast stays on screen before the next one. */
        const val SHOW_MS = 5000L
    }
}
