package com.quavenor.instrument.marginal.expirations

import io.reactivex.disposables.Disposable

/** The expiration list of the margin tab. */
interface RightPanelMarginExpirationUseCase {

    /** Keeps the list up to date until the returned subscription is disposed. */
    fun observeExpirations(): Disposable
}
