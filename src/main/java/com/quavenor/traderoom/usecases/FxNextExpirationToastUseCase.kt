package com.quavenor.traderoom.usecases

import fxtoast.FxNextExpirationToastHelper
import io.reactivex.disposables.CompositeDisposable

/** The "next FX expiration" toast's events ([helper]) and the subscriptions that feed them, released with the trade room. */
class FxNextExpirationToastUseCase(val helper: FxNextExpirationToastHelper) {
    val disposables = CompositeDisposable()
}
