package com.quavenor.core.features.marginal

import io.reactivex.Flowable

/** Whether margin trading is switched on for the user. */
interface MarginTradingState {
    val marginTradingEnabledFlow: Flowable<Boolean>

    fun observeEnabled(): Flowable<Boolean> = marginTradingEnabledFlow
}
