/*
 * Feeds the trade-room screen with insurance messages by combining the selected-balance stream
 * with the repository's insurance stream, then posting each combined result's message to messages
 * on the main scheduler. Navigation commands are read straight from the injected channel. The
 * subscription starts in the constructor and is registered through addDisposable, and errors are
 * only logged.
 */
package com.quavenor.insurance.ui.trade_room_delegate

import android.util.Log
import androidx.lifecycle.LiveData
import com.quavenor.core.LazyString
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.insurance.data.InsuranceAnalytics
import com.quavenor.insurance.data.InsuranceRepository
import di.AppSchedulers
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import livedata.LiveEvent
import unnamed.ClassNames
import navigation.LifecycleTracker
import navigation.NavigationChannel
import viewmodel.BaseViewModel

class InsuranceTradeRoomViewModel(
    private val navigation: NavigationChannel<Any>,
    private val repository: InsuranceRepository,
    private val balanceMediator: BalanceMediator,
    private val analytics: InsuranceAnalytics
) : BaseViewModel(0), LifecycleTracker {
    companion object {
        val TAG: String = ClassNames.nameOf(InsuranceTradeRoomViewModel::class)
    }

    val messages = LiveEvent<LazyString>()

    override val navigationCommands: LiveData<(IQFragment) -> Unit>
        get() = navigation.commands

    init {
        // Balance updates pass only when the balance id changes, so a new amount on the same
        // balance does not re-emit. Each id switch makes combineLatest emit again and re-post the
        // latest insurance message, while the balance value itself is ignored.
        val balances = balanceMediator.observeBalance()
            .map { balanceData -> balanceData.balance }
            .distinctUntilChanged { old, new -> old.id == new.id }
        addDisposable(
            Flowables.combineLatest(balances, repository.observeInsurance())
                .observeOn(AppSchedulers.main)
                .subscribeBy(
                    onError = { error -> Log.w(TAG, "Failed to observe insurance", error) },
                    onNext = { (_, result) -> messages.postValue(result.message) }
                )
        )
    }
}
