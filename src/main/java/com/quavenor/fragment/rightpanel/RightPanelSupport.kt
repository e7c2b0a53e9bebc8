package com.quavenor.fragment.rightpanel

import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.mediators.MarginalBalanceData
import errors.ErrorMessageProvider
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import le.CoreDependencies
import viewmodel.BaseViewModel

/** Disposes [disposable] when the view model is cleared. */
internal fun BaseViewModel.disposeOnClear(disposable: Disposable) = disposeOnCleared(disposable)

/** The selected balance with what it leaves available for new deals. */
internal fun BalanceMediator.observeAvailableBalance(): Flowable<MarginalBalanceData> =
    BalanceMediator.Impl.observeSelectedMarginalBalance()

/** The texts shown for failed requests. */
internal fun CoreDependencies.errorMessages(): ErrorMessageProvider = ErrorMessageProvider.create(CoreServices.appContext())
