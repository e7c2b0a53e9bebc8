package com.quavenor.welcome.combine

import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.features.response.Feature

/** The toggle itself, where the code takes it from an optional. */
internal val Feature.value: Feature? get() = this

/** The toggle's parameters as [cls]. */
internal fun <T> Feature.getParams(cls: Class<T>): T = CoreServices.getGson().fromJson(params, cls)

/** The stream as LiveData while it is observed; its values may be null. */
internal fun <T> io.reactivex.Flowable<T>.toLiveData(): androidx.lifecycle.LiveData<T> = object : androidx.lifecycle.LiveData<T>() {
    private var subscription: io.reactivex.disposables.Disposable? = null

    override fun onActive() {
        subscription = this@toLiveData.subscribe({ postValue(it) }, { })
    }

    override fun onInactive() {
        subscription?.dispose()
        subscription = null
    }
}
