package com.quavenor.core.util

import io.reactivex.disposables.CompositeDisposable

/** Holds its owner's current subscriptions; the owner disposes the old ones before it sets new ones. */
class DisposableHolder {
    var compositeDisposable: CompositeDisposable? = null

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }
}
