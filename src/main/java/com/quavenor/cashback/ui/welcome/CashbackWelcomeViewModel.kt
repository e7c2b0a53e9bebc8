/*
 * Keeps the cashback welcome screen open only while cashback is available. It mirrors repository
 * state into the state LiveData and sends close commands through the shared navigation channel,
 * whose commands are also exposed as navigationCommands.
 */
package com.quavenor.cashback.ui.welcome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cashbackanalytics.CashbackAnalytics
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.Localization
import di.AppSchedulers
import viewmodel.BaseViewModel
import io.reactivex.rxkotlin.subscribeBy
import navigation.LifecycleTracker
import navigation.NavigationChannel
import ob.NavigationCommand
import qb.CashbackWelcomeState
import unnamed.ClassNames
import ya.CashbackRepository

class CashbackWelcomeViewModel(
    private val navigation: NavigationChannel<NavigationCommand>,
    private val localization: Localization,
    private val repository: CashbackRepository,
    private val analytics: CashbackAnalytics
) : BaseViewModel(0), LifecycleTracker {

    companion object {
        val TAG = ClassNames.tagOf(CashbackWelcomeViewModel::class)
    }

    override val navigationCommands: LiveData<(IQFragment) -> Unit>
        get() = navigation.commands

    val state = MutableLiveData<CashbackWelcomeState>()

    init {
        if (repository.isCashbackAvailable()) {
            // Emissions move to the main scheduler because state.value must be set on the main
            // thread. addDisposable hands the subscription's lifetime to the base view model, and
            // a stream error closes the screen instead of leaving stale state.
            addDisposable(repository.observeState()
                .observeOn(AppSchedulers.main)
                .subscribeBy(
                    onError = { navigation.commands.postValue(navigation.router.close()) },
                    onNext = { state.value = it }
                )
            )
        } else {
            // No subscription is made on this path, so state never receives a value.
            navigation.commands.postValue(navigation.router.close())
        }
    }
}
