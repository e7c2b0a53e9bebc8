package com.quavenor.core.ui.livedata

import androidx.lifecycle.LiveData
import io.reactivex.Completable
import io.reactivex.disposables.Disposable

/**
 * LiveData over a Completable: it runs the completable while it has active observers and posts
 * Unit when it completes. An error goes to [onError], or is logged when there is none.
 */
open class CompletableLiveData(
    private val source: Completable,
    private val onError: ((Throwable) -> Unit)?,
) : LiveData<Unit>() {

    private var subscription: Disposable? = null

    override fun onActive() {
        super.onActive()
        if (subscription == null) {
            subscription = source.subscribe({ postValue(Unit) }) { error ->
                onError?.invoke(error) ?: logging.Logger.w("CompletableLiveData", "completable failed", error)
            }
        }
    }

    override fun onInactive() {
        super.onInactive()
        subscription?.dispose()
        subscription = null
    }
}
