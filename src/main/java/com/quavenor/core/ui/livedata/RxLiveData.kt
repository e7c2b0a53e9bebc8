package com.quavenor.core.ui.livedata

import androidx.lifecycle.LiveData
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

/**
 * LiveData over a Flowable: it subscribes when it gets its first active observer and posts each
 * item. Without [keepSubscribed] the subscription ends when the last observer goes and starts again
 * with the next one; with it, the first subscription is kept. An error ends the stream; the last
 * value stays.
 */
open class RxLiveData<T : Any> @JvmOverloads constructor(
    private val source: Flowable<T>,
    private val keepSubscribed: Boolean = false,
) : LiveData<T>() {

    private var subscription: Disposable? = null

    override fun onActive() {
        super.onActive()
        if (subscription == null) {
            subscription = source.subscribe(::postValue) { error -> onError(error) }
        }
    }

    override fun onInactive() {
        super.onInactive()
        if (!keepSubscribed) {
            subscription?.dispose()
            subscription = null
        }
    }

    protected open fun onError(error: Throwable) {
        logging.Logger.w(TAG, "stream failed", error)
    }

    private companion object {
        const val TAG = "RxLiveData"
    }
}
