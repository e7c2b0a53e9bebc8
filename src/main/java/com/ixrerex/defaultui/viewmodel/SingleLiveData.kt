package com.ixrerex.defaultui.viewmodel

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * This LiveData implementation is handling only one update.
 * This guarantees handling only one update event
 */
internal class SingleLiveData<T> : MutableLiveData<T>() {

    /**
     * Set by setValue and cleared by the first wrapped observer that reads it, so each value
     * reaches at most one observer.
     */
    private val mPending = AtomicBoolean(false)

    /**
     * {@inheritDoc}
     *
     *
     * Only one observer will be notified of changes.
     */
    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        super.observe(
            owner,
            Observer { t ->
                if (mPending.compareAndSet(true, false)) {
                    observer.onChanged(t)
                }
            })
    }

    /**
     * Marks the value as pending so that the next change is delivered once.
     */
    @MainThread
    override fun setValue(t: T) {
        // Must precede super.setValue, which dispatches synchronously to active observers that
        // check the flag.
        mPending.set(true)
        super.setValue(t)
    }
}
