package di

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

/** Keeps subscriptions so that they are all disposed together with their owner. */
interface DisposableHolder : Disposable {

    fun addDisposable(disposable: Disposable)

    /** Keeps this subscription until the holder is disposed. */
    fun Disposable.autoDispose() = addDisposable(this)

    /** The stream's latest value as Compose state, [initial] until the first one; followed until the holder is disposed. */
    fun <T : Any> Flowable<T>.state(initial: T): State<T> {
        val state = mutableStateOf(initial)
        subscribe({ state.value = it }, { }).autoDispose()
        return state
    }
}
