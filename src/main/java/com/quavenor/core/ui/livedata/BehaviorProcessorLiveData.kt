package com.quavenor.core.ui.livedata

import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor

/**
 * LiveData that mirrors a BehaviorProcessor: while active it shows the processor's current and
 * later values, and a value set here goes into the processor.
 */
open class BehaviorProcessorLiveData<T : Any>(private val processor: BehaviorProcessor<T>) : MutableLiveData<T>() {

    private var subscription: Disposable? = null

    override fun onActive() {
        super.onActive()
        subscription = processor.subscribe { value -> if (value != super.getValue()) super.postValue(value) }
    }

    override fun onInactive() {
        super.onInactive()
        subscription?.dispose()
        subscription = null
    }

    override fun setValue(value: T?) {
        super.setValue(value)
        if (value != null) processor.onNext(value)
    }

    override fun postValue(value: T?) {
        super.postValue(value)
        if (value != null) processor.onNext(value)
    }
}
