package com.quavenor.core.util

import io.reactivex.disposables.Disposable

/** Holds the current subscription of its owner; the owner disposes the old one before it sets a new one. */
class CompositeDisposableHolder {
    var disposable: Disposable? = null
}
