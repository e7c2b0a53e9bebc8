/*
 * Marks in user settings, through FirstDemoDealReporter, that a deal was made on a demo balance,
 * but only when the current balance is demo and the account is not suspended.
 */
package com.quavenor.instrument.confirmation

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.core.microservices.usersettings.repository.UserSettingsRepository

import com.quavenor.core.manager.AuthManager

import demodeal.FirstDemoDealReporter

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy

class BuyAnalytics(
    private val userSettingsRepository: UserSettingsRepository,
    val balanceMediator: BalanceMediator,
    val marginTradingUi: MarginTradingUi,
    private val authManager: AuthManager,
    val analytics: IQAnalytics
) {

    /**
     * Records the first deal made on a demo balance in the user settings.
     */
    fun reportFirstDemoDeal() {
        // Takes the first account and first balance together; if either stream completes without
        // emitting, firstOrError fails the Single.
        val accountAndBalance = Single.zip(
            authManager.account.firstOrError(),
            balanceMediator.balanceFlow().firstOrError()
        ) { account, balance ->
            if (balance.isDemo && !account.isSuspended) {
                FirstDemoDealReporter.report(
                    userSettingsRepository,
                    { settings -> settings.firstDemoDealReported },
                    { settings -> settings.withFirstDemoDealReported() }
                )
            } else {
                // Real balances and suspended accounts report nothing.
                Completable.complete()
            }
        }

        // The Completable chosen inside zip is subscribed here. Any error, from either stream or
        // from the report, ends in the empty handler, so it is neither thrown nor logged.
        accountAndBalance.flatMapCompletable { it }
            .subscribeBy(onError = {})
    }
}
