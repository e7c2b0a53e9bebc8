package com.quavenor.low_balance_dialog.ui.small

import com.quavenor.core.IQAccount
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.rx.RxSchedulers
import io.reactivex.Completable

/** Refills the practice balance through the balance mediator; completes on the main thread (the popup's live data). */
class PracticeBalanceReloader(private val balanceMediator: BalanceMediator) {
    fun reloadPractice(): Completable = balanceMediator.resetPracticeBalance().observeOn(RxSchedulers.ui)
}

/** An account that has not registered yet (trading on practice only): one that is not authorized. */
internal fun IQAccount.isUnregistered(): Boolean = !isAuthorized
