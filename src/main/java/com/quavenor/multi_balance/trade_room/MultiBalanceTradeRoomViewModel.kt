/*
 * Keeps a subscription to the multi-balance calculation stream open for as long as the view model
 * lives, logging any error as a warning. It also exposes the navigation channel's commands so the
 * tracked screen can run them against its fragment.
 */
package com.quavenor.multi_balance.trade_room

import android.util.Log
import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import io.reactivex.rxkotlin.subscribeBy
import logging.logTag
import multibalance.MultiBalanceCalculatorUseCase
import navigation.LifecycleTracker
import navigation.NavigationChannel
import prefs.IslamicPreferencesProvider
import routes.NavigationEvent
import viewmodel.BaseViewModel

internal class MultiBalanceTradeRoomViewModel(
    private val multiBalanceAvailable: MultiBalanceCalculatorUseCase,
    private val userPrefsProvider: IslamicPreferencesProvider,
    private val navigation: NavigationChannel<NavigationEvent>,
) : BaseViewModel(0),
    LifecycleTracker {

    /**
     * Forwards the channel's LiveData, so each command sent to the channel reaches observers of
     * this property.
     */
    override val navigationCommands: LiveData<(IQFragment) -> Unit>
        get() = navigation.commands

    init {
        // Each emitted value is ignored. The subscription exists only to keep the stream running,
        // and addDisposable ties its disposal to the view model.
        addDisposable(multiBalanceAvailable().subscribeBy(onError = { Log.w(TAG, it) }, onNext = {}))
    }

    companion object {
        private val TAG = MultiBalanceTradeRoomViewModel::class.logTag()
    }
}
