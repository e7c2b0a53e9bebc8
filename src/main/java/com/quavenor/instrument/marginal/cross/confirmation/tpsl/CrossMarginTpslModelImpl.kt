/*
 * Backs the take-profit and stop-loss part of the cross-margin confirmation screen. An init
 * subscription copies the repository's TP/SL data, paired with the balance currency, into two
 * Compose states that primaryState and secondaryState read. onTpSlClicked takes one snapshot of
 * amount, pending price and current TP/SL, opens the dialog with it, and hands edits to
 * tpslRepo.updateTpsl. Both subscriptions are disposed through the delegated DisposableHolder.
 */
package com.quavenor.instrument.marginal.cross.confirmation.tpsl

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.quavenor.PendingPrice
import com.quavenor.instrument.marginal.MarginRepo
import com.quavenor.instrument.marginal.cross.confirmation.CrossMarginConfirmationParams
import com.quavenor.tpsl.api.TpslChangeSource
import com.quavenor.tpsl.hor.NewDealTpslDialogArgs
import com.quavenor.tpsl.hor.TpslData
import di.AppSchedulers
import di.DisposableHolder
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import mt.TpslNavigation
import mt.TpslRepo
import zt.PendingRepo

/**
 * firstElement makes each click build its args from a single combined snapshot and then
 * unsubscribe. A null repo.asset makes the combiner throw, which reaches onError, so no dialog
 * opens.
 */
class CrossMarginTpslModelImpl(
    params: CrossMarginConfirmationParams,
    private val repo: MarginRepo,
    private val tpslRepo: TpslRepo,
    private val pendingRepo: PendingRepo,
    private val navigation: TpslNavigation,
    private val disposableUseCase: DisposableHolder
) : CrossMarginTpslModel, DisposableHolder by disposableUseCase {

    /**
     * This is fixed at construction and becomes the direction in every dialog args built on click.
     */
    private val isCall: Boolean = params.isCall
    /**
     * This is the take profit with its currency. It is null before the first emission and whenever
     * the TP/SL data has no take profit.
     */
    private val primaryValue: MutableState<CrossMarginTpslModel.TpslState?> = mutableStateOf(null)
    /**
     * This is the stop loss with its currency, null under the same rules as the take profit.
     */
    private val secondaryValue: MutableState<CrossMarginTpslModel.TpslState?> = mutableStateOf(null)
    override val primaryState: CrossMarginTpslModel.TpslState?
        get() = primaryValue.value
    override val secondaryState: CrossMarginTpslModel.TpslState?
        get() = secondaryValue.value

    // Opens the TP/SL dialog for a new deal and stores the edited values back into the repository
    override val onTpSlClicked: () -> Unit = {
        val asset = repo.asset
        Flowables.combineLatest(
            repo.amount(),
            pendingRepo.pendingPrice(),
            tpslRepo.tpslData()
        ) { amount: Double, price: PendingPrice, data: TpslData ->
            NewDealTpslDialogArgs(
                isCall, amount, asset!!.type, TpslChangeSource.RIGHT_PANEL, asset.leverage, asset.assetId,
                price.value, data.takeProfit?.value, data.stopLoss?.value
            )
        }
            .firstElement()
            .observeOn(AppSchedulers.ui)
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = { args -> navigation.openTpslDialog(args, tpslRepo::updateTpsl) }
            )
            .autoDispose()
    }

    init {
        // combineLatest emits only after both sources have emitted, so both states stay null until
        // a balance is known. distinctUntilChanged skips repeated pairs. An error ends the
        // subscription and leaves the last values in place.
        Flowables.combineLatest(
            tpslRepo.tpslData(),
            repo.balanceMediator.observeBalance().map { it.balance.currency }
        )
            .distinctUntilChanged()
            .observeOn(AppSchedulers.ui)
            .subscribeBy(
                onError = { },
                onNext = { (tpsl, currency) ->
                    primaryValue.value = tpsl.takeProfit?.let { CrossMarginTpslModel.TpslState(it, currency) }
                    secondaryValue.value = tpsl.stopLoss?.let { CrossMarginTpslModel.TpslState(it, currency) }
                }
            )
            .autoDispose()
    }
}
