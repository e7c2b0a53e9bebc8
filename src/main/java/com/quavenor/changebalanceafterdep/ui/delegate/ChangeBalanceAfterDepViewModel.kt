/*
 * Turns balance-flow states into navigation. Each state from the named flow triggers the use
 * case's create for the popup's primary balance id. Each successful result submits a notice
 * pop-state event to the channel, whose commands are exposed as navigationCommands.
 */
package com.quavenor.changebalanceafterdep.ui.delegate

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import events.ChangeBalanceEvent
import extensions.tagOf
import io.reactivex.rxkotlin.subscribeBy
import navigation.LifecycleTracker
import navigation.NavigationChannel
import usecase.ChangeBalanceAfterDepUseCase
import viewmodel.BaseViewModel

internal class ChangeBalanceAfterDepViewModel(
    val navigation: NavigationChannel<ChangeBalanceEvent>,
    changeBalanceAfterDepUseCase: ChangeBalanceAfterDepUseCase,
) : BaseViewModel(0), LifecycleTracker {

    companion object {
        val TAG = ChangeBalanceAfterDepViewModel::class.tagOf()
    }

    init {
        // Registered through addDisposable, so the base view model holds the subscription. Failed
        // results are filtered out, and an error ends the stream without submitting anything.
        addDisposable(
            changeBalanceAfterDepUseCase.balanceFlows
                .flowFor("change-to-real-after-dep")
                .flatMap { state ->
                    changeBalanceAfterDepUseCase.create(state.popup.primaryInfo.balance.id)
                }
                .filter {
                    it.isSuccess
                }
                .map {
                    ChangeBalanceEvent.RegistryEvent.ChangeBalanceNoticePopStateEvent()
                }
                .subscribeBy(onError = {}, onNext = { navigation.submit(it) })
        )
    }

    override val navigationCommands: LiveData<(IQFragment) -> Unit> get() = navigation.commands
}
