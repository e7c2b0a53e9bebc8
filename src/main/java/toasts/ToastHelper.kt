package toasts

import com.quavenor.toasts.ToastsManager
import io.reactivex.disposables.Disposable

/** Keeps the app's toasts (closed positions, balance changes) coming while its holder lives. */
interface ToastHelper {
    fun observeToasts(): Disposable

    /** Watches the hot toasts stream of [ToastsManager]: the first watcher starts its feed, the last stops it. */
    object Hot : ToastHelper {
        override fun observeToasts(): Disposable = ToastsManager.queue.toasts().subscribe({}, {})
    }
}
