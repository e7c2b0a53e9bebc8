package com.quavenor.core.paging

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes a coroutine with a Single's value or error; cancelling the coroutine disposes the Single. */
class ContinuationSingleObserver<T>(private val continuation: CancellableContinuation<T>) : SingleObserver<T> {
    override fun onSubscribe(d: Disposable) {
        continuation.invokeOnCancellation { d.dispose() }
    }

    override fun onSuccess(t: T) = continuation.resume(t)

    override fun onError(e: Throwable) = continuation.resumeWithException(e)
}
