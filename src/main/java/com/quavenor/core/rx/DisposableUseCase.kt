package com.quavenor.core.rx

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Collects the subscriptions of a use case so that its owner can dispose them together. Classes
 * delegate to it (`DisposableUseCase by disposableUseCase`) and tie their subscriptions with
 * [autoDispose].
 */
interface DisposableUseCase : Disposable {
    fun Disposable.autoDispose()

    fun Disposable.addDisposable() = autoDispose()

    fun Disposable.addTo() = autoDispose()

    /** The stream's latest value as Compose state, [defaulValue] until the first one; errors go to [onError]. */
    fun <T : Any> Flowable<T>.toState(defaulValue: T, onError: (Throwable) -> Unit): State<T> {
        val state = mutableStateOf(defaulValue)
        subscribe({ state.value = it }, onError).autoDispose()
        return state
    }
}

fun DisposableUseCase(): DisposableUseCase = CompositeDisposableUseCase()

private class CompositeDisposableUseCase : DisposableUseCase {
    private val disposables = CompositeDisposable()

    override fun Disposable.autoDispose() {
        disposables.add(this)
    }

    override fun dispose() = disposables.dispose()

    override fun isDisposed(): Boolean = disposables.isDisposed
}
