package com.quavenor.core.ui.livedata

import androidx.lifecycle.LiveData
import io.reactivex.Maybe
import io.reactivex.disposables.Disposable

/**
 * LiveData over a Maybe: it runs the maybe each time it becomes active and posts the value, if
 * there is one. An error is logged and posts nothing.
 */
open class MaybeLiveData<T : Any>(private val source: Maybe<T>) : LiveData<T>() {

    private var subscription: Disposable? = null

    override fun onActive() {
        super.onActive()
        subscription?.dispose()
        subscription = source.subscribe(::postValue) { error -> logging.Logger.w("MaybeLiveData", "maybe failed", error) }
    }

    override fun onInactive() {
        super.onInactive()
        subscription?.dispose()
        subscription = null
    }
}
