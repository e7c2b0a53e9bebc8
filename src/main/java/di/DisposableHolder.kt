package di

import io.reactivex.disposables.Disposable

/** Keeps subscriptions so that they are all disposed together with their owner. */
interface DisposableHolder : Disposable {

    fun addDisposable(disposable: Disposable)

    /** Keeps this subscription until the holder is disposed. */
    fun Disposable.autoDispose() = addDisposable(this)
}
