/*
 * Posts ShowTrailingOptionEducation to the trade room actions unless the saved flag reads true (a
 * missing flag counts as false), waiting first for tab info whose selected instrument type is
 * crypto.
 */
package com.quavenor.traderoom.usecases

import com.quavenor.core.data.prefs.Prefs.PrefsProvider
import com.quavenor.core.rx.DisposableUseCase
import com.quavenor.traderoom.TradeRoomViewModel
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import tabinfo.TabInfoProvider

class TrailingEducationUseCaseImpl(
    disposableUseCase: DisposableUseCase,
    private val tabInfo: TabInfoProvider,
    private val actionUseCase: TradeRoomActionUseCase,
    private val prefsProvider: PrefsProvider
) : TrailingEducationUseCase, DisposableUseCase by disposableUseCase {

    override fun showTrailingOptionEducationIfNeeded() {
        if (prefsProvider.get().preferences.getBoolean("IS_SHOWED_TRAILING_OPTION_EDUCATION", false)) return

        // firstOrError posts at most one action per call; if the stream ends with no crypto tab or
        // fails, the error is only logged, and the subscription is held by the delegated
        // DisposableUseCase.
        tabInfo.tabInfoStream().filter { it.selectedInstrumentType.isCrypto() }
            .firstOrError()
            .subscribeBy(
                onError = { Logger.e("Unable to show auto deal dialog", it) },
                onSuccess = {
                    actionUseCase.actions.postValue(TradeRoomViewModel.Action.ShowTrailingOptionEducation)
                }
            ).addDisposable()
    }
}
