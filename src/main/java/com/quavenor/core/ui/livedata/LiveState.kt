package com.quavenor.core.ui.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * A state loaded once: the single runs when the LiveData first becomes active; its value becomes
 * the state, and a failure goes to [error].
 */
open class LiveState<T : Any>(private val source: Single<T>) : LiveData<T>() {

    private val _error = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> get() = _error

    private var subscription: Disposable? = null

    override fun onActive() {
        super.onActive()
        if (subscription == null) {
            subscription = source.subscribe(::postValue, _error::postValue)
        }
    }
}
