package com.quavenor.deposit.dark.cashout.domain

import com.quavenor.asset.manager.QuotesManager
import javax.inject.Provider
import usecase.ApplyTpslUseCase

/** Applies a TP/SL dialog's levels to its deal. */
class AnalyticsTrackerFactory(private val apply: Provider<ApplyTpslUseCase>, private val id: Int) : Provider<ApplyTpslUseCase> {
    override fun get(): ApplyTpslUseCase = apply.get()
}

/** The quotes a TP/SL dialog shows. */
class QuotesStreamFactory(private val quotes: Provider<QuotesManager>, private val id: Int) : Provider<QuotesManager> {
    override fun get(): QuotesManager = quotes.get()
}
