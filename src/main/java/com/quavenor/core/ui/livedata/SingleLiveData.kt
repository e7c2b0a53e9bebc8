package com.quavenor.core.ui.livedata

import androidx.lifecycle.LiveData
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * LiveData over a Single: it runs the single when it gets an active observer and posts the value.
 * With [cache] the single runs once and its value is kept; without it, it runs again each time
 * the LiveData becomes active. An error is logged and posts nothing.
 */
open class SingleLiveData<T : Any>(
    private val source: Single<T>,
    private val cache: Boolean,
) : LiveData<T>() {

    private var subscription: Disposable? = null
    private var loaded = false

    override fun onActive() {
        super.onActive()
        if (cache && (loaded || subscription?.isDisposed == false)) return
        subscription?.dispose()
        subscription = source.subscribe({ value ->
            loaded = true
            postValue(value)
        }, { error -> logging.Logger.w("SingleLiveData", "single failed", error) })
    }

    override fun onInactive() {
        super.onInactive()
        if (!cache) {
            subscription?.dispose()
            subscription = null
        }
    }
}
